/*
 * Robolectric tests for the apps list and the backup screen, run against a fake package manager
 * that holds two packages whose APKs are short text files. Every test starts from the folder
 * PhoneStorage.reset returns, and checks what the screens copy there and which toasts and dialogs
 * they show.
 */
package com.quanotra.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotra.filemanager.comp.ApplicationBackup;
import com.quanotra.filemanager.update.UpdateCheckerTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs notes.apk, which has a launcher entry, and service.apk, which has none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	@Rule
	public TemporaryFolder apks = new TemporaryFolder();

	private File storage;

	@Before
	public void installApps() throws Exception {
		storage = PhoneStorage.reset();
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication()
				.getPackageManager());
		for (String name : new String[] { "notes", "service" }) {
			File apk = apks.newFile(name + ".apk");
			// The APK contents are plain text, so copied files can be compared byte for byte.
			Files.write(apk.toPath(), ("apk of " + name).getBytes());
			PackageInfo info = new PackageInfo();
			info.packageName = "com.example." + name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.sourceDir = apk.getPath();
			packageManager.installPackage(info);
		}
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.notes";
		launcher.activityInfo.name = "com.example.notes.Main";
		// Only notes gets a launcher entry, so getLaunchIntentForPackage is non-null just for it.
		// That is what processApps filters on.
		packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage("com.example.notes"), launcher);
	}

	@Test
	public void appsListShowsLaunchableAppsAndLongPressCopiesTheApk() throws Exception {
		FileMgrActivity activity = Robolectric.setupActivity(FileMgrActivity.class);
		activity.apks(null);
		shadowOf(Looper.getMainLooper()).idle();
		AppListFragment fragment = (AppListFragment) activity.getFragmentManager()
				.findFragmentById(R.id.frame_container);
		// Loading runs off the main thread, so this polls up to 250 times at 20 ms, about 5
		// seconds, idling the looper until the adapter is set.
		for (int i = 0; i < 250 && fragment.getListAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loading dialog was shown and then dismissed once the list arrived.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ListView list = fragment.getListView();
		ListAdapter adapter = list.getAdapter();
		int notes = -1;
		for (int i = 0; i < adapter.getCount(); i++) {
			String name = ((TextView) adapter.getView(i, null, list).findViewById(
					R.id.app_paackage)).getText().toString();
			assertFalse(name.equals("com.example.service"));
			notes = name.equals("com.example.notes") ? i : notes;
		}
		// Two launchable entries remain, and service is not among them.
		assertEquals(2, adapter.getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, notes, notes);
		assertEquals("apk of notes", new String(Files.readAllBytes(new File(storage, "notes.apk")
				.toPath())));
		// The toast names the copy by its display path under Device.
		assertEquals("File saved: Device/notes.apk", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appsLoadAfterTheScreenIsRotatedWhileLoading() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Background tasks are collected instead of run, so loading is still pending when the
		// activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<FileMgrActivity> controller = Robolectric.buildActivity(
				FileMgrActivity.class).setup();
		controller.get().apks(null);
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		// Running the held loads only after recreate checks that the results reach the new
		// fragment.
		for (Runnable load : loads) {
			load.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		AppListFragment fragment = (AppListFragment) controller.get().getFragmentManager()
				.findFragmentById(R.id.frame_container);
		assertEquals(2, fragment.getListAdapter().getCount());
	}

	@Test
	public void backupCopiesEveryListedApkAndToasts() throws Exception {
		ListActivity backup = Robolectric.setupActivity(ApplicationBackup.class);
		int listed = backup.getListAdapter().getCount();
		// The backup screen lists every installed application unfiltered, including service, which
		// the apps list hides.
		assertEquals(3, listed);

		shadowOf(backup).clickMenuItem(0);
		// Waits for the toast, because the copies run on their own thread.
		assertTrue(UpdateCheckerTest.awaitToast("Applications have been backed up"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Each listed application leaves exactly one file in storage.
		assertEquals(listed, storage.list().length);
		assertEquals("apk of service", new String(Files.readAllBytes(new File(storage,
				"service.apk").toPath())));
	}
}
