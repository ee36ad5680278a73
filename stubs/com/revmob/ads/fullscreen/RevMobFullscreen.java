// Stand-in for RevMob's fullscreen ad: it shows nothing and only logs the request.
package com.revmob.ads.fullscreen;

import android.util.Log;

public class RevMobFullscreen {

	private final String mAppId;

	public RevMobFullscreen(String appId) {
		mAppId = appId;
	}

	public void show() {
		Log.i("RevMob", "showFullscreen " + mAppId);
	}
}
