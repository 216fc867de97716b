/*
 * Robolectric tests that start StartActivity with a full setup and then drive Java's static entry
 * points. Results are checked in two ways: the native calls NativeStandIn records in s_calls, and
 * the lines the wrappers log, read back through ShadowLog. s_calls is static and shared, so setUp
 * clears it before the activity starts, and tests clear it again before the part they check. Store
 * and download work runs on other threads, so those tests poll with Await rather than assert at
 * once.
 */
package com.zaldatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * The jobs of Java, each through a StartActivity that Robolectric starts.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaTest
{
	private ActivityController<StartActivity> m_controller;
	private StartActivity m_activity;
	private List<String> m_calls = NativeStandIn.s_calls;

	@Before
	public void setUp()
	{
		m_calls.clear();
		// setup() takes the activity through create, start, postCreate, resume and visible, so
		// each test begins with a resumed activity.
		m_controller = Robolectric.buildActivity(StartActivity.class).setup();
		m_activity = m_controller.get();
	}

	@After
	public void tearDown()
	{
		// Some tests destroy the activity themselves and expect Java.s_activity to be null, and
		// this check keeps tearDown from destroying it twice.
		if (Java.s_activity != null)
		{
			m_controller.pause().stop().destroy();
		}
	}

	// The lines logged under the given tags, in order, as "tag message".
	private static List<String> Logs(String... someTags)
	{
		// Keeps only entries under the given tags, in logged order, as "tag message", so a test
		// can compare a whole sequence; tags not asked for, such as Native, are left out.
		return ShadowLog.getLogs().stream().filter(l -> Arrays.asList(someTags).contains(l.tag)).map(l -> l.tag + " " + l.msg).collect(Collectors.toList());
	}

	private static void Await(BooleanSupplier aCondition) throws InterruptedException
	{
		// Polls every 10 ms up to 500 times, about five seconds, then asserts once more, so a
		// condition that never turns true fails the test.
		for (int i = 0; i < 500 && !aCondition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
		}
		assertTrue(aCondition.getAsBoolean());
	}

	@Test
	public void startRunsOnCreateAndOnCreateWrappers()
	{
		// BT must be the first call recorded, with the files directory as its last argument; the
		// regex only requires the argument before it to be non-empty.
		assertTrue(m_calls.get(0).matches("BT\\(.+, " + m_activity.getFilesDir().getAbsolutePath() + "\\)"));
		assertEquals(Java.s_view, ((ViewGroup)m_activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue((m_activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(Java.s_storeHandler != null);
		// Only the first three lines under these tags are compared, so later lines from them do
		// not fail the test.
		assertEquals(Arrays.asList("FlurryAgent init YOUR_FLURRY_API_KEY", "ChartboostWrapper onCreate", "FacebookWrapper onCreate"), Logs("FlurryAgent", "ChartboostWrapper", "FacebookWrapper").subList(0, 3));
	}

	@Test
	public void lifecycleReachesWrappersAndEngine()
	{
		m_calls.clear();
		ShadowLog.clear();
		m_controller.pause().stop().start().resume();
		// Across the four steps the engine must get exactly AU(false), OP(), AU(false), OR() in
		// this order. The wrapper log shows Facebook takes no onStop or onStart.
		assertEquals(Arrays.asList("AU(false)", "OP()", "AU(false)", "OR()"), m_calls);
		assertEquals(Arrays.asList("OnlineWrapper onPause", "FacebookWrapper onPause", "ChartboostWrapper onPause", "OnlineWrapper onStop", "ChartboostWrapper onStop", "OnlineWrapper onStart", "ChartboostWrapper onStart", "OnlineWrapper onResume", "FacebookWrapper onResume", "ChartboostWrapper onResume"), Logs("OnlineWrapper", "FacebookWrapper", "ChartboostWrapper"));

		ShadowLog.clear();
		m_controller.destroy();
		assertEquals(Arrays.asList("StoreWrapper onDestroy", "FacebookWrapper onDestroy", "ChartboostWrapper onDestroy"), Logs("StoreWrapper", "FacebookWrapper", "ChartboostWrapper"));
		assertNull(Java.s_storeHandler);
		assertNull(Java.s_activity);
		// After destroy, the ad and Facebook queries must answer false rather than throw.
		assertFalse(Java.CBIA(Java.ADS_ACTION_CHECK_AVAILABILITY, "start"));
		assertFalse(Java.FBTP("email"));
	}

	@Test
	public void engineRunsOnlyWhenResumedWithFocus()
	{
		// Focus is dropped while paused, so the resume alone cannot count as focused; afterwards
		// only the focus changes are recorded, as AU(true) and then AU(false).
		m_controller.pause();
		m_activity.onWindowFocusChanged(false);
		m_controller.resume();
		m_calls.clear();
		m_activity.onWindowFocusChanged(true);
		m_activity.onWindowFocusChanged(false);
		assertEquals(Arrays.asList("AU(true)", "AU(false)"), m_calls);
	}

	@Test
	public void backGoesToTheAdOnScreenElseToTheEngine()
	{
		// Caching and then showing the "pause" interstitial leaves it on screen. The first back
		// press must be taken by it with no native call, and the second must reach the engine as
		// BP.
		Java.CBIA(Java.ADS_ACTION_CACHE, "pause");
		Java.CBIA(Java.ADS_ACTION_SHOW, "pause");
		m_calls.clear();
		m_activity.onBackPressed();
		assertEquals(Arrays.asList(), m_calls);
		m_activity.onBackPressed();
		assertEquals(Arrays.asList("BP()"), m_calls);
	}

	@Test
	public void activityResultsGoToStoreOnlineFacebook()
	{
		ShadowLog.clear();
		// Request code 9 must be offered to the store, online and Facebook wrappers in that order.
		m_activity.onActivityResult(9, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("StoreWrapper onActivityResult 9", "OnlineWrapper onActivityResult 9", "FacebookWrapper onActivityResult 9"), Logs("StoreWrapper", "OnlineWrapper", "FacebookWrapper"));
	}

	@Test
	public void screenPassesSurfaceFramesAndTouches()
	{
		m_calls.clear();
		Java.s_view.onSurfaceCreated(null, null);
		Java.s_view.onSurfaceChanged(null, 800, 480);
		Java.s_view.onDrawFrame(null);
		// obtain(downTime, eventTime, action, x, y, metaState) makes a one-pointer event, so every
		// touch call carries pointer id 0.
		Java.s_view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		Java.s_view.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 15, 25, 0));
		Java.s_view.onTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 15, 25, 0));
		Java.s_view.onTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		// The AC entry right after ML comes from NativeStandIn.ML running Java.ML, not from the
		// view. The CANCEL at (5, 5) must end the touch with TE.
		assertEquals(Arrays.asList("ST()", "RS(800, 480)", "ML()", "AC(0, 0.0, 0.0, 0.0, 0.0)", "TS(0, 10.0, 20.0)", "TM(0, 15.0, 25.0)", "TE(0, 15.0, 25.0)", "TE(0, 5.0, 5.0)"), m_calls);
	}

	@Test
	public void frameSendsRotationAndAttitudeAfterOnlineUpdate()
	{
		SensorManager locManager = (SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);
		ShadowSensorManager locShadow = shadowOf(locManager);
		Sensor locSensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		locShadow.addSensor(locSensor);
		// The sensor is added after setup has already resumed the activity, so pause and resume
		// are needed for onResume to find it and register the listener.
		m_controller.pause().resume();
		locShadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(locSensor, new float[] {0.5f, 0.25f, 0.125f, 1}).build());
		ShadowLog.clear();
		Java.ML();
		// Java.ML must update the online wrapper before sending AC, whose last four arguments are
		// the four values sent above.
		assertEquals(Arrays.asList("OnlineWrapper Update", "Native AC(0, 0.5, 0.25, 0.125, 1.0)"), Logs("OnlineWrapper", "Native"));

		m_controller.pause();
		// After pause the activity must no longer be listening.
		assertFalse(locShadow.hasListener(m_activity));
	}

	@Test
	public void urlOpensInAViewer()
	{
		Java.IE("http://localhost/news");
		Intent locIntent = shadowOf(m_activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, locIntent.getAction());
		assertEquals("http://localhost/news", locIntent.getDataString());
	}

	@Test
	public void storeBuysOnlyWhenPaid() throws InterruptedException
	{
		m_calls.clear();
		// In the first half no buy is paid, so only Init's SI(false) reaches the engine. GetItems
		// is queued last, so seeing its line means the earlier actions have run.
		Java.IA("gems", true);
		Java.IA("sword", false);
		Java.II();
		Java.IB("sword");
		Java.IR();
		Java.IG();
		Await(() -> Logs("StoreWrapper").contains("StoreWrapper GetItems [gems, sword] owned []"));
		assertEquals(Arrays.asList("SI(false)"), m_calls);

		Java.s_storeWrapper.m_isPaid = true;
		Java.IB("sword");
		Java.IB("gems");
		Java.IC("gems");
		Java.IC("sword");
		Java.IR();
		Java.IG();
		Await(() -> Logs("StoreWrapper").contains("StoreWrapper GetItems [gems, sword] owned [sword]"));
		// Second-half trace: sword and gems are bought, giving SB false each. IC(gems) consumes,
		// giving SC, while IC(sword) must give nothing, as only gems was added with true. Restore
		// then reports the one owned item, sword, as SB(sword, true).
		assertEquals(Arrays.asList("SI(false)", "SB(sword, false)", "SB(gems, false)", "SC(gems, false)", "SB(sword, true)"), m_calls);
	}

	@Test
	public void storeHandlerSkipsUnknownActionsAndEndsOnDestroy() throws InterruptedException
	{
		StoreHandler locHandler = new StoreHandler(new StoreWrapper());
		Thread locThread = new Thread(locHandler);
		locThread.start();
		// Code 1 matches no case and must be skipped. The 2 added after onDestroy must never run,
		// so exactly one GetItems line with empty lists is expected, as Init never ran.
		locHandler.AddAction(1, "");
		locHandler.AddAction(2, "");
		locHandler.onDestroy();
		locHandler.AddAction(2, "");
		// The join waits at most five seconds, after which the thread must have ended.
		locThread.join(5000);
		assertFalse(locThread.isAlive());
		assertEquals(Arrays.asList("StoreWrapper GetItems [] owned []"), Logs("StoreWrapper"));
	}

	@Test
	public void onlineAnswersFromSignInScoresAndAchievements()
	{
		ShadowLog.clear();
		// Before sign-in the call must still answer true, though the score of 10 is logged as
		// refused.
		assertTrue(Java.OLS("best", 10));
		Java.OLI();
		Java.OLS("best", 50);
		Java.OLS("best", 20);
		// Scores 50 then 20 must leave 50 as the best, and the leaderboard counts one entry.
		Java.OLG("best", 0, 1);
		Java.OLE("best", 0);
		Java.OAA("first");
		Java.OAD();
		Java.OLO();
		Java.OAA("second");
		assertEquals(Arrays.asList("OnlineWrapper LeaderboardSetPlayerScore best 10 refused: not signed in", "OnlineWrapper UserLogIn", "OnlineWrapper LeaderboardSetPlayerScore best 50", "OnlineWrapper LeaderboardSetPlayerScore best 20", "OnlineWrapper LeaderboardGetPlayerScore best 50", "OnlineWrapper LeaderboardGetNumEntries best 1", "OnlineWrapper AchievementAward first", "OnlineWrapper AchievementDisplay [first]", "OnlineWrapper UserLogOut", "OnlineWrapper AchievementAward second refused: not signed in"), Logs("OnlineWrapper"));

		// With no online wrapper, the achievement display must answer false rather than throw.
		Java.s_onlineWrapper = null;
		assertFalse(Java.OAD());
	}

	@Test
	public void facebookAnswersFromLogInPermissionsScoresAndGifts()
	{
		m_calls.clear();
		// Permissions requested before log-in are refused, so user_friends is still not granted
		// after FBLI.
		Java.FBRP("user_friends");
		Java.FBLI();
		assertFalse(Java.FBTP("user_friends"));
		Java.FBRP("user_friends,publish_actions");
		assertTrue(Java.FBTP("publish_actions"));
		// One permission not granted, here email, makes the whole list fail.
		assertFalse(Java.FBTP("publish_actions,email"));
		Java.FBWS(300);
		Java.FBRS();
		Java.FBGR();
		Java.FBGS("lives", "ann,bob");
		Java.FBGD("ann");
		Java.FBGR();
		Java.FBGD("bob");
		Java.FBGR();
		Java.FBLO();
		assertFalse(Java.FBTP("publish_actions"));
		// Trace: FBLI gives FBBI. The score 300 is read back as FBF. Gifts read before sending
		// give FBGR(false). After sending to ann and bob and deleting ann's, bob's remains, so
		// FBGR(true). After bob's is deleted, FBGR(false). FBLO gives FBBD and clears the
		// permissions.
		assertEquals(Arrays.asList("FBBI()", "FBF(0, Player, , 300)", "FBGR(false)", "FBGR(true)", "FBGR(false)", "FBBD()"), m_calls);
	}

	@Test
	public void flurryLogsEventsWithOneParam()
	{
		ShadowLog.clear();
		Java.FLE("win");
		Java.FLEP("level", "3");
		// The one parameter must be logged under the key param0.
		assertEquals(Arrays.asList("FlurryAgent logEvent win", "FlurryAgent logEvent level {param0=3}"), Logs("FlurryAgent"));
	}

	@Test
	public void adsAnswerEachActionFromTheirState()
	{
		assertTrue(Java.CBIA(Java.ADS_ACTION_CHECK_AVAILABILITY, "start"));
		assertFalse(Java.CBRA(Java.ADS_ACTION_SHOW, "start"));
		assertTrue(Java.CBRA(Java.ADS_ACTION_CACHE, "start"));
		// Caching is per kind of ad: the rewarded "start" ad is cached, but the more-apps one is
		// not.
		assertFalse(Java.CBMA(Java.ADS_ACTION_CHECK_CACHED, "start"));
		assertTrue(Java.CBRA(Java.ADS_ACTION_CHECK_CACHED, "start"));
		assertTrue(Java.CBRA(Java.ADS_ACTION_SHOW, "start"));
		// A show uses up the cached ad, so the same check then answers false.
		assertFalse(Java.CBRA(Java.ADS_ACTION_CHECK_CACHED, "start"));
	}

	@Test
	public void downloadCopiesAUrlToAFileThenTellsTheEngine() throws Exception
	{
		File locSource = File.createTempFile("download", ".dat");
		File locDest = new File(locSource.getPath() + ".copy");
		Files.write(locSource.toPath(), "level data ".repeat(300).getBytes());
		// The source is 3300 bytes, eleven characters repeated 300 times. Handle 8 gets a string
		// that is not a URL and must report failure as FD(8, false), while handle 7 must report
		// FD(7, true) with an identical copy.
		Java.DF(7, locSource.toURI().toString(), locDest.getPath());
		Java.DF(8, "no url", locDest.getPath());
		Await(() -> m_calls.contains("FD(7, true)") && m_calls.contains("FD(8, false)"));
		assertEquals(Files.readString(locSource.toPath()), Files.readString(locDest.toPath()));
	}
}
