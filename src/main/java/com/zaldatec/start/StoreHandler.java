/*
 * Runs one consumer thread that drains a blocking queue of (action code, item name) pairs and
 * calls the matching StoreWrapper method for each, one at a time and in the order they were added.
 * Any thread may call AddAction. run blocks in take until an entry arrives and returns on code -1.
 * The two item lists are handed to the wrapper when action 0 is handled, so they are filled before
 * 0 is queued.
 */
package com.zaldatec.start;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The store queue. Runs on its own thread and hands the queued actions to the store wrapper in
 * order: 0 init, 2 get items, 3 restore, 4 buy, 5 consume. -1 ends the thread.
 */
public class StoreHandler implements Runnable
{
	// Items, filled by Java.IA. A consumable is in both lists.
	public List<String> m_iapItems = new CopyOnWriteArrayList<String>();
	public List<String> m_iapConsumables = new CopyOnWriteArrayList<String>();

	private StoreWrapper m_storeWrapper;
	private LinkedBlockingQueue<Map.Entry<Integer, String>> m_actions = new LinkedBlockingQueue<Map.Entry<Integer, String>>();

	public StoreHandler(StoreWrapper aStoreWrapper)
	{
		m_storeWrapper = aStoreWrapper;
	}

	public void AddAction(int aType, String aName)
	{
		// The queue has no set bound, so adding never waits for the handler thread.
		m_actions.add(new AbstractMap.SimpleEntry<Integer, String>(aType, aName));
	}

	public void onDestroy()
	{
		// -1 goes behind what is already waiting, so earlier actions still run before the thread
		// returns; anything added after it is never run.
		AddAction(-1, "");
	}

	public void run()
	{
		try
		{
			while (true)
			{
				Map.Entry<Integer, String> locAction = m_actions.take();
				switch (locAction.getKey())
				{
					case -1:
						return;
					case 0:
						m_storeWrapper.Init(m_iapItems, m_iapConsumables);
						break;
					case 2:
						m_storeWrapper.GetItems();
						break;
					case 3:
						m_storeWrapper.Restore();
						break;
					case 4:
						// Only buy and consume use the name; it is ignored for 0, 2 and 3.
						m_storeWrapper.Buy(locAction.getValue());
						break;
					case 5:
						m_storeWrapper.Consume(locAction.getValue());
						break;
					default:
						// Unknown actions are skipped.
						break;
				}
			}
		}
		catch (InterruptedException locException)
		{
			// Interrupted: the thread ends.
		}
	}
}
