package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Flurry analytics: the served releases have no init(Context, String). Each event is
 * logged here instead of being sent.
 */
public class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	public static void init(Context aContext, String anApiKey)
	{
		Log.i(TAG, "init " + anApiKey);
	}

	public static void logEvent(String aName)
	{
		Log.i(TAG, "logEvent " + aName);
	}

	public static void logEvent(String aName, Map<String, String> someParams)
	{
		Log.i(TAG, "logEvent " + aName + " " + someParams);
	}
}
