// Stand-in for the AppLovin ad SDK: it shows no ads and reaches no network, it only logs what the app asks for.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {

	public static void show(Activity activity) {
		Log.i("AppLovin", "show " + activity.getPackageName());
	}
}
