package com.quanotra.filemanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanotra.filemanager.R;
import com.quanotra.filemanager.settings.AppConfig;
import com.quanotra.filemanager.settings.UsageTracker;
import com.quanotra.filemanager.update.UpdateChecker;

/**
 * An activity that can show an interstitial and rate/recommend the app on
 * exit. It also supports banner ads on the top and bottom.
 * 
 */
public class BaseAdActivity extends FragmentActivity {

	/**
	 * Frequency when to ask review. Default is 2.
	 */
	protected int reviewInterval = 2;

	/**
	 * Frequency when to show interstitial at startup. Default is every launch.
	 */
	protected int countInterval = 1;

	/**
	 * Frequency when to recommend the app to friends. Default is 3.
	 */
	protected int recommendInterval = 3;

	/**
	 * Must show interstitial during activity startup. Note that its frequency is
	 * controlled by countInterval field. Disabled by default.
	 */
	protected boolean interstitialOnStart;

	/**
	 * Must show interstitial when back is pressed before exit. It is disabled by
	 * default.
	 */
	protected boolean interstitialOnExit;

	/**
	 * Must show rate dialog on exit. It is disabled by default.
	 */
	protected boolean rateEnabled;

	/**
	 * Must recommend the app to friends. It is disabled by default.
	 */
	protected boolean recommendEnabled;

	/**
	 * Set by the hardware back key and never cleared. After one back press, the top back button
	 * also exits through super.onBackPressed instead of finish.
	 */
	private boolean backPressed;
	/**
	 * For banner at the top. May be absent. It is an activity member for easy
	 * life cycle management
	 */
	private AdView topAdView;

	/**
	 * For banner at the bottom. May be absent. It is an activity member for
	 * easy life cycle management
	 */
	private AdView bottomAdView;

	/**
	 * An interstitial displayed periodically during startup or exit as needed.
	 * Null on emulators.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * A sharedpreferences instance to track usage counts for reviews,
	 * interstitials and recommendations
	 */
	private SharedPreferences prefs;

	/**
	 * The editor used to save the counters
	 */
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Set once the exit flow has offered a rate dialog or a recommendation. The next back then
	 * exits without asking again.
	 */
	private boolean exitHandled;

	/**
	 * Loads an instertitial
	 */
	final void loadInterstitialAd() {
		// Build fingerprints starting with "generic" mark emulators. interstitialAd is created
		// only off emulators, so this guard keeps a null field from being used.
		if (!android.os.Build.FINGERPRINT.startsWith("generic")) {
			AppConfig config = new AppConfig(this);

			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addKeyword(config.getAdsKeywords()).build();

			// Begin loading your interstitial.
			interstitialAd.setAdListener(new InterstitialListener(this, interstitialAd));
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Counts exit attempts in prefs and requires reviewInterval > 0, since zero throws
	 * ArithmeticException. The counter restarts at 1, so only the first round is reviewInterval
	 * calls long. With 3 the results are false, false, true, false, true; with the default 2 it is
	 * true from the second call on.
	 */
	private boolean shouldAskReview() {
		int questioned = prefs.getInt("REVIEW_TO_ASK", 0);
		questioned++;
		int stored = questioned;
		if (questioned % reviewInterval == 0) { // Reset after a round
			stored = 1;
		}
		prefsEditor.putInt("REVIEW_TO_ASK", stored);
		prefsEditor.commit();
		// questioned never exceeds reviewInterval, so this is true only on the call that completes
		// a round.
		return questioned >= reviewInterval;
	}

	/**
	 * Requires countInterval > 0. The stored count returns to 0 on a hit, so this is true every
	 * countInterval-th call. With the default 1 it is true on every launch.
	 */
	private boolean shouldShowInterstitial() {
		int shown = prefs.getInt("COUNT", 0);
		shown++;
		if (shown % countInterval == 0) { // Reset after a round
			shown = 0;
		}
		prefsEditor.putInt("COUNT", shown);
		prefsEditor.commit();
		return shown % countInterval == 0;
	}

	/**
	 * Works like shouldAskReview: the restart at 1 makes later rounds recommendInterval - 1 calls
	 * long. With 3 it is true on the 3rd, 5th and 7th call.
	 */
	private boolean shouldRecommend() {
		int shown = prefs.getInt("RECOMMEND_COUNT", 0);
		shown++;
		int stored = shown;
		if (shown % recommendInterval == 0) { // Reset after a round
			stored = 1;
		}
		prefsEditor.putInt("RECOMMEND_COUNT", stored);
		prefsEditor.commit();
		return shown % recommendInterval == 0;
	}

	/**
	 * Loads the banner ads and shows the interstitial when it is due.
	 * 
	 * @param topViewId
	 *            Refers to top ad view id used in the layout. If absent, no top
	 *            ad view is loaded.
	 * @param bottomViewId
	 *            Refers to bottom ad view id used in the layout. If absent, no
	 *            bottom ad view is loaded.
	 */
	protected void loadBannerAds(FragmentActivity callerActivity, int topViewId, int bottomViewId) {

		AppConfig config = new AppConfig(this);
		// Counters live in a private preferences file named after the caller's class, so each
		// activity class keeps its own counts. prefs is assigned only here, so this must run
		// before handleBack when rateEnabled or recommendEnabled is set.
		prefs = callerActivity.getSharedPreferences(
				callerActivity.getClass().getCanonicalName(), Context.MODE_PRIVATE);

		prefsEditor = prefs.edit();
		if (!android.os.Build.FINGERPRINT.startsWith("generic")) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addKeyword(config.getAdsKeywords()).build();

			// A missing id makes findViewById return null, and the next line throws. The exception
			// is swallowed and the field stays null, which the lifecycle methods check. A view
			// that is not an AdView fails the cast and also leaves the field unset.
			try {
				topAdView = (AdView) findViewById(topViewId);
				topAdView.setAdListener(new BannerListener(this, topAdView));
				topAdView.loadAd(adRequest);
			} catch (Exception ex) {
			}
			try {
				bottomAdView = (AdView) findViewById(bottomViewId);
				bottomAdView.setAdListener(new BannerListener(this, bottomAdView));
				bottomAdView.loadAd(adRequest);
			} catch (Exception ex) {
			}

			// The counter advances on every startup with interstitialOnStart set, whether or not
			// an ad is loaded.
			if (this.interstitialOnStart && this.shouldShowInterstitial()) {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}
	}

	/**
	 * Adds additional menu items on Menu button pressed. Default implementation
	 * does nothing. Must add to the bottom of the list.
	 * 
	 * @param menu
	 */
	protected void addMenuItems(final Menu menu) {

	}

	/**
	 * Reached from CrashHandler for any thread. It passes the throwable to
	 * ForceCloseExceptionHandaling as a Serializable extra, then finishes this activity and kills
	 * the process. Nothing after killProcess runs.
	 */
	public void handleCrash(final Thread thread, final Throwable throwable) {
		Log.e("Alert", "Lets See if it Works !!!paramThread:::" + thread
				+ "paramThrowable:::" + throwable);
		// A background thread may have no Looper to toast on, so the toast goes to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseAdActivity.this, "Alert uncaughtException111", Toast.LENGTH_LONG)
						.show();
			}
		});
		Intent intent = new Intent(BaseAdActivity.this,
				ForceCloseExceptionHandaling.class);
		intent.putExtra("Exception", throwable);
		startActivity(intent);
		BaseAdActivity.this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Overrides the back button on the top of activity
	 * 
	 * @param view
	 */
	public void back(View view) {
		handleBack();
	}

	public void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Called from both the hardware back key and the top back button. The first call may show a
	 * rate dialog or a share chooser instead of leaving. exitHandled makes the following call
	 * leave directly.
	 */
	public void handleBack() {
		if (exitHandled) {
			if (backPressed) {
				if (interstitialOnExit && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				super.onBackPressed();
			} else {
				finish();
			}
			return;
		}

		UsageTracker tracker = new UsageTracker(this);
		// Ask for a review if not yet asked
		if (!tracker.isAskReview() && rateEnabled && shouldAskReview()
				&& tracker.isUsageThresholdReached()) {
			exitHandled = true;
			Dialog dialog = DialogUtils.buildRateDialog(this,
					FileUtils.getRateAppText(getResources()),
					FileUtils.getReviewMessage(getResources()),
					DIALOG_RATE_YOUR_APP);
			dialog.show();
		} else {
			if (recommendEnabled) {
				exitHandled = true;
				// Returning keeps the activity open behind the share chooser. exitHandled is
				// already set, so the next back leaves.
				if (shouldRecommend()) {
					recommendApp();
					return;
				}
			}

			// Only the hardware back key reaches the exit interstitial and super.onBackPressed;
			// the top button just finishes.
			if (backPressed) {
				if (interstitialOnExit && interstitialAd != null
						&& interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				super.onBackPressed();
			} else {
				finish();
			}
		}
	}

	/**
	 * Shares a recommendation of the app as plain text
	 */
	protected void recommendApp() {
		String appName = FileUtils.getShareTitle(getResources()) + " ";
		String uri = StoreLinks.getStoreUri(this).toString();
		String intentTitle = (String) getResources().getText(R.string.recommend);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the share title, a blank line, then the store link.
		intent.putExtra(Intent.EXTRA_TEXT, appName + "\n\n" + uri);
		startActivity(Intent.createChooser(intent, intentTitle));
	}

	/**
	 * Should be overriden. Called when ad is shown after received
	 */
	protected void onAdShown() {

	}

	/**
	 * Should be overriden. Called when ad load failed
	 */
	protected void onAdFailed() {

	}

	/**
	 * Request id for showDialog and onCreateDialog; the menu's Rate item uses it.
	 */
	private static final int DIALOG_RATE_YOUR_APP = 342532526;

	/**
	 * Launches store by developer name
	 * 
	 * @param view
	 */
	public void moreApps(View view) {
		try {
			Uri uri = StoreLinks.getDeveloperUri(this);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception ex) {
			DialogUtils.showToast(this, ex.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		backPressed = true;
		handleBack();

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!android.os.Build.FINGERPRINT.startsWith("generic")) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd
					.setAdUnitId("YOUR_AD_UNIT_ID");

			loadInterstitialAd();
		}
		UpdateChecker checker = new UpdateChecker(this, new Handler());
		checker.setManual(false).check();

		// Replaces the handler for every thread in the process with one bound to this instance.
		// Each new BaseAdActivity replaces the previous one.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == DIALOG_RATE_YOUR_APP) {
			dialog = DialogUtils.buildRateDialog(this,
					FileUtils.getRateAppText(getResources()),
					FileUtils.getReviewMessage(getResources()), id);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);

		MenuItem item = menu.findItem(R.id.mnuRateUs);
		// Rate option is shown only while no review has been asked for
		if (item != null) {
			item.setVisible(false);
		}

		UsageTracker tracker = new UsageTracker(this);
		if (!tracker.isAskReview()) {
			item.setVisible(true);
		}

		// Runs after inflation, so subclass items come after those from R.menu.main.
		addMenuItems(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		try {
			// Fields are null when the layout had no matching ad view. Teardown errors are ignored
			// so super.onDestroy still runs.
			if (topAdView != null) {
				topAdView.destroy();
			}
		} catch (Exception ex) {
		}
		try {
			if (bottomAdView != null) {
				bottomAdView.destroy();
			}
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = true;
		if (item.getItemId() == R.id.mnuRateUs) {
			showDialog(DIALOG_RATE_YOUR_APP);
		} else if (item.getItemId() == R.id.mnuMoreApps) {
			moreApps(null);
		} else if (item.getItemId() == R.id.mnuRefFriends) {
			recommendApp();
		} else if (item.getItemId() == R.id.mnuCheckUpdate) {
			UpdateChecker checker = new UpdateChecker(this, new Handler());
			checker.setManual(true).check();
		} else {
			result = super.onMenuItemSelected(featureId, item);
		}

		return result;
	}

	@Override
	public void onPause() {
		try {
			if (topAdView != null) {
				topAdView.pause();
			}
		} catch (Exception ex) {
		}
		try {
			if (bottomAdView != null) {
				bottomAdView.pause();
			}
		} catch (Exception ex) {
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		UpdateChecker checker = new UpdateChecker(this, new Handler());
		checker.check();
		try {
			if (topAdView != null) {
				topAdView.resume();
			}
		} catch (Exception ex) {
		}
		try {
			if (bottomAdView != null) {
				bottomAdView.resume();
			}
		} catch (Exception ex) {
		}
	}

	public void removeAds(View view) {
		try {
			Uri uri = StoreLinks.getAppUri(this);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception ex) {
			DialogUtils.showToast(this, ex.getMessage());
		}
	}

	public void share(View view) {
		recommendApp();
	}
}
