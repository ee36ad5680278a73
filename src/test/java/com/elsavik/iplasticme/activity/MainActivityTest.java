/*
 * Drives MainActivity and the screens it opens under Robolectric, checking image scaling,
 * navigation, photo editing and ads. The ad SDK classes on the test class path only log each call,
 * under one tag per SDK, so ad behaviour is checked by comparing the messages that logs joins. The
 * shadow activity catches every screen start, and getNextStartedActivity removes each intent it
 * returns, so tests read intents in the order the app started them. Tests that need other string
 * values fill sBuild and launch BuildOf, and clearBuild empties the map after each test.
 */
package com.elsavik.iplasticme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aviary.android.feather.FeatherActivity;
import com.elsavik.gymgoals.R;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** String resources of another build, read by BuildOf in place of the shipped ones. */
	private static final Map<Integer, String> sBuild = new HashMap<>();

	/**
	 * Only getString(int) consults sBuild; lookups such as getText or getBoolean still read the
	 * shipped values.
	 */
	public static class BuildOf extends MainActivity {
		private Resources mResources;

		@Override
		public Resources getResources() {
			// The Resources is built once and cached, so every call returns the same object.
			// Entries put into sBuild later are still seen, because getString reads the map on
			// each call.
			if(mResources == null) {
				Resources base = super.getResources();
				// It shares the activity's assets, metrics and configuration, so layouts,
				// drawables and every string not in sBuild resolve as in the shipped build.
				mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						return sBuild.containsKey(id) ? sBuild.get(id) : super.getString(id);
					}
				};
			}
			return mResources;
		}
	}

	@After
	public void clearBuild() {
		sBuild.clear();
	}

	/**
	 * setup runs create, start, post-create, resume and visible, so the layout is attached and the
	 * ads have started before a test clicks anything.
	 */
	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Joins the messages of one tag in logging order with "; ". It gives an empty string when the
	 * tag logged nothing, which the ads-off test relies on.
	 */
	private static String logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("; "));
	}

	/**
	 * Measures the drawable set as the view's background rather than the view itself, so the
	 * result does not depend on layout passes.
	 */
	private static int width(Activity activity, int viewId) {
		return activity.findViewById(viewId).getBackground().getIntrinsicWidth();
	}

	/**
	 * The event has position and times of zero and goes through the view's normal touch dispatch,
	 * unlike performClick.
	 */
	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/**
	 * Consumes the next started intent and checks that it is a browsable view of the URL held in
	 * the given string resource.
	 */
	private static void assertOpens(Activity activity, int urlId) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(activity.getString(urlId)), intent.getData());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	/**
	 * Writes a black 64 by 48 PNG to the files directory, overwriting any earlier one, and returns
	 * its file URI so the app can open it like a picked image.
	 */
	private static Uri photo(Activity activity) throws Exception {
		File file = new File(activity.getFilesDir(), "picked.png");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file);
	}

	@Test
	public void launcherOpensHomeScreenScaledAndStartsAds() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Builds whichever class the manifest's launch intent names, so the test fails if
		// MainActivity stops being the launcher activity.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

		assertTrue(main instanceof MainActivity);
		// The 640-pixel design on the 320-pixel screen: every image at half its size.
		assertEquals(240, width(main, R.id.logo_image_view));
		assertEquals(60, width(main, R.id.information_button));

		assertTrue(((ViewGroup)main.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
		// The 320x50 comes from AdSize.BANNER's toString. The order is checked too, since logs
		// keeps logging order.
		assertEquals("loadAd admob-publisher-id 320x50; resume admob-publisher-id", logs("AdMob"));
		assertEquals("start revmob-google-app-id; showFullscreen revmob-google-app-id; showPopup revmob-google-app-id", logs("RevMob"));
		assertEquals("initializeSdk com.elsavik.gymgoals; show com.elsavik.gymgoals", logs("AppLovin"));
		// Only the first and last Chartboost entries are fixed, so other calls may come between
		// onCreate and the final cache and show.
		assertTrue(logs("Chartboost").startsWith("onCreate chartboost-google-app-id chartboost-google-app-signature"));
		assertTrue(logs("Chartboost").endsWith("cacheMoreApps chartboost-google-app-id; showInterstitial chartboost-google-app-id"));
	}

	@Test
	public void informationButtonShowsPressedArtAndOpensInformation() {
		MainActivity main = home();
		View button = main.findViewById(R.id.information_button);
		Drawable rest = button.getBackground();
		// Pressing swaps in a different background but starts nothing; only the release below
		// starts the screen.
		touch(button, MotionEvent.ACTION_DOWN);
		assertNotSame(rest, button.getBackground());
		assertNull(shadowOf(main).getNextStartedActivity());
		touch(button, MotionEvent.ACTION_UP);
		// The release must restore the very same Drawable object, not just an equal one.
		assertSame(rest, button.getBackground());

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(InformationActivity.class.getName(), started.getComponent().getClassName());
		// The enter animation is recorded on MainActivity, the activity that started the new
		// screen.
		assertEquals(R.anim.slide_up, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

		InformationActivity information = Robolectric.buildActivity(InformationActivity.class, started).setup().get();
		assertEquals(280, width(information, R.id.information_image_view));
		information.findViewById(R.id.rate_button).performClick();
		assertOpens(information, R.string.url_rate_us);
		information.findViewById(R.id.back_button).performClick();
		assertTrue(information.isFinishing());
		// This is read after the click has finished the screen, so it checks the transition that
		// finish itself set.
		assertEquals(R.anim.slide_down, shadowOf(information).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void helpButtonOpensHelpAndBackClosesIt() {
		MainActivity main = home();
		View button = main.findViewById(R.id.help_button);
		// The press and release together follow the same touch path as a finger tap.
		touch(button, MotionEvent.ACTION_DOWN);
		touch(button, MotionEvent.ACTION_UP);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());

		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, started).setup().get();
		assertEquals(280, width(help, R.id.help_image_view));
		help.findViewById(R.id.back_button).performClick();
		assertTrue(help.isFinishing());
		// HelpActivity.finish sets this after super.finish.
		assertEquals(R.anim.slide_down, shadowOf(help).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void galleryPhotoIsEditedCachedAsPngAndShown() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.select_photo_button).performClick();
		// The picker goes out wrapped in a chooser; the GET_CONTENT intent inside it asks for any
		// image type.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());

		// Results are matched to the started chooser intent, as with startActivityForResult. A
		// cancelled pick must start nothing.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		Uri picked = photo(main);
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(FeatherActivity.class.getName(), edit.getComponent().getClassName());
		// The picked URI reaches the editor unchanged, with the secret under the extra key the
		// editor reads.
		assertEquals(picked, edit.getData());
		assertEquals("aviary-secret", edit.getStringExtra("extra-api-key-secret"));

		// The editor class copies its input, sets its result and finishes inside onCreate, so the
		// result is ready right after setup.
		Activity editor = Robolectric.buildActivity(FeatherActivity.class, edit).setup().get();
		Intent edited = shadowOf(editor).getResultIntent();
		// Robolectric's MediaStore decodes no file: it is told the size of the editor's output.
		ShadowBitmapFactory.provideWidthAndHeightHints(edited.getData(), 64, 48);
		// Feeds the editor's own result code and intent back to MainActivity, as Android would on
		// return.
		shadowOf(main).receiveResult(edit, shadowOf(editor).getResultCode(), edited);

		File cached = new File(main.getCacheDir(), "edited_photo.png");
		// Bytes 1 to 3 of the PNG signature are the ASCII letters PNG, so this checks the cached
		// file's format.
		assertEquals("PNG", new String(Files.readAllBytes(cached.toPath()), 1, 3, "US-ASCII"));
		// The cached image keeps the 64-pixel width given by the hint above.
		assertEquals(64, ImageIO.read(cached).getWidth());
		// The editor's output is removed through the content resolver, and it must be the first
		// delete recorded.
		assertEquals(edited.getData(), shadowOf(main.getContentResolver()).getDeleteStatements().get(0).getUri());

		// The photo screen must be the very next start, so nothing else may start between editing
		// and showing.
		Intent shown = shadowOf(main).getNextStartedActivity();
		PhotoManipulationActivity photo = Robolectric.buildActivity(PhotoManipulationActivity.class, shown).setup().get();
		ImageView image = photo.findViewById(R.id.photo_image_view);
		assertEquals(64, ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cameraPhotoGoesToEditorAndNoCameraOffersGallery() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.new_photo_button).performClick();
		Intent camera = shadowOf(main).getNextStartedActivity();
		// With activity checks still off, Robolectric records the capture intent even though no
		// camera app is installed.
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

		// A result with no data URI, or with no intent at all, must start nothing.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		Uri taken = photo(main);
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(taken));
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(FeatherActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(taken, edit.getData());

		// A device with the system chooser and no camera app.
		ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(chooser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(chooser, filter);
		// From here, startActivity throws ActivityNotFoundException for any intent no registered
		// activity handles. The capture intent therefore fails, and only the chooser registered
		// above can start.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.new_photo_button).performClick();
		// The app must fall back to a chooser once the camera cannot be started.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void linkButtonsOpenTheirPages() {
		MainActivity main = home();
		// Each click must start exactly one browser view, since assertOpens takes the next intent
		// in turn.
		main.findViewById(R.id.no_ads_button).performClick();
		assertOpens(main, R.string.url_no_ads);
		main.findViewById(R.id.instructions_button).performClick();
		assertOpens(main, R.string.url_instructions);
		main.findViewById(R.id.like_us_button).performClick();
		assertOpens(main, R.string.url_like_us);
	}

	@Test
	public void removeAdsDialogAsksReplacesAndIsCancelledOnLeaving() {
		// The controller is kept so the activity can be taken through pause, stop and destroy at
		// the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View removeAds = main.findViewById(R.id.remove_ads_button);

		removeAds.performClick();
		AlertDialog first = (AlertDialog)ShadowDialog.getLatestDialog();
		removeAds.performClick();
		AlertDialog second = (AlertDialog)ShadowDialog.getLatestDialog();
		// The second click must dismiss the first dialog before showing its own, so at most one
		// dialog stays open.
		assertFalse(first.isShowing());
		// On this dialog the negative button carries the Yes label and is the one that opens the
		// no-ads page.
		assertEquals("Yes", second.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The button's listener and the dismissal run from messages posted to the main looper, so
		// the looper is idled before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.isShowing());
		assertOpens(main, R.string.url_no_ads);

		removeAds.performClick();
		AlertDialog declined = (AlertDialog)ShadowDialog.getLatestDialog();
		// The positive button declines: it closes the dialog and starts nothing.
		declined.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(declined.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		removeAds.performClick();
		AlertDialog left = (AlertDialog)ShadowDialog.getLatestDialog();
		// Destroying the activity while the dialog is open must dismiss it.
		controller.pause().stop().destroy();
		assertFalse(left.isShowing());
	}

	@Test
	public void moreGamesAndFreeGameShowOffers() {
		MainActivity main = home();
		// Drops the start-up entries, so only the two clicks' entries are compared.
		ShadowLog.clear();
		main.findViewById(R.id.more_game_button).performClick();
		assertEquals("showMoreApps chartboost-google-app-id", logs("Chartboost"));
		main.findViewById(R.id.free_game_button).performClick();
		// The free-game button shows both RevMob ads, fullscreen first.
		assertEquals("showFullscreen revmob-google-app-id; showPopup revmob-google-app-id", logs("RevMob"));
	}

	@Test
	public void amazonStoreUsesAmazonKeys() {
		// Read by BuildOf in place of the shipped app_store string; the test expects 2 to select
		// the Amazon keys.
		sBuild.put(R.string.app_store, "2");
		Robolectric.buildActivity(BuildOf.class).setup();
		assertTrue(logs("Chartboost").startsWith("onCreate chartboost-amazon-app-id chartboost-amazon-app-signature"));
		assertTrue(logs("RevMob").startsWith("start revmob-amazon-app-id"));
	}

	@Test
	public void backClosesTheAdFirstThenLeaves() {
		MainActivity main = home();
		// The first Back is taken by the interstitial shown at start-up, so the activity stays.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void lifecycleReachesBannerAndChartboost() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Clears the start-up entries, so only the lifecycle calls below are compared.
		ShadowLog.clear();
		controller.pause().resume().pause().stop().destroy();
		// Every pause and resume reaches the banner, and destroy reaches it once; stop leaves no
		// AdMob entry.
		assertEquals("pause admob-publisher-id; resume admob-publisher-id; pause admob-publisher-id; destroy admob-publisher-id", logs("AdMob"));
		// Chartboost hears only stop and destroy; pause and resume send it nothing.
		assertEquals("onStop chartboost-google-app-id; onDestroy chartboost-google-app-id", logs("Chartboost"));
	}

	@Test
	public void withAdsOffNoAdIsTouchedAndBackLeaves() {
		// A zero ads_enabled string turns the ads off, so no SDK may log anything, not even on the
		// lifecycle calls below.
		sBuild.put(R.string.ads_enabled, "0");
		ActivityController<BuildOf> controller = Robolectric.buildActivity(BuildOf.class).setup();
		// With no ad shown at start-up, the first Back finishes.
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// The tag is passed as the failure message, so a failure names the SDK that logged.
		for(String tag : Arrays.asList("AdMob", "Chartboost", "RevMob", "AppLovin"))
			assertEquals(tag, "", logs(tag));
	}

	@Test
	public void getPathReadsMediaDataElseUriPath() {
		MainActivity main = home();
		Uri answered = Uri.parse("content://gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] {{"/sdcard/DCIM/7.jpg"}});
		// The registered cursor answers queries on this one URI with a single DATA row.
		shadowOf(main.getContentResolver()).setCursor(answered, cursor);
		// A URI that has a cursor gives the file path from its DATA column.
		assertEquals("/sdcard/DCIM/7.jpg", main.getPath(answered));
		// With no cursor for the URI, getPath falls back to the URI's own path.
		assertEquals("/images/8", main.getPath(Uri.parse("content://unknown/images/8")));
		// A null URI gives null instead of throwing.
		assertNull(main.getPath(null));
	}
}
