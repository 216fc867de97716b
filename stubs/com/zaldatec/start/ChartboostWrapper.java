package com.zaldatec.start;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Chartboost ads (interstitial, rewarded, more apps); no ad network is reached. Ads
 * are available once created, cached by a cache call and put on screen by a show.
 */
public class ChartboostWrapper
{
	private static final String TAG = "ChartboostWrapper";

	private boolean m_isCreated = false;
	private Set<String> m_cached = new HashSet<String>();
	private String m_onScreen = null;

	// Answers one of Java's ADS_ACTION_* codes for an ad of a kind at a location.
	private boolean Ad(String aKind, int anAction, String aLocation)
	{
		String locAd = aKind + " " + aLocation;
		boolean locResult = false;
		switch (anAction)
		{
			case Java.ADS_ACTION_CHECK_AVAILABILITY:
				locResult = m_isCreated;
				break;
			case Java.ADS_ACTION_CHECK_CACHED:
				locResult = m_cached.contains(locAd);
				break;
			case Java.ADS_ACTION_CACHE:
				locResult = m_isCreated;
				if (locResult)
				{
					m_cached.add(locAd);
				}
				break;
			case Java.ADS_ACTION_SHOW:
				locResult = m_cached.remove(locAd);
				m_onScreen = locResult ? locAd : m_onScreen;
				break;
		}
		Log.i(TAG, locAd + " action " + anAction + " " + locResult);
		return locResult;
	}

	public boolean InterstitialAd(int anAction, String aLocation)
	{
		return Ad("interstitial", anAction, aLocation);
	}

	public boolean RewardedAd(int anAction, String aLocation)
	{
		return Ad("rewarded", anAction, aLocation);
	}

	public boolean MoreAppsAd(int anAction, String aLocation)
	{
		return Ad("more apps", anAction, aLocation);
	}

	// Closes the ad on screen, if any.
	public boolean onBackPressed()
	{
		Log.i(TAG, "onBackPressed closes " + m_onScreen);
		boolean locResult = m_onScreen != null;
		m_onScreen = null;
		return locResult;
	}

	public void onCreate(Activity anActivity, Bundle savedInstanceState)
	{
		m_isCreated = true;
		Log.i(TAG, "onCreate");
	}

	public void onDestroy()
	{
		m_isCreated = false;
		m_cached.clear();
		Log.i(TAG, "onDestroy");
	}

	public void onStart()
	{
		Log.i(TAG, "onStart");
	}

	public void onStop()
	{
		Log.i(TAG, "onStop");
	}

	public void onPause()
	{
		Log.i(TAG, "onPause");
	}

	public void onResume()
	{
		Log.i(TAG, "onResume");
	}
}
