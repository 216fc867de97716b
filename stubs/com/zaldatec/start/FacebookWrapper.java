package com.zaldatec.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Facebook (log in, permissions, scores, open graph, gifts, requests, events); no
 * network is reached. It keeps what the calls set in memory and answers the engine from it.
 */
public class FacebookWrapper
{
	private static final String TAG = "FacebookWrapper";

	private String m_namespace = "";
	private boolean m_isLoggedIn = false;
	private Set<String> m_permissions = new HashSet<String>();
	private Integer m_score = null;
	private Set<String> m_stories = new HashSet<String>();
	private List<String> m_gifts = new ArrayList<String>();

	// Logs the call, or its refusal when no one is logged in.
	private boolean Answer(String aCall)
	{
		Log.i(TAG, aCall + (m_isLoggedIn ? "" : " refused: not logged in"));
		return m_isLoggedIn;
	}

	public void SetNamespace(String aName)
	{
		m_namespace = aName;
		Log.i(TAG, "SetNamespace " + aName);
	}

	public void LogIn()
	{
		m_isLoggedIn = true;
		Answer("LogIn");
		Native.FBBI();
	}

	public void LogOut()
	{
		Answer("LogOut");
		m_isLoggedIn = false;
		m_permissions.clear();
		Native.FBBD();
	}

	// True when every permission in the comma-separated list has been granted.
	public boolean TestPermissions(String somePermissions)
	{
		boolean locResult = m_isLoggedIn && m_permissions.containsAll(Arrays.asList(somePermissions.split(",")));
		Log.i(TAG, "TestPermissions " + somePermissions + " " + locResult);
		return locResult;
	}

	public void RequestPermissions(String somePermissions)
	{
		if (Answer("RequestPermissions " + somePermissions))
		{
			m_permissions.addAll(Arrays.asList(somePermissions.split(",")));
		}
	}

	public void WriteScore(int aScore)
	{
		if (Answer("WriteScore " + aScore))
		{
			m_score = aScore;
		}
	}

	public void ReadScores()
	{
		if (Answer("ReadScores " + m_score) && m_score != null)
		{
			Native.FBF(0, "Player", "", m_score);
		}
	}

	// Open graph: each written action on an object is a story, until deleted.
	public void Write(String anAction, String anObject, String someOgData, String somePayloadData)
	{
		if (Answer("Write " + m_namespace + ":" + anAction + " " + anObject))
		{
			m_stories.add(anAction + " " + anObject);
		}
	}

	public void Read(String aUserId, String anAction, String anObject, int aHandle)
	{
		Answer("Read " + aHandle + " " + anAction + " " + anObject + " " + m_stories.contains(anAction + " " + anObject));
	}

	public void Delete(String anAction, String anObject)
	{
		if (Answer("Delete " + anAction + " " + anObject))
		{
			m_stories.remove(anAction + " " + anObject);
		}
	}

	public void PostImage(int[] imageData, int imageWidth, int imageHeight, String aDescription, String someTags)
	{
		Answer("PostImage " + imageWidth + "x" + imageHeight + " " + aDescription);
	}

	// Gifts: each friend sent one holds a gift request until it is deleted.
	public void SendGift(String aUrlSuffix, String aFriendList)
	{
		if (Answer("SendGift " + aUrlSuffix + " " + aFriendList))
		{
			m_gifts.addAll(Arrays.asList(aFriendList.split(",")));
		}
	}

	public void ReceiveGifts()
	{
		Native.FBGR(Answer("ReceiveGifts " + m_gifts) && !m_gifts.isEmpty());
	}

	public void DeleteGift(String anId)
	{
		Answer("DeleteGift " + anId + " " + m_gifts.remove(anId));
	}

	public void GameRequestInviteDialog(String aDialogTitle, String anInviteMessage, String aFriendList)
	{
		Answer("GameRequestInviteDialog " + aDialogTitle + " " + aFriendList);
	}

	public void Event(String aName)
	{
		Log.i(TAG, "Event " + aName);
	}

	public void Event(String aCurrency, double aValue)
	{
		Log.i(TAG, "Event purchase " + aValue + " " + aCurrency);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// No Facebook screen is ever opened, so no result is Facebook's.
		Log.i(TAG, "onActivityResult " + requestCode);
		return false;
	}

	public void onCreate(Activity anActivity, Bundle savedInstanceState)
	{
		Log.i(TAG, "onCreate");
	}

	public void onDestroy()
	{
		Log.i(TAG, "onDestroy");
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
