package com.quanotra.filemanager;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that swaps the action bar title and refreshes the options menu.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {

    /**
     * Both overrides set an action bar title and invalidate the options menu. onDrawerOpened uses defaultTitle
     * and onDrawerClosed uses title.
     */
    final FileMgrActivity activity;

    DrawerToggleListener(FileMgrActivity owner, Activity activity, DrawerLayout drawerLayout,
                         int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = owner;
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.getActionBar().setTitle(activity.defaultTitle);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.getActionBar().setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }
}
