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

    SearchDialogListener(FileListFragment outer, EditText editText, Dialog dialog) {
        owner = outer;
        this.nameInput = editText;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String keyword = this.nameInput.getText().toString();
        // An empty keyword starts no search. The dialog closes either way.
        if (keyword.length() > 0) {
            owner.selectionController.search(keyword);
        }
        dialog.dismiss();
    }
}
