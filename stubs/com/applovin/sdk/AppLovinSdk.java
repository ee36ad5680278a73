// Stand-in for the AppLovin ad SDK: it shows no ads and reaches no network, it only logs what the app asks for.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.i("AppLovin", "initializeSdk " + context.getPackageName());
	}
}
