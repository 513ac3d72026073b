/*
 * Dismisses the dialog it was built with when clicked, with no other effect. The new-folder dialog
 * uses it for its cancel button.
 */
package com.quanotra.filemanager;

import android.app.Dialog;
import android.view.View;

/**
 * OnClickListener that dismisses the dialog.
 */
class DismissDialogListener implements View.OnClickListener {

    final FileListFragment owner;
    private final Dialog dialog;

    DismissDialogListener(FileListFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
