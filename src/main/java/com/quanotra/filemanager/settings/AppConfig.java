/*
 * Reads app-wide configuration values from a private SharedPreferences file, returning a built-in
 * default whenever a key has never been stored. Each getter reads one key on its own, so it
 * returns whatever was last committed under that key in this file. None of the getters caches a
 * value.
 */
package com.quanotra.filemanager.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Default for how certain features used within app stored in program
 * 
 */
public class AppConfig {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private final Context context;

	// keys
	@SuppressWarnings("unused")
	private final String appDataDoneKey = "APP_DATA_DONE";
	@SuppressWarnings("unused")
	private final String eulaDoneKey = "EULA_DONE";
	private final String adsKeywordsKey = "ADS_KEYWORDS";
	private final String admobIdKey = "ADMOB_ID";
	private final String dataUrlKey = "DATA_URL";
	private final String mainUrlKey = "MAIN_URL";
	@SuppressWarnings("unused")
	private final String adsEnableKey = "ADS_ENABLE";
	private final String supportMailKey = "SUPPORT_MAIL";
	private final String vendorNameKey = "VENDOR_NAME";

	@SuppressWarnings("unused")
	private final String vendorIdKey = "VENDOR_ID";

	private final String paidPkgNameKey = "PAID_PKGNAME";

	private final String bbFreeAppIdKey = "BB_FREE_APPID";
	private final String bbPaidAppIdKey = "BB_PAID_APPID";
	private final String bbVendorIdKey = "BB_VENDOR_ID";
	private final String isFreeKey = "IS_FREE";

	public AppConfig(Context context) {
		this.context = context;
		// The preference file is named by this class's fully qualified name, and MODE_PRIVATE
		// limits access to this app.
		this.prefs = this.context.getSharedPreferences(
				AppConfig.class.getName(), Context.MODE_PRIVATE);
		this.editor = prefs.edit();

	}

	public String getAdsKeywords() {
		return prefs.getString(adsKeywordsKey, "sporting goods");
	}

	/**
	 * Address of the latest version code. Empty means there is nothing to check.
	 */
	public String getDataUrl() {
		return prefs.getString(dataUrlKey, "");
	}

	public String getVendorName() {
		return prefs.getString(vendorNameKey, "Example Vendor");
	}

	public String getPaidPkgName() {
		// An empty string comes back when no paid package name has been stored.
		return prefs.getString(paidPkgNameKey, "");
	}

	public int getBbFreeAppId() {
		return prefs.getInt(bbFreeAppIdKey, 59953968);
	}

	public int getBbPaidAppId() {
		// The default here is zero, unlike the free-app ID, which has a non-zero default.
		return prefs.getInt(bbPaidAppIdKey, 0);
	}

	public int getBbVendorId() {
		return prefs.getInt(bbVendorIdKey, 93298);
	}

	public boolean isFree() {
		// Reports true until IS_FREE is stored as false, so a fresh install with nothing stored
		// counts as free.
		return prefs.getBoolean(isFreeKey, true);
	}

}
