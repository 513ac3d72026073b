package com.quanotra.filemanager;

import android.content.DialogInterface;
import android.view.View;

/**
 * OnClickListener for extract dialog (Extract here / Extract to...).
 */
class ExtractDialogListener implements DialogInterface.OnClickListener {

    final FileListFragment owner;
    private final String pathArg;

    ExtractDialogListener(FileListFragment outer, String s) {
        owner = outer;
        this.pathArg = s;
    }

    /**
     * Item 0 ("Extract here") extracts pathArg into the current directory with a trailing slash.
     * Item 1 arms the paste button with the archive, which unpacks it into the folder open then.
     */
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                String path = owner.directoryModel.getCurrentDir();
                owner.selectionController.extract(pathArg, new StringBuilder(String.valueOf(path)).append("/").toString());
                break;
            case 1:
                owner.clipboardPath = owner.extractTarget;
                owner.pasteArmed = true;
                owner.hiddenButtons.findViewById(R.id.hidden_paste).setVisibility(View.VISIBLE);
                owner.hiddenButtons.setVisibility(View.VISIBLE);
                break;
        }
    }
}
