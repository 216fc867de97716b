package com.zaldatec.start;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the online game service (sign-in, leaderboards, achievements); no service is
 * reached. It keeps the signed-in player's scores and achievements in memory.
 */
public class OnlineWrapper
{
	private static final String TAG = "OnlineWrapper";

	private boolean m_isSignedIn = false;
	private Map<String, Long> m_scores = new HashMap<String, Long>();
	private Set<String> m_achievements = new LinkedHashSet<String>();

	// Logs the call, or its refusal when no one is signed in.
	private boolean Answer(String aCall)
	{
		Log.i(TAG, aCall + (m_isSignedIn ? "" : " refused: not signed in"));
		return m_isSignedIn;
	}

	public void UserLogIn()
	{
		m_isSignedIn = true;
		Answer("UserLogIn");
	}

	public void UserLogOut()
	{
		Answer("UserLogOut");
		m_isSignedIn = false;
	}

	public void UserGetName(String aPlayerId)
	{
		Answer("UserGetName " + aPlayerId + " Player " + aPlayerId);
	}

	public void UserGetImage(String aPlayerId)
	{
		Answer("UserGetImage " + aPlayerId);
	}

	public void LeaderboardSetPlayerScore(String aLeaderboard, long aScore)
	{
		// A leaderboard keeps the player's best score.
		if (Answer("LeaderboardSetPlayerScore " + aLeaderboard + " " + aScore))
		{
			m_scores.merge(aLeaderboard, aScore, Math::max);
		}
	}

	public void LeaderboardGetPlayerScore(String aLeaderboard, int aStartMode, long anId)
	{
		Answer("LeaderboardGetPlayerScore " + aLeaderboard + " " + m_scores.get(aLeaderboard));
	}

	public void LeaderboardGetNumEntries(String aLeaderboard, int aStartMode)
	{
		Answer("LeaderboardGetNumEntries " + aLeaderboard + " " + (m_scores.containsKey(aLeaderboard) ? 1 : 0));
	}

	public void LeaderboardDisplay(String aLeaderboard, int aStartMode)
	{
		Answer("LeaderboardDisplay " + aLeaderboard + " " + m_scores.get(aLeaderboard));
	}

	public void AchievementAward(String anAchievement)
	{
		if (Answer("AchievementAward " + anAchievement))
		{
			m_achievements.add(anAchievement);
		}
	}

	public void AchievementDisplay()
	{
		Answer("AchievementDisplay " + m_achievements);
	}

	public void Update()
	{
		Log.v(TAG, "Update");
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// No sign-in screen is ever opened, so no result is the service's.
		Log.i(TAG, "onActivityResult " + requestCode);
		return false;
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
