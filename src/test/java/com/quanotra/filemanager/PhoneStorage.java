package com.quanotra.filemanager;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Points the phone's storage at the folders the build hands in as EXTERNAL_STORAGE and
 * SECONDARY_STORAGE, emptied, mounted and reporting 1000 blocks of which 250 are free.
 */
class PhoneStorage {

	static File reset() {
		File storage = new File(System.getenv("EXTERNAL_STORAGE"));
		File sdcard = new File(System.getenv("SECONDARY_STORAGE"));
		for (File root : new File[] { storage, sdcard }) {
			delete(root);
			root.mkdirs();
			ShadowStatFs.registerStats(root, 1000, 250, 250);
		}
		return mount(storage);
	}

	/**
	 * Makes the folder the phone's mounted external storage, as Environment reports it.
	 */
	static File mount(File storage) {
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return storage;
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
