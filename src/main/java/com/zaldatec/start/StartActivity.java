/*
 * Loads the native library "main", puts the four service wrappers into Java's static fields, then
 * forwards each lifecycle step, window focus change, activity result and back press to Java, or to
 * Native for an unclaimed back press. The library is loaded before anything else, so native
 * methods are bound before any call from Java can reach them. Between onResume and onPause the
 * activity also listens to the default rotation-vector sensor at game rate. It copies each reading
 * into the shared float array Java.s_attitude.
 */
package com.zaldatec.start;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * The start: loads the engine, creates the wrappers and forwards the lifecycle to Java. While
 * resumed, each rotation-vector reading is copied into Java.s_attitude.
 */
public class StartActivity extends Activity implements SensorEventListener
{
	private SensorManager m_sensorManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.loadLibrary("main");
		// Fetched once here and kept for onResume and onPause, which rely on onCreate having run
		// first.
		m_sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

		// The wrappers are assigned before onCreateWrappers, which starts them.
		Java.s_storeWrapper = new StoreWrapper();
		Java.s_onlineWrapper = new OnlineWrapper();
		Java.s_facebookWrapper = new FacebookWrapper();
		Java.s_chartboostWrapper = new ChartboostWrapper();
		// Both calls get the same Bundle, which is null on a fresh start and holds saved state
		// after the activity is recreated.
		Java.onCreate(this, savedInstanceState);
		Java.onCreateWrappers(this, savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Java.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Java.onResume();
		Sensor locSensor = m_sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		// A device without a rotation-vector sensor gives null, so no listener is registered and
		// Java.s_attitude keeps whatever it held.
		if (locSensor != null)
		{
			m_sensorManager.registerListener(this, locSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause()
	{
		// This removes the listener from every sensor it was on, so no reading arrives while
		// paused; Java and the framework are told afterwards, the reverse of onResume.
		m_sensorManager.unregisterListener(this);
		Java.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Java.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Java.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Java.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Java.onActivityResult answers true when it used the result; only otherwise does the
		// framework default run.
		if (!Java.onActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// An ad on screen takes the back press; otherwise the engine gets it.
		if (!Java.onBackPressed())
		{
			// super.onBackPressed is never called, so the back key never finishes the activity by
			// itself; the engine decides what back does.
			Native.BP();
		}
	}

	public void onSensorChanged(SensorEvent anEvent)
	{
		// x, y, z and, where the sensor gives it, w.
		System.arraycopy(anEvent.values, 0, Java.s_attitude, 0, Math.min(4, anEvent.values.length));
	}

	/**
	 * Accuracy changes are ignored; every reading is used whatever its accuracy.
	 */
	public void onAccuracyChanged(Sensor aSensor, int anAccuracy)
	{
	}
}
