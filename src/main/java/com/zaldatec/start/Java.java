/*
 * Static bridge between an Android activity and a native engine. The activity forwards its
 * lifecycle callbacks here, and they are relayed to the optional store, online, Facebook and
 * Chartboost wrappers and to native methods on Native. The wrappers are static fields assigned
 * outside this class before onCreateWrappers runs, and that method starts the store handler thread
 * only when a store wrapper exists. onCreate must run first, because it stores the activity and
 * creates the view that onPause, onResume and ML dereference. The other public static methods
 * forward requests to whichever wrapper is present, and do nothing or return false when it is
 * null.
 */
package com.zaldatec.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Java
{
	// Variables.
	public static Activity s_activity = null;
	/**
	 * Set by onCreate and cleared by onDestroy. onPause and onResume call it without a null check,
	 * so they rely on onCreate having reached the view creation step.
	 */
	public static View s_view = null;

	/**
	 * Assigned outside this class. onCreateWrappers builds the store handler only when this is
	 * non-null, and onActivityResult offers results to it before the other wrappers.
	 */
	public static StoreWrapper s_storeWrapper = null;
	/**
	 * Runs on its own thread once onCreateWrappers starts it. II, IR, IG, IB and IC queue numeric
	 * action codes on it, and IA fills its item lists; each of these does nothing while it is
	 * null.
	 */
	public static StoreHandler s_storeHandler = null;

	/**
	 * Nothing in this class creates it. When it is null, every online call returns false or does
	 * nothing, and ML skips its Update.
	 */
	public static OnlineWrapper s_onlineWrapper = null;
	public static FacebookWrapper s_facebookWrapper = null;
	public static ChartboostWrapper s_chartboostWrapper = null;

	// Misc.
	private static final String TAG = "START";

	// Action Types.
	public static final int ADS_ACTION_CHECK_AVAILABILITY = 1;
	public static final int ADS_ACTION_CHECK_CACHED = 2;
	public static final int ADS_ACTION_CACHE = 3;
	public static final int ADS_ACTION_SHOW = 4;

	// Default Values.
	public static float[] s_attitude = new float[4];

	// Running Values.
	private static boolean s_isRunning = false;
	/**
	 * Together with s_isRunning, this sets the flag sent to Native.AU, which is true only when the
	 * activity is both resumed and focused. For example, resumed but unfocused gives true && false
	 * = false.
	 */
	private static boolean s_hasFocus = false;

	// Lifecycle.
	public static void onCreate(Activity anActivity, Bundle savedInstanceState)
	{
        // Initialise the Flurry Agent.
        FlurryAgent.init(anActivity, "YOUR_FLURRY_API_KEY");

		// Set the activity, and mark the application as running.
		s_activity = anActivity;
		s_isRunning = true;
		s_hasFocus = true;
		
		// Disable the title and status bar.
		s_activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		s_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		HideStatusBar();

		// Get root directory.
		PackageInfo locInfo;
		// If the package lookup fails, the method returns before the view is created, which leaves
		// s_view null.
		try
		{
			locInfo = anActivity.getPackageManager().getPackageInfo(anActivity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException locException)
		{
			return;
		}
		// Passes the installed package's source path and the absolute path of the app's internal
		// files directory to native code.
		Native.BT(s_activity, locInfo.applicationInfo.sourceDir, anActivity.getFilesDir().getAbsolutePath());

		// Create the view.
		s_view = new View(anActivity);
		anActivity.setContentView(s_view);

		// Relax strict mode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
		{
			StrictMode.ThreadPolicy locPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(locPolicy);
		}
	}
	
	/**
	 * Second creation step, separate from onCreate. The s_storeHandler null check keeps a repeated
	 * call from starting a second handler thread.
	 */
	public static void onCreateWrappers(Activity anActivity, Bundle savedInstanceState)
	{
		// Create the store handler.
		if (s_storeWrapper != null && s_storeHandler == null)
		{
			// new Thread takes the handler as its Runnable, so its run method loops or works on
			// that thread, apart from the UI thread.
			s_storeHandler = new StoreHandler(s_storeWrapper);
			new Thread(s_storeHandler).start();
		}
		
		// Create the chartboost wrapper.
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onCreate(anActivity, savedInstanceState);
		}

		// Create the facebook wrapper.
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.onCreate(anActivity, savedInstanceState);
		}
	}
	
	/**
	 * Tears down in this order: store handler, store wrapper, Facebook, Chartboost, then the view
	 * and the activity. Each destroyed wrapper field is set to null, so later forwarding calls
	 * become no-ops.
	 */
	public static void onDestroy()
	{
		// Close and kill the store handler.
		if (s_storeHandler != null)
		{
			s_storeHandler.onDestroy();
			s_storeHandler = null;
		}

		// Close and kill the store wrapper.
		if (s_storeWrapper != null)
		{
			s_storeWrapper.onDestroy();
			s_storeWrapper = null;

			if (s_storeHandler != null)
			{
				s_storeHandler.AddAction(-1, "");
				s_storeHandler = null;
			}
		}

		// Kill the wrapper.
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.onDestroy();
			s_facebookWrapper = null;
		}
		
		// Close and kill the chartboost wrapper.
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onDestroy();
			s_chartboostWrapper = null;
		}

		s_view = null;
		s_activity = null;
	}

	/**
	 * Returns true only when a Chartboost wrapper exists and reports that it handled the back
	 * press. The && short-circuit skips the call when the wrapper is null.
	 */
	public static boolean onBackPressed()
	{
		return s_chartboostWrapper != null && s_chartboostWrapper.onBackPressed();
	}
	
	/**
	 * Wrappers pause before the view and the native side. Both flags are cleared, so Native.AU
	 * always receives false here, followed by Native.OP.
	 */
	public static void onPause()
	{
		// Pause the wrapper.
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.onPause();
		}
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.onPause();
		}
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onPause();
		}

		s_view.onPause();
		s_isRunning = false;
		s_hasFocus = false;
		Native.AU(s_isRunning && s_hasFocus);
		Native.OP();
	}

	/**
	 * Runs in the reverse order of onPause: view and native side first, then wrappers. Only
	 * s_isRunning is restored, and onPause cleared s_hasFocus, so this call passes false to
	 * Native.AU. The engine only resumes once onWindowFocusChanged(true) arrives.
	 */
	public static void onResume()
	{
		s_view.onResume();
		s_isRunning = true;
		Native.AU(s_isRunning && s_hasFocus);
		Native.OR();

		// Resume the wrapper.
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.onResume();
		}
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.onResume();
		}
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onResume();
		}
	}

	/**
	 * Only the online and Chartboost wrappers receive start and stop; Facebook is not told.
	 */
	public static void onStart()
	{
		// Start the wrapper.
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.onStart();
		}
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onStart();
		}
	}

	public static void onStop()
	{
		// Stop the wrapper.
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.onStop();
		}
		if (s_chartboostWrapper != null)
		{
			s_chartboostWrapper.onStop();
		}
	}

	public static void onWindowFocusChanged(boolean hasFocus)
	{
		s_hasFocus = hasFocus;

		// Each focus change passes s_isRunning && s_hasFocus, so losing focus stops the engine.
		Native.AU(s_isRunning && s_hasFocus);

		// Reapplied on every focus change, since the system can reset these UI visibility flags
		// while the window is unfocused, for example behind a dialog.
		HideStatusBar();
	}

	/**
	 * Offers the result to the store, online and Facebook wrappers in that order. The || chain
	 * stops at the first wrapper that returns true, so a later wrapper never sees a result an
	 * earlier one claimed. A missing wrapper is skipped, and false means no wrapper handled it.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return (s_storeWrapper != null && s_storeWrapper.onActivityResult(requestCode, resultCode, data)) || (s_onlineWrapper != null && s_onlineWrapper.onActivityResult(requestCode, resultCode, data)) || (s_facebookWrapper != null && s_facebookWrapper.onActivityResult(requestCode, resultCode, data));
	}

	// Functions.
	public static void HideStatusBar()
    {
        // These base flags lay the content out full screen and hide the status bar. On KitKat and
        // later, the navigation bar is hidden too. With IMMERSIVE_STICKY, a swipe reveals the bars
        // briefly and they hide again.
        int locFlags = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			locFlags |= android.view.View.SYSTEM_UI_FLAG_IMMERSIVE | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

        // setSystemUiVisibility exists from Honeycomb on. The s_activity check covers calls made
        // before onCreate or after onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && s_activity != null && locFlags != 0)
        {
			s_activity.getWindow().getDecorView().setSystemUiVisibility(locFlags);
        }
	}

	/**
	 * Lets the online wrapper update, then sends the current display rotation, one of the
	 * Surface.ROTATION_* values, and the four s_attitude entries to Native.AC. It dereferences
	 * s_activity without a check, so it must only run between onCreate and onDestroy.
	 */
	public static void ML()
	{
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.Update();
		}
   
		Display display = ((WindowManager)s_activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Native.AC(display.getRotation(), Java.s_attitude[0], Java.s_attitude[1], Java.s_attitude[2], Java.s_attitude[3]);
	}

    /**
     * Opens the URL in whatever activity handles ACTION_VIEW for it, in a new task. Any exception,
     * such as no handler for the URI or a null url, is swallowed, so the caller gets no sign of
     * failure.
     */
    public static void IE(String url)
	{
		if (s_activity != null)
		{
	        try
	        {
	            Uri uriUrl = Uri.parse(url);
	            Intent locIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
	            locIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            s_activity.startActivity(locIntent);
	        }
	        catch (Exception exception) {}
		}
    }

    /**
     * This method and IR, IG, IB and IC queue action codes 0, 3, 2, 4 and 5 on the store handler.
     * IB and IC also pass the product name; the others pass an empty string. StoreHandler decides
     * what each code does.
     */
    public static void II()
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.AddAction(0, "");
		}
    }

    public static void IR()
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.AddAction(3, "");
		}
    }

    /**
     * Adds the name straight to the handler's lists instead of queuing an action. A consumable
     * goes into both lists. Names passed before onCreateWrappers creates the handler are dropped,
     * and duplicates are not filtered here.
     */
    public static void IA(String aName, boolean isConsumable)
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.m_iapItems.add(aName);
			if (isConsumable == true)
			{
				s_storeHandler.m_iapConsumables.add(aName);
			}
		}
    }

    public static void IG()
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.AddAction(2, "");
		}
    }

    public static void IB(String aName)
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.AddAction(4, aName);
		}
    }

    public static void IC(String aName)
    {
		if (s_storeHandler != null)
		{
			s_storeHandler.AddAction(5, aName);
		}
    }

	public static void OLI()
	{
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.UserLogIn();
		}
	}

	public static void OLO()
	{
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.UserLogOut();
		}
	}

	public static void OUN(String aPlayerId)
	{
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.UserGetName(aPlayerId);
		}
	}

	public static void OUP(String aPlayerId)
	{
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.UserGetImage(aPlayerId);
		}
	}

	/**
	 * This and the other leaderboard and achievement methods return true as soon as the request
	 * reaches the online wrapper, not when it succeeds. False only means no online wrapper exists.
	 */
	public static boolean OLD(String aLeaderboard, int aStartMode)
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.LeaderboardDisplay(aLeaderboard, aStartMode);
			locResult = true;
		}
     
		return locResult;
	}

	public static boolean OLE(String aLeaderboard, int aStartMode)
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.LeaderboardGetNumEntries(aLeaderboard, aStartMode);
			locResult = true;
		}
         
		return locResult;
	}

	public static boolean OLG(String aLeaderboard, int aStartMode, long anId)
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.LeaderboardGetPlayerScore(aLeaderboard, aStartMode, anId);
			locResult = true;
		}
     
		return locResult;
	}

	public static boolean OLS(String aLeaderboard, long aScore)
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.LeaderboardSetPlayerScore(aLeaderboard, aScore);
			locResult = true;
		}
     
		return locResult;
	}

	public static boolean OAD()
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.AchievementDisplay();
			locResult = true;
		}
     
		return locResult;
	}

	public static boolean OAA(String anAchievement)
	{
		boolean locResult = false;
     
		if (s_onlineWrapper != null)
		{
			s_onlineWrapper.AchievementAward(anAchievement);
			locResult = true;
		}
     
		return locResult;
	}

	// Platform.
    public static void FBP(String aMessage, String aLink, int[] image, int imageWidth, int imageHeight)
    {
    }
	
    public static void TWT(String aMessage, String aLink, int[] image, int imageWidth, int imageHeight)
    {
    }
	
    public static void GPP(String aMessage, String aLink, int[] image, int imageWidth, int imageHeight)
    {
    }

	// Facebook.
	public static void FBN(String aName)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.SetNamespace(aName);
		}
	}

	public static void FBLI()
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.LogIn();
		}
	}

	public static void FBLO()
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.LogOut();
		}
	}

	/**
	 * Returns false when there is no Facebook wrapper, so the caller cannot tell a missing wrapper
	 * from a missing permission.
	 */
	public static boolean FBTP(String somePermissions)
	{
	   return s_facebookWrapper != null ? s_facebookWrapper.TestPermissions(somePermissions) : false;
	}

	public static void FBRP(String somePermissions)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.RequestPermissions(somePermissions);
		}
	}

	public static void FBRS()
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.ReadScores();
		}
	}

	public static void FBWS(int aScore)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.WriteScore(aScore);
		}
	}

	public static void FBR(String aUserId, String anAction, String anObject, int aHandle)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.Read(aUserId, anAction, anObject, aHandle);
		}
	}

	public static void FBW(String anAction, String anObject, String someOgData, String somePayloadData)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.Write(anAction, anObject, someOgData, somePayloadData);
		}
	}

	public static void FBI(int[] imageData, int imageWidth, int imageHeight, String aDescription, String someTags)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.PostImage(imageData, imageWidth, imageHeight, aDescription, someTags);
		}
	}

	public static void FBD(String anAction, String anObject)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.Delete(anAction, anObject);
		}
	}

	public static void FBGR()
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.ReceiveGifts();
		}
	}

	public static void FBGD(String anId)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.DeleteGift(anId);
		}
	}

	public static void FBGS(String aUrlSuffix, String aFriendList)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.SendGift(aUrlSuffix, aFriendList);
		}
	}

	public static void FBIS(String aDialogTitle, String anInviteMessage, String aFriendList)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.GameRequestInviteDialog(aDialogTitle, anInviteMessage, aFriendList);
		}
	}

	public static void FBEV(String aName)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.Event(aName);
		}
	}
	
	/**
	 * Uses the two-argument Event overload, with a currency and an amount, rather than the
	 * name-only form used by FBEV.
	 */
	public static void FBIA(String aCurrency, double aValue)
	{
		if (s_facebookWrapper != null)
		{
			s_facebookWrapper.Event(aCurrency, aValue);
		}
	}

	// Flurry.
	public static void FLE(String aName)
	{
        FlurryAgent.logEvent(aName);
	}

	/**
	 * Sends the single value under the fixed key param0, so each event carries exactly one
	 * parameter.
	 */
	public static void FLEP(String aName, String aParam)
	{
		Map<String, String> locParams = new HashMap<String, String>();
        locParams.put("param0", aParam);
        FlurryAgent.logEvent(aName, locParams);
	}

	// Analytics.
	public static void ADD(String anEvent, String someData)
	{
	}

	public static void DNAE(String someRawData)
	{
	}

	public static String DNAS(int aType)
	{
		return "";
	}

	public static void KST(String n, String v)
	{
	}

	public static void KIP(String n, String t, double c)
	{
	}

	public static void KSP(String n, String v, int x, int y, int z)
	{
	}

	public static void KDL(String u)
	{
	}

	// Ads.
	public static boolean ADIA(int anAction, String aLocation)
	{
		return false;
	}

	public static boolean ADRA(int anAction, String aLocation)
	{
		return false;
	}

	/**
	 * This and the other two Chartboost methods pass the action code, one of the ADS_ACTION_*
	 * values such as 4 for show, straight to the wrapper and return its result. They return false
	 * when no wrapper exists.
	 */
	public static boolean CBIA(int anAction, String aLocation)
	{
		return s_chartboostWrapper != null && s_chartboostWrapper.InterstitialAd(anAction, aLocation);
	}

	public static boolean CBRA(int anAction, String aLocation)
	{
		return s_chartboostWrapper != null && s_chartboostWrapper.RewardedAd(anAction, aLocation);
	}

	public static boolean CBMA(int anAction, String aLocation)
	{
		return s_chartboostWrapper != null && s_chartboostWrapper.MoreAppsAd(anAction, aLocation);
	}

	// Download Manager.
	public static void DF(int aHandle, String aSrcUrl, String aDestFile)
	{
		// The copy runs on a new thread, so DF returns at once. The result arrives later through
		// Native.FD on that background thread, with the same handle and a success flag.
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				InputStream locInput = null;
				OutputStream locOutput = null;
				try
				{
					// Open the connection.
					URL locUrl = new URL(aSrcUrl);
					// The URL stream is wrapped in an 8192-byte buffer, and the loop below copies
					// it in 1024-byte chunks until read returns -1 at end of stream.
					locInput = new BufferedInputStream(locUrl.openStream(), 8192);
					// FileOutputStream creates aDestFile or truncates an existing one. A failure
					// here, or any read or write error, goes to the catch and reports false.
					locOutput  = new FileOutputStream(aDestFile);

					// Read file from the network.
					byte locData[] = new byte[1024];
					int locCount;
					while ((locCount = locInput.read(locData)) != -1)
					{
						locOutput.write(locData, 0, locCount);
					}

					locInput.close();
					locOutput.flush();
					locOutput.close();

					// Reached only after every byte has been written and both streams have been
					// flushed and closed.
					Native.FD(aHandle, true);
				}
				catch (Exception locException)
				{
					Native.FD(aHandle, false);
				}
				finally
				{
					// An error leaves the opened streams for this block to close. A second close
					// does nothing.
					try
					{
						if (locOutput != null)
						{
							locOutput.close();
						}
						if (locInput != null)
						{
							locInput.close();
						}
					}
					catch (Exception locException)
					{
					}
				}
			}
		});
		thread.start();
	}
}
