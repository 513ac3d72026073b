/*
 * Drives FileMgrActivity through its main screen under Robolectric. Each test starts from freshly
 * emptied storage and a newly set-up activity, then clicks views, list rows or menu items. It
 * checks the action bar title, the fragment in frame_container, toasts, dialogs and the intents
 * started. The helpers idle the main looper before reading fragments or started intents, so posted
 * transactions and activity starts have already run. The storage panel figures follow from
 * PhoneStorage registering 1000 blocks with 250 free.
 */
package com.quanotra.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quanotra.filemanager.update.UpdateCheckerTest;
import com.quanotra.filemanager.utils.ForceCloseExceptionHandaling;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * This is the root folder, emptied and mounted before each test; tests create or delete
	 * subfolders in it to steer which sections open.
	 */
	private File storage;

	private FileMgrActivity activity;

	/**
	 * Runs before every test, so each one begins on Home with empty storage registered as 1000
	 * blocks with 250 free.
	 */
	@Before
	public void startApp() {
		storage = PhoneStorage.reset();
		activity = Robolectric.setupActivity(FileMgrActivity.class);
		idle();
	}

	/**
	 * Runs the main-looper tasks posted so far, such as fragment transactions and activity starts,
	 * so later reads see their effect.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment section() {
		idle();
		return activity.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private String title() {
		return activity.getActionBar().getTitle().toString();
	}

	/**
	 * Pops the oldest intent not yet read, so each call after a click returns the intent that
	 * click started.
	 */
	private Intent startedIntent() {
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsHomeWithDrawerAndBanner() {
		assertEquals("Home", title());
		assertTrue(section() instanceof HomeFragment);
		ListView drawer = activity.findViewById(R.id.list_slidermenu);
		assertEquals(7, drawer.getAdapter().getCount());
		assertEquals(0, drawer.getCheckedItemPosition());
		// Inflates a fresh row for position 6 instead of reading a laid-out child, which may not
		// exist yet.
		View row = drawer.getAdapter().getView(6, null, drawer);
		assertEquals("Apps", ((TextView) row.findViewById(R.id.title)).getText().toString());
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, ((AdView) activity.findViewById(R.id.ad)).getVisibility());
	}

	@Test
	public void drawerRowOpensItsSectionAndClosesTheDrawer() {
		ListView drawerList = activity.findViewById(R.id.list_slidermenu);
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(drawerList);
		drawerList.performItemClick(null, 3, 3);
		assertEquals("Music", title());
		assertTrue(section() instanceof FileListFragment);
		assertFalse(drawer.isDrawerOpen(drawerList));

		drawerList.performItemClick(null, 6, 6);
		assertEquals("Apps", title());
		assertTrue(section() instanceof AppListFragment);
	}

	@Test
	public void homeTilesOpenTheirFoldersAndAMissingOneToasts() {
		GridView grid = activity.findViewById(R.id.gridview);
		String[] titles = { "Pictures", "Music", "Videos", "Documents", "Apps", "Downloads" };
		// Created so that the Documents tile opens its section; the loop then expects each tile,
		// in grid order, to set the matching title.
		new File(storage, "Documents").mkdir();
		for (int position = 0; position < titles.length; position++) {
			View tile = grid.getAdapter().getView(position, null, grid);
			tile.findViewById(R.id.picture).performClick();
			assertEquals(titles[position], title());
		}

		new File(storage, "Documents").delete();
		// Opens Pictures, then asks for Documents after its folder was removed. The toast appears
		// and the title stays Pictures, and back then pops to Home instead of finishing.
		activity.images(null);
		activity.docs(null);
		assertEquals("Document folder in public directory does not exists.",
				ShadowToast.getTextOfLatestToast());
		assertEquals("Pictures", title());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals("Home", title());
	}

	@Test
	public void storagePanelsShowUsageAndOpenTheirRoots() {
		View device = activity.findViewById(R.id.device_info);
		View sdcard = activity.findViewById(R.id.sdcard_info);
		assertEquals(View.VISIBLE, device.getVisibility());
		assertEquals(View.VISIBLE, sdcard.getVisibility());
		TextView size = device.findViewWithTag("deviceSize");
		assertEquals(storageText(), size.getText().toString());
		// With 250 of 1000 blocks free, 750 are used, which is 75 percent.
		assertEquals(75, ((ProgressBar) sdcard.findViewWithTag("sdcardProgressBar")).getProgress());

		device.performClick();
		assertEquals("Device", title());
		FileListFragment list = (FileListFragment) section();
		assertEquals(storage.getAbsolutePath(), list.directoryModel.getCurrentDir());

		activity.onBackPressed();
		assertTrue(section() instanceof HomeFragment);
		activity.findViewById(R.id.sdcard_info).performClick();
		list = (FileListFragment) section();
		// The SD card panel opens the SECONDARY_STORAGE folder itself, not the mounted external
		// storage.
		assertEquals(System.getenv("SECONDARY_STORAGE"), list.directoryModel.getCurrentDir());
	}

	/**
	 * With 4096-byte blocks, 750 used blocks are 3,072,000 bytes, or 2.93 Mb, and 1000 blocks are
	 * 4,096,000 bytes, or 3.91 Mb. That gives "2.93 Mb /3.91 Mb ", including the trailing spaces.
	 */
	private static String storageText() {
		String used = String.format("%.2f Mb ", 750 * 4096 / (1024.0 * 1024));
		return used + "/" + String.format("%.2f Mb ", 1000 * 4096 / (1024.0 * 1024));
	}

	@Test
	public void communityButtonsShareAndOpenTheStore() {
		// findViewWithTag searches the whole window and returns the first view tagged "7", which
		// here opens Community.
		activity.getWindow().getDecorView().findViewWithTag("7").performClick();
		assertEquals("Community", title());
		ViewGroup community = (ViewGroup) section().getView();

		community.getChildAt(0).performClick();
		// The share button starts a chooser, so the share intent itself sits in the chooser's
		// EXTRA_INTENT.
		Intent share = startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"details?id=com.quanotra.filemanager"));
		community.getChildAt(1).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example Vendor",
				startedIntent().getDataString());
		community.getChildAt(2).performClick();
		assertEquals(Intent.ACTION_VIEW, startedIntent().getAction());
	}

	@Test
	public void menuRatesOnceAndOffersMoreAppsFriendsAndUpdate() {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mnuRateUs).isVisible());

		shadowOf(activity).clickMenuItem(R.id.mnuRateUs);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(startedIntent().getDataString().endsWith("id=com.quanotra.filemanager"));
		// A fresh menu is built after rating, which shows that the choice is remembered and Rate
		// Us is hidden.
		menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.mnuRateUs).isVisible());

		shadowOf(activity).clickMenuItem(R.id.mnuMoreApps);
		assertTrue(startedIntent().getDataString().contains("developer?id="));
		shadowOf(activity).clickMenuItem(R.id.mnuRefFriends);
		assertEquals(Intent.ACTION_CHOOSER, startedIntent().getAction());
		shadowOf(activity).clickMenuItem(R.id.mnuCheckUpdate);
		// The update check finishes off the main thread, so awaitToast polls instead of idling
		// once.
		assertTrue(UpdateCheckerTest.awaitToast("Could not check for updates"));
	}

	/**
	 * The first two launches leave at once. State kept across activity instances in this test
	 * makes back on the third launch show a rating dialog, and a second back then leaves.
	 */
	@Test
	public void backFromHomeAsksForARatingWhenDueThenLeaves() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		activity = Robolectric.setupActivity(FileMgrActivity.class);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(FileMgrActivity.class);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uncaughtExceptionOpensTheCrashScreen() throws InterruptedException {
		// The handler in place after setup is invoked directly, so no thread actually dies.
		final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		final RuntimeException crash = new RuntimeException("boom");
		// A background thread has no Looper.
		Thread worker = new Thread() {
			@Override
			public void run() {
				handler.uncaughtException(this, crash);
			}
		};
		try {
			worker.start();
			worker.join();
		} finally {
			// Clears the default handler so it cannot catch exceptions in later tests, even if the
			// join fails.
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		Intent intent = startedIntent();
		assertEquals(ForceCloseExceptionHandaling.class.getName(),
				intent.getComponent().getClassName());
		ForceCloseExceptionHandaling screen = Robolectric.buildActivity(
				ForceCloseExceptionHandaling.class, intent).setup().get();
		ViewGroup lines = screen.findViewById(R.id.llForceCloseView);
		// The crash screen shows one header line, "Total elements: n", followed by one line per
		// stack frame, hence frames + 1 children.
		int frames = crash.getStackTrace().length;
		assertEquals(frames + 1, lines.getChildCount());
		assertEquals("Total elements: " + frames, ((TextView) lines.getChildAt(0)).getText());
	}
}
