/*
 * Runs on the handler's thread once a check finishes, and picks its message from the two version
 * codes. A newer latest shows a dialog. A negative latest, the checker's failure value, shows a
 * failure toast, and any other result says the app is current. The dialog's Update button calls
 * back into this same object.
 */
package com.quanotra.filemanager.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quanotra.filemanager.utils.DialogUtils;
import com.quanotra.filemanager.utils.StoreLinks;

/**
 * Tells the result of an update check on the UI thread. A newer version offers the store page.
 */
class UpdateNotice implements Runnable, DialogInterface.OnClickListener {

	private final Context context;

	private final int latest;

	private final int installed;

	UpdateNotice(Context context, int latest, int installed) {
		this.context = context;
		this.latest = latest;
		this.installed = installed;
	}

	@Override
	public void run() {
		if (latest > installed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Update available");
			builder.setMessage("A new version is available. Do you want to update now?");
			builder.setPositiveButton("Update", this);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.create().show();
		} else if (latest < 0) {
			DialogUtils.showToast(context, "Could not check for updates");
		} else {
			DialogUtils.showToast(context, "You have the latest version");
		}
	}

	/**
	 * The Update button opens the app's store page.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, StoreLinks
					.getStoreUri(context)));
		} catch (Exception ex) {
			// A failed start, for example when no app can open the store link, shows the
			// exception's message.
			DialogUtils.showToast(context, ex.getMessage());
		}
	}
}
