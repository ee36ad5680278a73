/*
 * Screen that shows scaled header, icon and information images with a back button and a rate
 * button. It opens with a slide-up transition and closes with a slide-down one.
 */
package com.elsavik.iplasticme.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.elsavik.gymgoals.R;

public class InformationActivity extends BaseActivity {

	/**
	 * The transition is overridden straight after startActivity, which is when
	 * overridePendingTransition applies to the new screen.
	 */
	public static void show(Activity context) {
		context.startActivity(new Intent(context, InformationActivity.class));
		context.overridePendingTransition(R.anim.slide_up, R.anim.hold);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		
		resizeImages();
	}
	
	/**
	 * Must run after setContentView, since each helper finds its view by id in the current layout.
	 */
	public void resizeImages() {
		setImageViewIdScaledDrawable(this, R.id.header_bar_image_view, R.drawable.header_bar);
		setImageViewIdScaledDrawable(this, R.id.header_bar_line1_image_view, R.drawable.header_bar_line);
		setImageViewIdScaledDrawable(this, R.id.header_bar_line2_image_view, R.drawable.header_bar_line);
		setButtonIdScaledDrawable(this, R.id.back_button, R.drawable.btn_back);
		setImageViewIdScaledDrawable(this, R.id.icon_image_view, R.drawable.icon);
		setImageViewIdScaledDrawable(this, R.id.information_image_view, R.drawable.information);
		setButtonIdScaledDrawable(this, R.id.rate_button, R.drawable.btn_rate);
	}
	
	/**
	 * Opens the address in the url_rate_us string resource in a browsable activity. startActivity
	 * throws if no installed app can handle it.
	 */
	public void onRateUsClick(View sender) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_rate_us)));
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(i);
	}
	
	public void onBackClick(View sender) {
		finish();
	}
	
	/**
	 * Both the back button and the system back key end in finish, so either one gets the
	 * slide-down exit.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_down);
	}
	
}
