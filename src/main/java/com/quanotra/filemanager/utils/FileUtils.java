package com.quanotra.filemanager.utils;

import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;

import com.quanotra.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

	public static String formatSize(double size) {
		String charSize = "";

		// Units are powers of 1024, and the result keeps a trailing space, for example 1536 gives
		// "1.50 Kb ". String.format uses the default locale, so the decimal separator may be a
		// comma.
		if (size >= (1024 * 1024 * 1024)) {
			double newSize = size / (1024 * 1024 * 1024);
			charSize = String.format("%.2f Gb ", newSize);
		} else if (size < (1024 * 1024 * 1024) && size >= (1024 * 1024)) {
			double newSize = size / (1024 * 1024);
			charSize = String.format("%.2f Mb ", newSize);
		} else if (size < (1024 * 1024) && size >= (1024)) {
			double newSize = size / (1024);
			charSize = String.format("%.2f Kb ", newSize);
		} else {
			double newSize = size;
			charSize = String.format("%.2f bytes ", newSize);
		}

		return charSize;
	}

	public static String formatSize( long size) {
		return formatSize((double) size);
	}

	public static String getRateAppText(Resources resources) {
		return String.format(resources.getText(R.string.rate_app).toString(),
				resources.getText(R.string.app_name).toString());
	}

	public static String getString(Resources resources, int id) {
		return resources.getText(id).toString();
	}

	/** Returns the extension of a file, or null for directories and names without a dot
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileExtension(File file) {
		if (!file.isDirectory()) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			// The text after the last dot is returned, so "a.tar.gz" gives "gz" and ".nomedia"
			// gives "nomedia".
			if (dot != -1)
				return name.substring(dot + 1);
		}
		return null;
	}

	/** Copy file into the root of external storage
	 * 
	 * @param sourcePath
	 * @return Results description
	 */
	public static String copyToExternalStorage(String sourcePath) {
		String resultMsg = "";
		FileInputStream fi = null;
		FileOutputStream fo = null;
		File externalStorageDir = Environment.getExternalStorageDirectory();
		if (externalStorageDir != null && externalStorageDir.exists()) {
			if (externalStorageDir.canRead()) {
				if (externalStorageDir.canWrite()) {
					try {
						File fSrc = new File(sourcePath);
						File fDst = new File(externalStorageDir.getPath()
								+ File.separator + fSrc.getName());
						fi = new FileInputStream(fSrc);
						// An existing file with the same name in the storage root is truncated and
						// overwritten.
						fo = new FileOutputStream(fDst);
						byte[] buf = new byte[2048];
						int n;
						while ((n = fi.read(buf, 0, buf.length)) != -1) {
							fo.write(buf, 0, n);
						}
						fo.flush();
						resultMsg = "File saved: "
								+ FileUtils
										.getDisplayPath(fDst.getPath());
					} catch (FileNotFoundException e) {
						resultMsg = "File not found: " + e.toString();
					} catch (IOException e) {
						resultMsg = "Can not read file: " + e.toString();
					} finally {
						// Either stream may still be null if opening failed; the empty catch
						// absorbs that as well as close errors.
						try {
							fi.close();
						} catch (Exception e) {
						}
						try {
							fo.close();
						} catch (Exception e) {
						}
					}
				} else {
					resultMsg = "External storage is not writable";
				}
			} else {
				resultMsg = "External storage can not read";
			}
		} else {
			resultMsg = "External storage is not available.";
		}
		return resultMsg;
	}

	/** Returns true if External Storage is mounted
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		boolean extMemoryExist = state.equals(Environment.MEDIA_MOUNTED);
		return extMemoryExist;
	}

	/** Rename file, keeping its extension
	 * 
	 * @param path
	 * @param newName
	 * @return true if the file was renamed
	 */
	public static boolean renameFile(String path, String newName) {
		boolean res = false;
		File oldFile = new File(path);
		if (oldFile != null && oldFile.exists()) {
			String fileExtension = getFileExtension(oldFile);
			// The old extension is always appended, so renaming "a.txt" to "report" gives
			// "report.txt".
			File newFile = new File(oldFile.getParent() + "/" + newName
					+ (fileExtension == null ? "" : ("." + fileExtension)));
			res = oldFile.renameTo(newFile);
		}
		return res;
	}

	/** Get current date and time in format. Example: Apr-01-2014_18-59-42
	 * 
	 * @return
	 */
	public static String getTimestamp() {
		// Month names follow the default locale. The format has no spaces or colons.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd-yyyy_HH-mm-ss");
		return sdf.format(new Date());
	}

	/** Review message
	 * 
	 * @param resources
	 * @return
	 */
	public static String getReviewMessage(Resources resources) {
		return String.format(resources.getText(R.string.review_msg).toString(),
				resources.getText(R.string.app_name).toString());
	}

	/** Get Display path
	 * 
	 * @param path
	 * @return Results description
	 */
	public static String getDisplayPath(String path) {
		// if playbook path to internal storage
		if (path.startsWith("/accounts/1000/shared")) {
			// String.replace swaps every occurrence of the prefix, not just the leading one.
			return path.replace("/accounts/1000/shared", "Device");
		}
		// if playbook path to external storage
		else if (path.startsWith("/accounts/1000/removable/sdcard")) {
			return path.replace("/accounts/1000/removable/sdcard", "SDCard");
		} else {
			// trying to get internal storage path from environment variable
			String storagePath = System.getenv("EXTERNAL_STORAGE");
			if (storagePath != null && path.startsWith(storagePath)) {
				return path.replace(storagePath, "Device");
			}
			// trying to get external storage path from environment variable
			String extStoragePath = System.getenv("SECONDARY_STORAGE");
			if (extStoragePath != null && path.startsWith(extStoragePath)) {
				return path.replace(extStoragePath, "SDCard");
			} else {
				// trying to cover all possible to replace and display "Device"
				// and "SDCard" instead of real paths
				if (path.startsWith("/storage/emulated/0")) {
					return path.replace("/storage/emulated/0", "Device");
				} else if (path.startsWith("/mnt/sdcard")) {
					return path.replace("/mnt/sdcard", "SDCard");
				} else if (path.startsWith("/storage/sdcard/")) {
					return path.replace("/storage/sdcard", "SDCard");
				} else if (path.startsWith("/storage/sdcard0/")) {
					return path.replace("/storage/sdcard0", "SDCard");
				} else if (path.startsWith("/storage/sdcard1/")) {
					return path.replace("/storage/sdcard1", "SDCard");
				}
			}
		}
		return path;
	}

	/** Get internal storage size.
	 * 
	 * @return Formated string with internal storage size
	 */
	public static String getInternalStorageSize() {
		String sizeStr = "not found";
		File primaryStorage = getPrimaryStorage();
		if (primaryStorage == null) {
			return sizeStr;
		}
		StatFs stat = new StatFs(primaryStorage.getPath());
		// The product is computed in long, so large volumes do not wrap: 4096-byte blocks ×
		// 3,000,000 blocks = 12,288,000,000 bytes, which is past the int range.
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		sizeStr = FileUtils.formatSize(blockSize * totalBlocks);
		return sizeStr;
	}

	/** Get share text
	 * 
	 * @param resources
	 * @return
	 */
	public static String getShareTitle(Resources resources) {
		return String.format(resources.getText(R.string.share_title).toString(),
				resources.getText(R.string.app_name).toString());
	}

	/** Get external storage size. If external storage not available returns
	 * "not found"
	 * 
	 * @return Formated string with external storage size
	 */
	public static String getExternalStorageSize() {
		String sizeStr = "not found";
		// Only MEDIA_MOUNTED counts, so a read-only mount also reports "not found".
		if (isExternalStorageMounted()) {
			File secondaryStorage = getSecondaryStorage();
			if (secondaryStorage == null) {
				return sizeStr;
			}
			StatFs stat = new StatFs(secondaryStorage.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			sizeStr = FileUtils.formatSize(blockSize * totalBlocks);
		}
		return sizeStr;
	}

	/** Get internal storage path.
	 * 
	 * @return
	 */
	public static File getPrimaryStorage() {
		// On PlayBook or BlackBerry only the fixed shared path is tried, and null is returned
		// without falling through to the environment or the Android paths.
		if (StoreLinks.isPlaybook() || StoreLinks.isBlackBerry()) {
			File primaryStorage = new File("/accounts/1000/shared");
			if (primaryStorage.exists()) {
				return primaryStorage;
			}
			return null;
		}
		String storagePath = System.getenv("EXTERNAL_STORAGE");
		// The environment value is returned without checking that the directory exists; only the
		// hard-coded fallback is checked.
		if (storagePath != null) {
			return new File(storagePath);
		} else {
			File primaryStorage = new File("/storage/emulated/0/");
			if (primaryStorage.exists()) {
				return primaryStorage;
			}
			return null;
		}
	}

	/** Get external storage path.
	 * 
	 * @return
	 */
	public static File getSecondaryStorage() {
		if (StoreLinks.isPlaybook() || StoreLinks.isBlackBerry()) {
			File extStorage = new File("/accounts/1000/removable/sdcard");
			if (extStorage.exists()) {
				return extStorage;
			}
			return null;
		}
		String extStoragePath = System.getenv("SECONDARY_STORAGE");

		if (extStoragePath != null) {
			return new File(extStoragePath);
		} else {
			File extStorage = null;
			// The fixed paths are probed in order, and the first that exists wins.
			if (getPrimaryStorage() == null) {
				extStorage = new File("/mnt/sdcard/");
				if (extStorage.exists()) {
					return extStorage;
				}
				extStorage = new File("/storage/sdcard/");
				if (extStorage.exists()) {
					return extStorage;
				}
				extStorage = new File("/storage/sdcard0/");
				if (extStorage.exists()) {
					return extStorage;
				}
				extStorage = new File("/storage/sdcard1/");
				if (extStorage.exists()) {
					return extStorage;
				}
			}
			// When primary storage is found, only /storage/sdcard1/ is probed, so the other fixed
			// paths are never reported as secondary.
			if (getPrimaryStorage() != null) {
				extStorage = new File("/storage/sdcard1/");
				if (extStorage.exists()) {
					return extStorage;
				}
			}
		}
		return null;
	}
}
