/*
 * Exercises UpdateChecker, which reads a version from the address stored under DATA_URL in the
 * preferences named after AppConfig; the tests point it at local file URIs. Automatic checks stay
 * silent when there is no news or the check fails, while manual checks toast either result. A
 * newer version opens a dialog that links to the store page.
 */
package com.quanotra.filemanager.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.quanotra.filemanager.FileMgrActivity;
import com.quanotra.filemanager.settings.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	private Activity activity;

	@Before
	public void startActivity() {
		activity = Robolectric.setupActivity(Activity.class);
	}

	/**
	 * Idles the main looper until the toast shows, for checks that run on their own thread.
	 */
	public static boolean awaitToast(String text) {
		// Polls up to 250 rounds of 20 ms, about 5 seconds, and returns false early on interrupt
		// or if the text never appears.
		for (int i = 0; i < 250 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private void serveVersion(String url) {
		// commit writes synchronously, so the checker started next already sees the address.
		activity.getSharedPreferences(AppConfig.class.getName(), Context.MODE_PRIVATE).edit()
				.putString("DATA_URL", url).commit();
	}

	private String versionFile(String version) throws Exception {
		File file = File.createTempFile("version", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), version.getBytes());
		// A file URI lets the checker read the version without a network.
		return file.toURI().toString();
	}

	private void check(boolean manual) {
		// run is called on the test thread, so results posted through a Handler on the main looper
		// appear only after idling.
		new UpdateChecker(activity, new Handler()).setManual(manual).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startOffersTheStorePageForANewerVersion() throws Exception {
		serveVersion(versionFile("2\n"));
		// Starting FileMgrActivity launches an automatic check by itself; the loop waits up to
		// about 5 seconds for its dialog.
		activity = Robolectric.setupActivity(FileMgrActivity.class);
		for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void upToDateSpeaksOnlyWhenManual() throws Exception {
		// Version "1" is not newer here, so only the manual check speaks and no dialog opens.
		serveVersion(versionFile("1"));
		check(false);
		assertNull(ShadowToast.getLatestToast());
		check(true);
		assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void unreadableOrEmptyAddressFailsOnlyWhenManual() throws Exception {
		// A missing file and an empty address both count as a failure.
		serveVersion(new File("missing-version.txt").toURI().toString());
		check(false);
		assertNull(ShadowToast.getLatestToast());
		check(true);
		assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		serveVersion("");
		check(true);
		assertEquals("Could not check for updates", ShadowToast.getTextOfLatestToast());
	}
}
