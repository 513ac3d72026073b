package com.quanotra.filemanager;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that swaps the action bar title and refreshes the options menu.
 */
class DrawerToggleListener extends android.support.v4.a.a_2 {

    /**
     * Both overrides set an action bar title and invalidate the options menu. a uses defaultTitle
     * and b uses title.
     */
    final FileMgrActivity activity;

    DrawerToggleListener(FileMgrActivity outer, Activity activity, DrawerLayout drawerLayout,
                         int drawerOpen, int drawerClose, int drawerList) {
        super(activity, drawerLayout, drawerOpen, drawerClose, drawerList);
        this.activity = outer;
    }

    @Override
    public void a(View view) {
        activity.getActionBar().setTitle(activity.defaultTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void b(View drawerView) {
        activity.getActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }
}
