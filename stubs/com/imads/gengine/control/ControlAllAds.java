/*
 * Plain stand-in for the ad library (com.imads.gengine), which can't be had here. It shows no ads:
 * each ad call only says in the log that it was called. showExitApp leaves the app by finishing the
 * activity that set the stand-in up.
 */
package com.imads.gengine.control;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ControlAllAds {
	private static final String TAG = "ControlAllAds";
	private static Activity activity;

	public ControlAllAds(Activity activity, TJInterface listener) {
		ControlAllAds.activity = activity;
		Log.i(TAG, "set up by " + activity.getClass().getSimpleName());
	}

	public static void showBanner() {
		Log.i(TAG, "showBanner");
	}

	public static void setLayoutBanner(String position) {
		Log.i(TAG, "setLayoutBanner " + position);
	}

	public static void showPopupInApp() {
		Log.i(TAG, "showPopupInApp");
	}

	public static void showShortCut() {
		Log.i(TAG, "showShortCut");
	}

	public static void startServiceAds(Context context) {
		Log.i(TAG, "startServiceAds");
	}

	public static void showMoreApp() {
		Log.i(TAG, "showMoreApp");
	}

	public static void showExitApp() {
		Log.i(TAG, "showExitApp");
		activity.finish();
	}
}
