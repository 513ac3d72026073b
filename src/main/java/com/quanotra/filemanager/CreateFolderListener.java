/*
 * Handles the Create button of the new-folder dialog. It asks the model to make the folder under
 * the current directory, reports the result in a toast, closes the dialog and reloads the listing.
 */
package com.quanotra.filemanager;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.quanotra.filemanager.utils.DialogUtils;

/**
 * OnClickListener for "Create folder" dialog.
 */
class CreateFolderListener implements View.OnClickListener {

    final FileListFragment owner;
    private final Dialog dialog;
    private final EditText nameInput;

    CreateFolderListener(FileListFragment owner, EditText nameInput, Dialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    public void onClick(View v) {

        // An empty name is ignored. Even then the dialog still closes and the listing reloads.
        if (this.nameInput.getText().length() > 0) {
            // The parent is passed with a trailing slash: for /sdcard and the name "Docs", the
            // model gets "/sdcard/" and "Docs". A result of 0 counts as success.
            int result = owner.directoryModel.createDir(owner.directoryModel.getCurrentDir() + "/", this.nameInput.getText().toString());
            if (result == 0) {

                String newDir = "Folder " + this.nameInput.getText().toString() + " created";
                DialogUtils.showToast(owner.getActivity(), newDir);

            } else {
                DialogUtils.showToast(owner.getActivity(), "New folder was not created");
            }

        }
        dialog.dismiss();
        String path = owner.directoryModel.getCurrentDir();
        // The reload passes true to reloadDir and gives the fresh listing to the controller, so
        // the list reflects the new folder.
        owner.selectionController.updateDirectory(owner.directoryModel.reloadDir(path, true));
    }
}
