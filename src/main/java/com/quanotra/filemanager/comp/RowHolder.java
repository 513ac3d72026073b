package com.quanotra.filemanager.comp;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views needed to ensure each line of component information
 *  displays correctly
 * 
 * 
 */
class RowHolder {

/**
 * Cached child views of one tablerow row, stored as its tag by BackupListAdapter.
 */
TextView bottomView;

ImageView multiselectIcon;

ImageView rowImage;
TextView topView;

}
