package com.quanotra.filemanager.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tracks how many times the program has been run and whether a review has
 * been asked for.
 * 
 * 
 */
public class UsageTracker {

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public UsageTracker(Context context) {
		prefs = context.getSharedPreferences(UsageTracker.class
				.getCanonicalName(), Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void setAskReview(boolean hasAsked) {
		editor.putBoolean("ASK_REVIEW", hasAsked);
		// commit writes synchronously before returning.
		editor.commit();
	}

	public boolean isAskReview() {
		return prefs.getBoolean("ASK_REVIEW", false);
	}

	public boolean isUsageThresholdReached() {
		// The count is taken as 1 when never stored, so the threshold is reached from 3 on.
		return prefs.getInt("APP_IN_USE", 1) > 2;
	}

	/**
	 * This counts 1, 2, 3 and then stays at 3. The reset to 1 runs only for a stored value above
	 * 3, which this method never writes itself.
	 */
	public void incrementUsage() {
		int appUsage = prefs.getInt("APP_IN_USE", 1);

		boolean usageOverThreshold = appUsage > 2;

		if (!usageOverThreshold) {
			appUsage++;
			editor.putInt("APP_IN_USE", appUsage);
			editor.commit();
		} else {
			// usage is over 3, so reset to 1
			if (appUsage > 3) {
				editor.putInt("APP_IN_USE", 1);
				editor.commit();
			}
		}

	}

}
