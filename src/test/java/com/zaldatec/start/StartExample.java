/*
 * Runs the whole app once under Robolectric and prints, in order, every native call NativeStandIn
 * recorded; it asserts nothing. The GL callbacks run on a thread of their own that is joined
 * before any touch, so ST, RS and the three frames print ahead of the touch and lifecycle calls.
 */
package com.zaldatec.start;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, plays a few frames and a touch, presses back, pauses, resumes
 * and destroys it, then prints each call the engine got. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void run() throws InterruptedException
	{
		ActivityController<StartActivity> locController = Robolectric.buildActivity(StartActivity.class).setup();

		// The GL thread: the surface, its size, then three frames.
		Thread locGlThread = new Thread(() ->
		{
			Java.s_view.onSurfaceCreated(null, null);
			Java.s_view.onSurfaceChanged(null, 1280, 720);
			for (int i = 0; i < 3; i++)
			{
				Java.s_view.onDrawFrame(null);
			}
		});
		locGlThread.start();
		locGlThread.join();

		// dispatchTouchEvent goes through the view's normal dispatch to onTouchEvent, where the
		// tests call onTouchEvent directly.
		Java.s_view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 640, 360, 0));
		Java.s_view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 660, 380, 0));
		locController.get().onBackPressed();
		locController.pause().resume();
		// Focus is given after the resume, the order JavaTest expects for the engine to get
		// AU(true).
		locController.get().onWindowFocusChanged(true);
		locController.pause().stop().destroy();

		// s_calls is not cleared here, so the list starts with BT from setup.
		for (String locCall : NativeStandIn.s_calls)
		{
			System.out.println(locCall);
		}
	}
}
