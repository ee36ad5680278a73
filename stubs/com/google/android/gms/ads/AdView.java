// Stand-in for Google's AdMob banner: an empty view that loads no ads and reaches no network; it
// logs what the app asks for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private static final String TAG = "AdMob";

	private String mAdUnitId;
	private AdSize mAdSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/**
	 * Without an ad unit ID or size this logs null; the real AdView throws IllegalStateException.
	 */
	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd " + mAdUnitId + " " + mAdSize);
	}

	public void pause() {
		Log.i(TAG, "pause " + mAdUnitId);
	}

	public void resume() {
		Log.i(TAG, "resume " + mAdUnitId);
	}

	public void destroy() {
		Log.i(TAG, "destroy " + mAdUnitId);
	}
}
