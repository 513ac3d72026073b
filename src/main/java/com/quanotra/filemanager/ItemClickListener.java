/*
 * Forwards a plain tap on a list row to the owning fragment's openEntry. It passes the fragment's
 * list and the root view stored at construction rather than the tapped row.
 */
package com.quanotra.filemanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * OnItemClickListener (simple click).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final View anchorView;
    final FileListFragment owner;

    ItemClickListener(FileListFragment owner, View view) {
        this.owner = owner;
        this.anchorView = view;
    }

    public void onItemClick(AdapterView l,
                            View v, int position, long id) {
        owner.openEntry(owner.listView, anchorView, position, id);
    }
}
