/*
 * Shows a static help screen. show starts it over the calling Activity with a slide-up entrance.
 * onCreate loads the layout, then swaps its header, back-button and help images for scaled
 * drawables. The back button closes the screen through finish.
 */
package com.elsavik.iplasticme.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsavik.gymgoals.R;

public class HelpActivity extends BaseActivity {

	public static void show(Activity context) {
		context.startActivity(new Intent(context, HelpActivity.class));
		// This must run right after startActivity, since Android applies the pending transition to
		// the start just made.
		context.overridePendingTransition(R.anim.slide_up, R.anim.hold);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		resizeImages();
	}
	
	public void resizeImages() {
		setImageViewIdScaledDrawable(this, R.id.header_bar_image_view, R.drawable.header_bar);
		setImageViewIdScaledDrawable(this, R.id.header_bar_line1_image_view, R.drawable.header_bar_line);
		setImageViewIdScaledDrawable(this, R.id.header_bar_line2_image_view, R.drawable.header_bar_line);
		setButtonIdScaledDrawable(this, R.id.back_button, R.drawable.btn_back);
		setImageViewIdScaledDrawable(this, R.id.help_image_view, R.drawable.help);
	}
	
	public void onBackClick(View sender) {
		finish();
	}
	
	/**
	 * Every way of closing, the back key included, slides down.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_down);
	}
	
}
