/*
 * Displays one image file. show puts the file's path in the intent under EXTRA_PHOTO_PATH, and
 * onCreate reads it back and decodes that file into the layout's image view.
 */
package com.elsavik.iplasticme.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.elsavik.gymgoals.R;

/**
 * Shows the edited photo that MainActivity cached.
 */
public class PhotoManipulationActivity extends BaseActivity {

	private static final String EXTRA_PHOTO_PATH = "photo_path";
	
	public static void show(Context context, String photoPath) {
		context.startActivity(new Intent(context, PhotoManipulationActivity.class).putExtra(EXTRA_PHOTO_PATH, photoPath));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_manipulation);
		
		ImageView photoImageView = (ImageView)findViewById(R.id.photo_image_view);
		// A missing path or a file that cannot be decoded gives a null bitmap, which leaves the
		// view empty.
		photoImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PHOTO_PATH)));
	}
	
}
