package com.quanotra.filemanager;

import static org.robolectric.Shadows.shadowOf;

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
 * The start (README): opens the main screen on Robolectric's phone, whose storage and SD card are
 * the folders given as -Dstorage and -Dsdcard, prints it and writes target/screen.png. The default
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		File storage = new File(System.getenv("EXTERNAL_STORAGE"));
		for (File root : new File[] { storage, new File(System.getenv("SECONDARY_STORAGE")) }) {
			ShadowStatFs.registerStats(root, (int) (root.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (root.getFreeSpace() / ShadowStatFs.BLOCK_SIZE),
					(int) (root.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
		}
		PhoneStorage.mount(storage);
		FileMgrActivity activity = Robolectric.setupActivity(FileMgrActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + activity.getActionBar().getTitle());
		print("Drawer", ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter());
		print("Home tiles", ((GridView) activity.findViewById(R.id.gridview)).getAdapter());

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + png.getAbsolutePath());
	}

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
