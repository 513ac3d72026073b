/*
 * Button handler doing nothing; the alert still closes after its click.
 */
package com.quanotra.filemanager.utils;

import android.content.DialogInterface;

class NoOpListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
