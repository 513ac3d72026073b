package com.quanotra.filemanager;

import android.content.DialogInterface;
import android.view.View;

/**
 * OnClickListener for extract dialog (Extract here / Extract to...).
 */
class ExtractDialogListener implements DialogInterface.OnClickListener {

    final FileListFragment owner;
    private final String archiveName;

    ExtractDialogListener(FileListFragment owner, String archiveName) {
        this.owner = owner;
        this.archiveName = archiveName;
    }

    /**
     * Item 0 ("Extract here") extracts archiveName into the current directory with a trailing slash.
     * Item 1 arms the paste button with the archive, which unpacks it into the folder open then.
     */
    public void onClick(DialogInterface dialog, int item) {
        switch (item) {
            case 0:
                String path = owner.directoryModel.getCurrentDir();
                owner.selectionController.extract(archiveName, path + "/");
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
