/*
 * Handles a long press on a list row. Outside multi-select it starts multi-select with that row
 * selected and shows the action bar; once multi-select is on, it treats the press like a tap.
 */
package com.quanotra.filemanager;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * OnItemLongClickListener.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private final View anchorView;
    final FileListFragment owner;

    ItemLongClickListener(FileListFragment owner, View view) {
        this.owner = owner;
        this.anchorView = view;
    }

    public boolean onItemLongClick(AdapterView<?> l, View v,
                                   int position, long id) {
        // While the controller has a pending operation, long presses are swallowed with no effect.
        if (owner.selectionController.hasPendingOperation()) {
            return true;
        } else if (!owner.selectionController.isMultiSelect()) {
            String item = owner.selectionController.getItem(position);
            File file = new File(owner.directoryModel.getCurrentDir() + "/" + item);
            owner.selectionController.startMultiSelect();
            owner.fileListAdapter.toggleSelection(position, file
                    .getPath());
            owner.hiddenButtons.setVisibility(View.VISIBLE);
        } else {
            owner.openEntry(owner.listView, anchorView, position, id
            );
        }
        // Always returns true, so the long press is consumed and no normal click follows it.
        return true;
    }
}
