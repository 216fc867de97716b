package com.zaldatec.start;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's native library, a whole engine that is not rebuilt here: a Robolectric
 * shadow of Native, registered in robolectric.properties. It records and logs each call it gets,
 * as "NAME(arguments)", and answers none of them but ML, which runs Java.ML as each frame does.
 */
@Implements(Native.class)
public class NativeStandIn
{
	public static final List<String> s_calls = new CopyOnWriteArrayList<String>();

	private static void Record(String aName, Object... someArguments)
	{
		String locCall = aName + "(" + TextUtils.join(", ", someArguments) + ")";
		s_calls.add(locCall);
		Log.i("Native", locCall);
	}

	@Implementation
	protected static void BT(Activity anActivity, String aRootDir, String aUserDir)
	{
		Record("BT", aRootDir, aUserDir);
	}

	@Implementation
	protected static void RS(int aWidth, int aHeight)
	{
		Record("RS", aWidth, aHeight);
	}

	@Implementation
	protected static void ST()
	{
		Record("ST");
	}

	@Implementation
	protected static int ML()
	{
		Record("ML");
		// As the engine does each frame.
		Java.ML();
		return 0;
	}

	@Implementation
	protected static void BP()
	{
		Record("BP");
	}

	@Implementation
	protected static void AC(int anOrientation, float anX, float anY, float aZ, float aW)
	{
		Record("AC", anOrientation, anX, anY, aZ, aW);
	}

	@Implementation
	protected static void AU(boolean isRunning)
	{
		Record("AU", isRunning);
	}

	@Implementation
	protected static void OP()
	{
		Record("OP");
	}

	@Implementation
	protected static void OR()
	{
		Record("OR");
	}

	@Implementation
	protected static void SC(String aName, boolean useCache)
	{
		Record("SC", aName, useCache);
	}

	@Implementation
	protected static void SB(String aName, boolean useCache)
	{
		Record("SB", aName, useCache);
	}

	@Implementation
	protected static void SI(boolean useCache)
	{
		Record("SI", useCache);
	}

	@Implementation
	protected static void TS(int aTouch, float anX, float anY)
	{
		Record("TS", aTouch, anX, anY);
	}

	@Implementation
	protected static void TE(int aTouch, float anX, float anY)
	{
		Record("TE", aTouch, anX, anY);
	}

	@Implementation
	protected static void TM(int aTouch, float anX, float anY)
	{
		Record("TM", aTouch, anX, anY);
	}

	@Implementation
	protected static void FBBI()
	{
		Record("FBBI");
	}

	@Implementation
	protected static void FBBD()
	{
		Record("FBBD");
	}

	@Implementation
	protected static void FBGR(boolean isAvailable)
	{
		Record("FBGR", isAvailable);
	}

	@Implementation
	protected static void FBF(int aHandle, String aName, String aPath, int aValue)
	{
		Record("FBF", aHandle, aName, aPath, aValue);
	}

	@Implementation
	protected static void FD(int aHandle, boolean isSuccessful)
	{
		Record("FD", aHandle, isSuccessful);
	}
}
