/*
 * Dialog button handler that just closes the dialog it belongs to.
 */
package com.quanotra.filemanager.utils;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
