/*
 * Start screen that picks the pro or regular layout from a string resource and scales its artwork.
 * When another resource enables ads, it sets up and shows several ad networks. The photo flow runs
 * in steps through onActivityResult: picking or taking a photo returns a URI, startAviary passes
 * that URI to the editor, and the editor's result is decoded, written as a PNG to the cache
 * directory and passed to PhotoManipulationActivity. The ad objects are kept in fields so the
 * lifecycle methods can pause, resume, stop and destroy them under the same ads check.
 * mAlertDialog holds the one remove-ads dialog so it can be cancelled when replaced or destroyed.
 */
package com.elsavik.iplasticme.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.aviary.android.feather.FeatherActivity;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.revmob.RevMob;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.elsavik.gymgoals.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainActivity extends BaseActivity {

	/**
	 * Flag values, compared case-insensitively with the app_pro and ads_enabled string resources.
	 */
	private static final String	APP_PRO				= "1";
	private static final String ADS_ENABLED			= "1";
	/**
	 * Values for the app_store resource. Only the Amazon value is compared, and any other value
	 * leads to the Google Play keys.
	 */
	private static final String APPSTORE_TYPE_AMAZON = "2";
	private static final String APPSTORE_TYPE_GOOGLE_PLAY = "1";
	
	/**
	 * Request codes that onActivityResult switches on to tell the gallery, camera and editor
	 * results apart.
	 */
	private static final int REQUEST_CODE_AVIARY = 3;
	private static final int REQUEST_CODE_NEW_PHOTO = 2;
	private static final int REQUEST_CODE_SELECT_PHOTO = 1;
	
	private AdView mAdView;
	
	private Chartboost mChartboost;
	private RevMob mRevMob;
	private RevMobFullscreen mRevMobFullscreen;
	private Dialog mAlertDialog;
	
	public static void show(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// resizeImages repeats this check to skip the no-ads and remove-ads buttons in the pro
		// case.
		if(this.getString(R.string.app_pro).equalsIgnoreCase(APP_PRO))
			setContentView(R.layout.activity_main_pro);
		else 
			setContentView(R.layout.activity_main);
		// Runs after setContentView because the helpers find their views by id.
		resizeImages();
		
		// showAds uses the objects these init calls create, so it comes last. initAdMob also needs
		// the banner container from the layout set above.
		if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
			initRevMob();
			initAppLovin();
			initChartBoost();
			initAdMob();
			showAds();
		}
	}
	
	/**
	 * Because of the argument order, each *_off image is the one at rest and each *_on image is
	 * the one shown while pressed.
	 */
	public void resizeImages () {
		setButtonIdScaledDrawableState(this, R.id.information_button, R.drawable.btn_information_off, R.drawable.btn_information_on, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onInformationClick(v);
					}
				});
		setButtonIdScaledDrawableState(this, R.id.help_button, R.drawable.btn_help_off, R.drawable.btn_help_on, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onHelpClick(v);
					}
				});
		setImageViewIdScaledDrawable(this, R.id.logo_image_view, R.drawable.logo);
		setButtonIdScaledDrawable(this, R.id.select_photo_button, R.drawable.btn_select_photo);
		setButtonIdScaledDrawable(this, R.id.new_photo_button, R.drawable.btn_new_photo);
		if(!this.getString(R.string.app_pro).equalsIgnoreCase(APP_PRO)) {
			setButtonIdScaledDrawable(this, R.id.no_ads_button, R.drawable.btn_no_ads);
			setButtonIdScaledDrawable(this, R.id.remove_ads_button, R.drawable.btn_remove_ads);
		}
		setButtonIdScaledDrawable(this, R.id.instructions_button, R.drawable.btn_instructions);
		setButtonIdScaledDrawable(this, R.id.like_us_button, R.drawable.btn_like_us);
		setButtonIdScaledDrawable(this, R.id.more_game_button, R.drawable.btn_more_game);
		setButtonIdScaledDrawable(this, R.id.free_game_button, R.drawable.btn_free_game);
		setImageViewIdScaledDrawable(this, R.id.copyright_image_view, R.drawable.copyright);
	}
	
	private void initAppLovin() {
		AppLovinSdk.initializeSdk(this);
	}
	
	/**
	 * The Google Play id and signature are used unless app_store equals the Amazon value.
	 */
	private void initChartBoost() {
		String chartboostId = this.getString(R.string.key_chartboost_google_app_id);
		String chartboostSig = this.getString(R.string.key_chartboost_google_app_signature);
		
		if(this.getString(R.string.app_store).equalsIgnoreCase(APPSTORE_TYPE_AMAZON)) {
			chartboostId = this.getString(R.string.key_chartboost_amazon_app_id);
			chartboostSig = this.getString(R.string.key_chartboost_amazon_app_signature);
		}
		
		Log.i("TEST", "CHARBOOST APP ID " + chartboostId);
		
		// The shared instance is kept in mChartboost. showAds, onStop, onDestroy and onBackPressed
		// all use it.
		mChartboost = Chartboost.sharedChartboost();
		mChartboost.onCreate(this, chartboostId, chartboostSig, null);
	}
	
	private void initRevMob() {
		String revmobId = this.getString(R.string.key_revmob_google_app_id);
		if(this.getString(R.string.app_store).equalsIgnoreCase(APPSTORE_TYPE_AMAZON))
			revmobId = this.getString(R.string.key_revmob_amazon_app_id);
		
		Log.i("TEST", "REVMOB APP ID " + revmobId);
		mRevMob = RevMob.start(this, revmobId);
		// The fullscreen ad is created here, and both showAds and onFreeGameClick show it.
		mRevMobFullscreen = mRevMob.createFullscreen(this, null);
	}
	
	private void initAdMob() {
		
		String admobId = this.getString(R.string.key_admob_publisher_id);
		// The banner is built in code and kept in mAdView so onPause, onResume and onDestroy can
		// reach it.
		mAdView = new AdView(this);
	    mAdView.setAdUnitId(admobId);
	    mAdView.setAdSize(AdSize.BANNER);
	    // Find the Ad Container
	    ViewGroup view = (ViewGroup)findViewById(R.id.banner);
	    // Add the AdView to it
	    view.addView(mAdView);
	    Log.i("TEST", "ADMOB ID " + admobId);
	    
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    // Begin loading the banner.
	    mAdView.loadAd(adRequest);
	}
	
	/**
	 * Each network is skipped if its object was not created. AppLovin is called directly because
	 * initAppLovin keeps no object.
	 */
	private void showAds() {
		if(mChartboost != null) {
			mChartboost.onStart(this);
		    mChartboost.startSession();
		    mChartboost.cacheInterstitial();
			mChartboost.cacheMoreApps();
		    mChartboost.showInterstitial();
		}
		
		if(mRevMobFullscreen != null) {
			mRevMobFullscreen.show();
		}
		
		if(mRevMob != null)
			mRevMob.showPopup(this);
		
		AppLovinInterstitialAd.show(this);
	}
	
	  @Override
	  protected void onStart() {
	    super.onStart();
	  }
	  
	  @Override
	  protected void onPause() {
		// With ads off, mAdView is never assigned, so nothing is paused.
		if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
			if(mAdView != null)
			    mAdView.pause();
		}
	    
	    super.onPause();
	  }

	  @Override
	  protected void onResume() {
	    super.onResume();
	    if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
	    	if(mAdView != null)
	    		mAdView.resume();
	    }
	  }
	  
	  @Override
	  public void onStop() {
		// Chartboost's stop is paired with the onStart call made in showAds.
		if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
			if(mChartboost != null)
				mChartboost.onStop(this);
		}
	    super.onStop();
	  }

	  @Override
	  protected void onDestroy() {
		  if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
			  if(mChartboost != null)
				  mChartboost.onDestroy(this);
			  if(mAdView != null)
				  mAdView.destroy();
		  }
		  
		  // A remove-ads dialog that is still open is cancelled so it does not outlive the
		  // activity.
		  if(mAlertDialog != null) {
			  mAlertDialog.cancel();
			  mAlertDialog = null;
		  }
	    super.onDestroy();
	  }
	  
	/**
	 * With ads on, Chartboost gets the back press first, and the activity only goes back when it
	 * returns false. This relies on initChartBoost having set mChartboost under the same flag.
	 */
	@Override
	public void onBackPressed() {
		if(this.getString(R.string.ads_enabled).equalsIgnoreCase(ADS_ENABLED)) {
			if(!mChartboost.onBackPressed()) {
			    super.onBackPressed();
			}
		}else {
			super.onBackPressed();
		}
	}
	
	public void onInformationClick(View sender) {
		InformationActivity.show(this);
	}
	
	public void onHelpClick(View sender) {
		HelpActivity.show(this);
	}
	
	/**
	 * Opens a chooser over any app that returns image content. Its result arrives as
	 * REQUEST_CODE_SELECT_PHOTO.
	 */
	public void onSelectPhotoClick(View sender) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, getString(R.string.select_photo_message)), REQUEST_CODE_SELECT_PHOTO);
	}
	
	/**
	 * If starting the camera throws, for example when no app handles the capture action, the
	 * gallery picker opens instead.
	 */
	public void onNewPhotoClick(View sender) {
		try{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	     	startActivityForResult(cameraIntent, REQUEST_CODE_NEW_PHOTO);
		}catch(Exception e) {
			onSelectPhotoClick(null);
		}
	}
	
	public void onNoAdsClick(View sender) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_no_ads)));
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(i);
	}
	
	public void onInstructionsClick(View sender) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_instructions)));
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(i);
	}
	
	public void onLikeUsClick(View sender) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.url_like_us)));
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		startActivity(i);
	}
	
	public void onRemoveAdsClick(View sender) {
		showRemoveAdsDialog();
	}
	
	/**
	 * Does nothing when ads are off, since mChartboost is then null.
	 */
	public void onMoreGamesClick(View sender) {
		if(mChartboost != null) 
			mChartboost.showMoreApps();
	}
	
	/**
	 * Shows the same RevMob fullscreen ad and popup as showAds. Both are skipped when ads are off
	 * and the fields are null.
	 */
	public void onFreeGameClick(View sender) {
		if(mRevMobFullscreen != null) {
			mRevMobFullscreen.show();
		}
		
		if(mRevMob != null)
			mRevMob.showPopup(this);
	}
	
	/**
	 * Any dialog still held is cancelled first, so only one remove-ads dialog is open at a time.
	 */
	private void showRemoveAdsDialog() {
		if(mAlertDialog != null) {
			mAlertDialog.cancel();
			mAlertDialog = null;
		}
		
		// The positive button is labelled no and the negative one yes. The yes button opens the
		// url_no_ads address. Both buttons cancel the dialog and clear the field.
		mAlertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.remove_ads_title)).
		setMessage(getString(R.string.remove_ads_message)).
		setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAlertDialog.cancel();
				mAlertDialog = null;
			}
		}).
		setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_no_ads)));
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				startActivity(i);
				mAlertDialog.cancel();
				mAlertDialog = null;
			}
		}).
		show();
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results, and results without data, are ignored.
		if(resultCode == RESULT_OK && data != null) {
			switch(requestCode) {
				case REQUEST_CODE_SELECT_PHOTO:
					Uri selectedImageUri = data.getData();
					if(selectedImageUri != null) {
						startAviary(selectedImageUri);
					}
					break;
				case REQUEST_CODE_NEW_PHOTO:
					// A camera app that returns no data or no URI (only a thumbnail) ends the flow
					// here without opening the editor.
					Uri newImageUri = data.getData();
					if(newImageUri != null) {
						startAviary(newImageUri);
					}
					break;
				// The editor's result carries the edited image's URI as its data. The extras are
				// only checked for null and are not read.
				case REQUEST_CODE_AVIARY:
					Uri imageUri = data.getData();
					Bundle extra = data.getExtras();
					if(extra != null) {
						Bitmap bitmap = null;
						try {
							// A failed load is printed and leaves bitmap null, which ends this
							// case with nothing shown.
							bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(bitmap != null) {
							// Every edit writes to the same cache file name, so each new edit
							// replaces the previous file.
							File cacheFile = new File(this.getCacheDir(), this.getString(R.string.file_cache_name));
							FileOutputStream out;
							try {
								out = new FileOutputStream(cacheFile);

								try {
									// A false return from compress becomes an IOException, which
									// skips the show and delete below. The finally block still
									// closes the stream.
									if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
										throw new IOException("The PNG was not written");
								} finally {
									out.close();
								}
					            
								// Only a written file is shown.
								PhotoManipulationActivity.show(this, cacheFile.getAbsolutePath());
					            
					            // After the PNG copy is written and shown, the editor's output is
					            // deleted through the content resolver. Any failure is caught and
					            // printed below.
					            this.getContentResolver().delete(imageUri, null, null);
					            
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// The bitmap is recycled whether or not the write worked, since only
							// the PNG file is passed on.
							bitmap.recycle();
						}
					}
					break;
			}
		}
	}
	
	/**
	 * The editor gets the image URI as its data and the secret from a string resource as an extra.
	 * Its result comes back under REQUEST_CODE_AVIARY.
	 */
	private void startAviary(Uri uri) {
		Intent newIntent = new Intent(MainActivity.this, FeatherActivity.class);
		newIntent.setData(uri);
		newIntent.putExtra("extra-api-key-secret", this.getString(R.string.key_aviary_secret));
		startActivityForResult(newIntent, REQUEST_CODE_AVIARY);
	}
	
	/**
	 * Resolves a URI to a file path through the MediaStore DATA column. If the query gives no
	 * cursor, it falls back to the URI's own path, and a null URI returns null.
	 */
	public String getPath(Uri uri) {
	    String selectedImagePath = null;
	    String[] projection = {MediaStore.Images.Media.DATA};

	    if (uri != null) {
	        Cursor cursor = managedQuery(uri, projection, null, null, null);

	        if (cursor != null) {
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            selectedImagePath = cursor.getString(column_index);
	        } else
	            selectedImagePath = uri.getPath();
	    }
	    return selectedImagePath;
	}
	
}
