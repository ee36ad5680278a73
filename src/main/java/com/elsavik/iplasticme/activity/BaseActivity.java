/*
 * Base activity whose helpers decode drawable resources, rescale them to the current screen, and
 * set them as the background or image of a view looked up by id. getScaledImageBitmap does the
 * scaling. Each setter finds its view, calls getScaledImageBitmap and wraps the result in a
 * BitmapDrawable. setButtonScaledDrawableState also swaps between two scaled images on touch, and
 * it keeps both drawables in a list held by the activity. The views are found by id in the
 * activity's current content view, so subclasses call these helpers after setContentView.
 */
package com.elsavik.iplasticme.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	/**
	 * Screen width in pixels that the artwork is sized for. An image is scaled by the display
	 * width divided by this value.
	 */
	private static final int DESIGN_WIDTH = 640;
	/**
	 * Drawables made for two-state buttons, two per call of setButtonScaledDrawableState. The list
	 * is created on first use.
	 */
	protected ArrayList<BitmapDrawable> mDrawablesHolder;
	
	public Bitmap getScaledImageBitmap(Activity activity, int drawableId) {
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
		// Float division keeps the ratio from being truncated. For example, a 200x100 source on a
		// 1280 px wide display gets 200 * 2.0 = 400.
		int width = (int)(bitmap.getWidth() * ((float)activity.getWindowManager().getDefaultDisplay().getWidth() / DESIGN_WIDTH));
		DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Dividing by screen density continues the example: at density 1.5, 400 / 1.5 becomes 266
	    // after the int cast.
	    width = (int)(width / metrics.density);
		// The height keeps the source's aspect ratio, so in the example 100 * (266 / 200) gives
		// 133.
		int height = (int)(bitmap.getHeight() * ((float)width / bitmap.getWidth()));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	
	/**
	 * The first drawable id is shown at rest and the second while the button is held down. The
	 * listener, which may be null, runs on release with the button as its view.
	 */
	public void setButtonScaledDrawableState(Activity activity, final Button button, 
											int buttonOnDrawableId, int buttonOffDrawableId, 
											final View.OnClickListener listener) {
		if(mDrawablesHolder == null)
			mDrawablesHolder = new ArrayList<BitmapDrawable>();
		
		Bitmap normalBitmap = getScaledImageBitmap(activity, buttonOnDrawableId);
		Bitmap pressedBitmap = getScaledImageBitmap(activity, buttonOffDrawableId);
		BitmapDrawable normalDrawable = new BitmapDrawable(activity.getResources(), normalBitmap);
		final BitmapDrawable pressedDrawable = new BitmapDrawable(activity.getResources(), pressedBitmap);
		
		mDrawablesHolder.add(normalDrawable);
		mDrawablesHolder.add(pressedDrawable);
		
		button.setBackgroundDrawable(normalDrawable);
		button.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only down and up change the image. Other actions, such as moves, change nothing.
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						button.setBackgroundDrawable(pressedDrawable);
						break;
					case MotionEvent.ACTION_UP:
						button.setBackgroundDrawable(normalDrawable);
						if(listener != null)
							listener.onClick(button);
						break;
				}
				// Returning true consumes every touch event, so the button's own click handling
				// does not run and the listener is reached only through ACTION_UP.
				return true;
			}
		});
	}
	
	/**
	 * buttonId must name a Button in the activity's current layout, or the cast or the later calls
	 * fail.
	 */
	public void setButtonIdScaledDrawableState(Activity activity, int buttonId, 
			int buttonOnDrawableId, int buttonOffDrawableId, 
			View.OnClickListener listener) {
		Button button = (Button)activity.findViewById(buttonId);
		setButtonScaledDrawableState(activity, button, buttonOnDrawableId, buttonOffDrawableId, listener);
	}
	
	@SuppressWarnings("deprecation")
	public void setImageViewIdScaledDrawable(Activity activity, int imageViewId, int drawableId) {
		ImageView iconImageView = (ImageView)activity.findViewById(imageViewId);
		iconImageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), getScaledImageBitmap(activity, drawableId)));
	}
	
	@SuppressWarnings("deprecation")
	public void setButtonIdScaledDrawable(Activity activity, int buttonId, int drawableId) {
		Button iconButton = (Button)activity.findViewById(buttonId);
		iconButton.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), getScaledImageBitmap(activity, drawableId)));
	}
	
	/**
	 * Unlike the other helpers, this sets the image drawable of an ImageButton, not its
	 * background.
	 */
	public void setImageButtonIdScaledDrawable(Activity activity, int imageButtonId, int drawableId) {
		ImageButton iconButton = (ImageButton)activity.findViewById(imageButtonId);
		iconButton.setImageDrawable(new BitmapDrawable(activity.getResources(), getScaledImageBitmap(activity, drawableId)));
	}
	
}
