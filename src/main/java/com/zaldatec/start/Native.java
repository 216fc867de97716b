/*
 * Declares the static native entry points into the engine, grouped as app lifecycle, touches,
 * online, Facebook and config, plus integer codes for config values. Every method is native, so
 * its body comes from a loaded native library, and calling one before that library is loaded
 * throws UnsatisfiedLinkError. Java calls BT during onCreate, AU, OP and OR around pause, resume
 * and focus, AC from ML, and FD from the download thread.
 */
package com.zaldatec.start;

import android.app.Activity;

public class Native
{
	// Constants.
	public static final int _CONFIG_GLK = 0;
	/**
	 * Consecutive ints from 0 to 11. GK takes such an int as aType and returns a String.
	 */
	public static final int _CONFIG_VERSION_STRING = 1;
	public static final int _CONFIG_CHARTBOOST_APP_ID = 2;
	public static final int _CONFIG_CHARTBOOST_SIGNATURE = 3;
	public static final int _CONFIG_DELTADNA_KEY = 4;
	public static final int _CONFIG_DELTADNA_COLLECT_HOST = 5;
	public static final int _CONFIG_DELTADNA_ENGAGE_HOST = 6;
	public static final int _CONFIG_KOCHAVA_APP_ID = 7;
	public static final int _CONFIG_ADCOLONY_APP_ID = 8;
	public static final int _CONFIG_ADCOLONY_ZONE_ID = 9;
	public static final int _CONFIG_ADCOLONY_KEY = 10;
	public static final int _CONFIG_FLURRY_APP_ID = 11;

	// App.
	public static native void BT(Activity anActivity, String aRootDir, String aUserDir);
    public static native void RS(int aWidth, int aHeight);
    public static native void ST();
    public static native void MI();
    public static native void MP();
    public static native int ML();
    public static native void BP();
    /**
     * Java.ML calls this with the display rotation and the four s_attitude entries, in index order
     * 0 to 3.
     */
    public static native void AC(int anOrientation, float anX, float anY, float aZ, float aW);
	/**
	 * Java passes s_isRunning && s_hasFocus here, so this receives true only while the activity is
	 * both resumed and focused.
	 */
	public static native void AU(boolean isRunning);
	public static native void OP();
	public static native void OR();
	public static native void RAD(boolean enable);
	public static native void SC(String aName, boolean useCache);
	public static native void SB(String aName, boolean useCache);
	/**
	 * Overload of SB above that adds a currency string after useCache.
	 */
	public static native void SB(String aName, boolean useCache, String aCurrency);
	public static native void SI(boolean useCache);
	public static native void SP(String aProductName, String aCurrency, String aLocation, int aQuantity, double aPrice);

	// Touches.
    public static native void TS(int aTouch, float anX, float anY);
    public static native void TE(int aTouch, float anX, float anY);
    public static native void TM(int aTouch, float anX, float anY);

	// Online.
	public static native void OBL(long aMessageAddress, long aUpdateFunction, long aReceiveFunction, long aCallback);
	public static native void OBZ(String aMessage, long aMessageAddress);
	public static native void OIM(long aMessageAddress, String aFilename, byte[] aBuffer, int aWidth, int aHeight);
	public static native void ONS(String aMessage);
	public static native boolean ONIL(long aCallback);

	// Facebook.
	public static native void FBBI();
	public static native void FBBD();
	public static native void FBGR(boolean isAvailable);
	public static native void FBGJ(String aLink);
	public static native void FBOR(String aHandle, int aValue);
	public static native void FBF(int aHandle, String aName, String aPath, int aValue);
	public static native void FBL(String aHandle, String aLink, int aValue);
	/**
	 * Called from the background thread started by Java.DF, with true after a complete copy and
	 * false after any exception.
	 */
	public static native void FD(int aHandle, boolean isSuccessful);
	
	// Config.
	public static native String GK(int aType);
}
