package com.zaldatec.start;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's billing; no store is reached. A buy is not paid, and so owns
 * nothing, unless a test's own call sets m_isPaid.
 */
public class StoreWrapper
{
	private static final String TAG = "StoreWrapper";

	public boolean m_isPaid = false;
	private List<String> m_items = new ArrayList<String>();
	private List<String> m_consumables = new ArrayList<String>();
	private Set<String> m_owned = new LinkedHashSet<String>();

	public void Init(List<String> someItems, List<String> someConsumables)
	{
		m_items = someItems;
		m_consumables = someConsumables;
		Log.i(TAG, "Init " + someItems);
		Native.SI(false);
	}

	public void GetItems()
	{
		Log.i(TAG, "GetItems " + m_items + " owned " + m_owned);
	}

	public void Restore()
	{
		Log.i(TAG, "Restore " + m_owned);
		for (String locName : m_owned)
		{
			Native.SB(locName, true);
		}
	}

	public void Buy(String aName)
	{
		boolean isBought = m_isPaid && m_items.contains(aName) && m_owned.add(aName);
		Log.i(TAG, "Buy " + aName + (isBought ? " paid" : " not paid"));
		if (isBought)
		{
			Native.SB(aName, false);
		}
	}

	public void Consume(String aName)
	{
		// Only an owned consumable is consumed; it can then be bought again.
		boolean isConsumed = m_consumables.contains(aName) && m_owned.remove(aName);
		Log.i(TAG, "Consume " + aName + (isConsumed ? " consumed" : " refused"));
		if (isConsumed)
		{
			Native.SC(aName, false);
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// No purchase screen is ever opened, so no result is the store's.
		Log.i(TAG, "onActivityResult " + requestCode);
		return false;
	}

	public void onDestroy()
	{
		Log.i(TAG, "onDestroy");
	}
}
