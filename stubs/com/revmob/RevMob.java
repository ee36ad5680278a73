// Stand-in for the RevMob ad SDK: it shows no ads and reaches no network, it only logs what the app asks for.
package com.revmob;

import android.app.Activity;
import android.util.Log;

import com.revmob.ads.fullscreen.RevMobFullscreen;

public class RevMob {

	private final String mAppId;

	private RevMob(String appId) {
		mAppId = appId;
	}

	public static RevMob start(Activity activity, String appId) {
		Log.i("RevMob", "start " + appId);
		return new RevMob(appId);
	}

	/**
	 * The listener is ignored here, so no ad events ever reach it.
	 */
	public RevMobFullscreen createFullscreen(Activity activity, Object listener) {
		return new RevMobFullscreen(mAppId);
	}

	public void showPopup(Activity activity) {
		Log.i("RevMob", "showPopup " + mAppId);
	}
}
