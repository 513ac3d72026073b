package com.quanotra.filemanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Drawer item click listener. Maps drawer entry index to tab position and delegates to FileMgrActivity.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    final FileMgrActivity activity;

    DrawerItemClickListener(FileMgrActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a drawer row to a section position: 0→6, 1→5, 2→0, 3→1, 4→2, 5→3, 6→4. Rows
        // above 6 pass through unchanged.
        int mapped;
        if(position == 0) mapped = 6;
        else if(position == 3) mapped = 1;
        else if(position == 4) mapped = 2;
        else if(position == 6) mapped = 4;
        else if(position == 1) mapped = 5;
        else if(position == 5) mapped = 3;
        else if(position == 2) mapped = 0;
        else mapped = position;
        activity.onItemClick(parent, view, mapped, id);
    }
}
