// Stand-in for the Chartboost ad SDK: it shows no ads and reaches no network. It logs what the app
// asks for and remembers whether an ad it "showed" is open, so that Back can close it.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static Chartboost sShared;

	private String mAppId;
	private boolean mAdOpen;

	public static Chartboost sharedChartboost() {
		if(sShared == null)
			sShared = new Chartboost();
		return sShared;
	}

	/**
	 * The delegate is ignored here, so no callbacks ever reach it, unlike the real SDK, which
	 * reports ad events to it.
	 */
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		mAppId = appId;
		Log.i(TAG, "onCreate " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart " + mAppId);
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop " + mAppId);
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy " + mAppId);
	}

	public void startSession() {
		Log.i(TAG, "startSession " + mAppId);
	}

	public void cacheInterstitial() {
		Log.i(TAG, "cacheInterstitial " + mAppId);
	}

	public void cacheMoreApps() {
		Log.i(TAG, "cacheMoreApps " + mAppId);
	}

	public void showInterstitial() {
		show("showInterstitial");
	}

	public void showMoreApps() {
		show("showMoreApps");
	}

	private void show(String what) {
		Log.i(TAG, what + " " + mAppId);
		mAdOpen = true;
	}

	/**
	 * Closes the ad that is open, if any, and says whether it did.
	 */
	public boolean onBackPressed() {
		boolean closed = mAdOpen;
		mAdOpen = false;
		return closed;
	}
}
