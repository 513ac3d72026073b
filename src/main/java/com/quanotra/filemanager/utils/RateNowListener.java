/*
 * Rate dialog's positive button: closes the dialog, marks the review as asked, then opens the
 * app's store page.
 */
package com.quanotra.filemanager.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quanotra.filemanager.settings.UsageTracker;

class RateNowListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	RateNowListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int buttonId) {
		dialog.dismiss();
		try {
			UsageTracker tracker = new UsageTracker(activity);
			// Set before the launch, so the exit prompt and Rate menu item stay hidden even if
			// opening the store fails.
			tracker.setAskReview(true);
			Uri uri = StoreLinks.getStoreUri(activity);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(i);
		} catch (Exception ex) {
			DialogUtils.showToast(activity, ex.getMessage());
		}
	}
}
