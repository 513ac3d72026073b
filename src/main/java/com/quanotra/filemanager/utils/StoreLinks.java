package com.quanotra.filemanager.utils;

import android.content.Context;
import android.net.Uri;

import com.quanotra.filemanager.settings.AppConfig;

/**
 * 
 * Utility class for managing app links for stores. Supports Google play and
 * BlackBerry App World stores
 * 
 */
public class StoreLinks {
	/**
	 * Get Google play web store link for the app. For BB, it is BB Web shop
	 * link.
	 * 
	 * @param context
	 * @return
	 */
	public static Uri getStoreUri(final Context context) {
		Uri uri;
		// On BlackBerry, the App World id depends on whether AppConfig reports the free or the
		// paid build. Elsewhere, the Play link uses this app's own package name.
		if (isBlackBerry()) {
			AppConfig config = new AppConfig(context);
			String str = "http://appworld.blackberry.com/webstore/content/";
			uri = Uri.parse(str + (config.isFree() ? config.getBbFreeAppId() : config
					.getBbPaidAppId()));
		} else {
			uri = Uri.parse("https://play.google.com/store/apps/details?id="
					+ context.getPackageName());
		}
		return uri;
	}

	/**
	 * Checks if the current device is any BlackBerry phone or tablet.
	 * 
	 * @return true if device is BB
	 */
	public static boolean isBlackBerry() {
		String brand = android.os.Build.BRAND;
		String manufacturer = android.os.Build.MANUFACTURER;
		final String osName = System.getProperty("os.name");
		// A device counts as BlackBerry if os.name is exactly "qnx" with manufacturer RIM, or if
		// the brand is BlackBerry. The manufacturer and brand checks ignore case.
		return (osName.equals("qnx") && manufacturer
				.equalsIgnoreCase("RIM"))
				|| brand.equalsIgnoreCase("BlackBerry");
	}

	/**
	 * Always points at the paid app; removeAds opens it.
	 */
	public static Uri getAppUri(final Context context) {
		AppConfig config = new AppConfig(context);
		Uri uri = null;
		if (isBlackBerry()) {
			uri = Uri
					.parse("http://appworld.blackberry.com/webstore/content/"
							+ config.getBbPaidAppId());
		} else {
			uri = Uri
					.parse("https://play.google.com/store/apps/details?id="
							+ config.getPaidPkgName());
		}
		return uri;
	}

	/**
	 * Checks if the current device is specifically PlayBook
	 * 
	 * @return true if device is a PlayBook
	 */
	public static boolean isPlaybook() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String device = android.os.Build.DEVICE;
		return device.equalsIgnoreCase("Playbook")
				&& manufacturer.equalsIgnoreCase("RIM");
	}

	/**
	 * Gets url to developer page in Web store
	 * 
	 * @return
	 */
	public static Uri getDeveloperUri(final Context context) {
		AppConfig config = new AppConfig(context);
		Uri uri = null;
		// Play finds the developer page by the vendor name from AppConfig.
		if (isBlackBerry()) {
			uri = Uri.parse("http://appworld.blackberry.com/webstore/vendor/"
					+ config.getBbVendorId());
		} else {
			uri = Uri
					.parse("https://play.google.com/store/apps/developer?id="
							+ config.getVendorName());
		}
		return uri;
	}
}
