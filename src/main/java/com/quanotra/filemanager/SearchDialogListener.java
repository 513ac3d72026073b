/*
 * Runs a controller search for the text in the search dialog, then closes the dialog.
 */
package com.quanotra.filemanager;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * OnClickListener for search dialog.
 */
class SearchDialogListener implements View.OnClickListener {

    final FileListFragment owner;
    private final Dialog dialog;
    private final EditText nameInput;

    SearchDialogListener(FileListFragment owner, EditText nameInput, Dialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String keyword = this.nameInput.getText().toString();
        // An empty keyword skips the search, but the dialog still closes below.
        if (keyword.length() > 0) {
            owner.selectionController.search(keyword);
        }
        dialog.dismiss();
    }
}
