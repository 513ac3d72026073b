/*
 * Registers disk stats for the folders named by the EXTERNAL_STORAGE and SECONDARY_STORAGE
 * environment variables and mounts the first one as external storage. It then starts the chosen
 * activity and idles the main looper before reading anything. Printing takes one of two paths,
 * depending on whether the activity is a ListActivity, and the run ends by drawing the window's
 * decor view into a bitmap saved as a PNG.
 */
package com.quanotra.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): opens the main screen, or the launcher activity given as -Dactivity, on
 * Robolectric's phone, whose storage and SD card are the folders given as -Dstorage and -Dsdcard,
 * prints it and writes target/screen.png. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		File storage = new File(System.getenv("EXTERNAL_STORAGE"));
		for (File root : new File[] { storage, new File(System.getenv("SECONDARY_STORAGE")) }) {
			// Each byte count is divided by the shadow's block size and truncated to int, so the
			// phone reports the host folders' real total, free and usable space rounded down to
			// whole blocks.
			ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}
		// Unlike PhoneStorage.reset, nothing is deleted here, so the folder's existing contents
		// appear.
		PhoneStorage.mount(storage);
		// Class.forName throws for an unknown name, and asSubclass throws ClassCastException when
		// the class is not an Activity.
		Activity activity = Robolectric.setupActivity(Class.forName(System.getProperty("activity",
				FileMgrActivity.class.getName())).asSubclass(Activity.class));
		// Runs work posted during setup, so the views read below are already filled in.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + activity.getActionBar().getTitle());
		if (activity instanceof ListActivity) {
			Adapter apps = ((ListActivity) activity).getListAdapter();
			for (int i = 0; i < apps.getCount(); i++) {
				System.out.println("App: " + ((ApplicationInfo) apps.getItem(i)).packageName);
			}
		} else {
			print("Drawer", ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter());
			print("Home tiles", ((GridView) activity.findViewById(R.id.gridview)).getAdapter());
		}

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
		// paint real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	/**
	 * Joins each item's text after the name: items a, b, c give "Drawer: a, b, c", and an empty
	 * adapter gives just "Drawer:". Any item that is neither a HomeItem nor a DrawerItem throws
	 * ClassCastException.
	 */
	private static void print(String name, Adapter adapter) {
		StringBuilder rows = new StringBuilder(name + ":");
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			rows.append(i == 0 ? " " : ", ").append(item instanceof HomeItem
					? ((HomeItem) item).label : ((com.quanotra.filemanager.model.DrawerItem) item)
							.getTitle());
		}
		System.out.println(rows);
	}
}
