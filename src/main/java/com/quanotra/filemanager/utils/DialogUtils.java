package com.quanotra.filemanager.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.quanotra.filemanager.R;

public class DialogUtils {

	/**
	 * The positive button marks the review as asked and opens the store page; Cancel only
	 * dismisses.
	 */
	public static Dialog buildRateDialog(Activity caller, String appTitle, String message,
			int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(caller);
		builder.setTitle(appTitle);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.rate_it_now, new RateNowListener(caller));
		builder.setNegativeButton(android.R.string.cancel, new DismissListener());
		return builder.create();
	}

	public static void showToast(final Context context, final String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows an AlertDialog with an OK button.
	 * 
	 * @param context
	 *            the active Context
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message shown on this alert dialog
	 * @param success
	 *            if true, uses a success icon. If false, uses a failure icon. If
	 *            null, no icon.
	 */
	public static void showAlert(final Context context, final String title,
			final String message, final Boolean success) {
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(context);

		// Title, message and icon are set on the created dialog, so the builder itself stays
		// empty.
		AlertDialog alert = builder.create();
		alert.setTitle(title);
		alert.setMessage(message);
		// A null Boolean means no icon; it is unboxed only after this check.
		if (success != null) {
			alert.setIcon(success ? R.drawable.success : R.drawable.fail);
		}

		// AlertDialog dismisses itself after a button click, so the OK listener needs no body.
		alert.setButton("OK", new NoOpListener());
		alert.show();

	}
}
