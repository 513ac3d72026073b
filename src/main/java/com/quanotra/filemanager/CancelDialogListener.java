/*
 * Dismisses the dialog it was built with when clicked, and does nothing else. The search dialog
 * uses it for its cancel button.
 */
package com.quanotra.filemanager;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener for cancel (no action, just dismiss).
 */
class CancelDialogListener implements View.OnClickListener {

    final FileListFragment owner;
    private final Dialog dialog;

    CancelDialogListener(FileListFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
