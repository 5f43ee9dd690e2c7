/*
 * Holds the splash ad position ID and app ID for the ad SDK.
 */
package com.qq.e.union;

public class  Constants {
	
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
	public static final String APPID = "YOUR_GDT_APP_ID";
}
