/*
 * Runs the main screen: a navigation drawer plus a content frame whose fragment is swapped by
 * position numbers 0 to 7, which arrive from onItemClick, the public view handlers and tagged
 * views. showFragment builds the fragment for a position and commits it into frame_container. It
 * then checks the matching drawer row and sets the title through titleFor, which uses the same
 * numbering. The fileFragment and apkFragment references record which kind of screen is showing,
 * and onBackPressed reads them to choose between moving the file list up, returning home or
 * leaving. device and sdCard skip the numbering and show storage roots directly.
 */
package com.quanotra.filemanager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotra.filemanager.drawer.DrawerListAdapter;
import com.quanotra.filemanager.model.DrawerItem;
import com.quanotra.filemanager.settings.UsageTracker;
import com.quanotra.filemanager.utils.BaseAdActivity;
import com.quanotra.filemanager.utils.DialogUtils;
import com.quanotra.filemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class FileMgrActivity extends BaseAdActivity implements
		ListView.OnItemClickListener {

	/**
	 * Last value passed to setTitle; the action bar shows the same text.
	 */
	CharSequence title;

	/**
	 * Activity title as read in onCreate, before any screen changes it.
	 */
	CharSequence defaultTitle;

	/**
	 * Drawer labels; indexes 0 to 6 fill the drawer rows, and titleFor also reads index 7.
	 */
	private String[] navTitles;

	/**
	 * Read only in onCreate and recycled there, so it must not be used afterwards.
	 */
	private TypedArray navIcons;

	private ArrayList<DrawerItem> drawerItems;
	private DrawerListAdapter drawerAdapter;

	private DrawerLayout drawerLayout;

	private ListView drawerList;

	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Position last passed to showFragment, -1 until its first call; device and sdCard leave it
	 * unchanged.
	 */
	private int currentPosition = -1;

	/**
	 * Non-null while a file list shown by showFragment, device or sdCard is the current screen;
	 * onBackPressed gives it the first chance to handle back.
	 */
	private FileListFragment fileFragment;

	/**
	 * Non-null while the apps list is the current screen; back from it always goes home.
	 */
	private AppListFragment apkFragment;

	/**
	 * Clears the fragment references that the new screen does not take once it is shown, so
	 * onBackPressed only sees the screen being opened. Usage is counted and currentPosition is set
	 * before the folder check. A missing folder therefore shows a toast and returns with the
	 * current fragment and its reference left in place.
	 */
	private void showFragment(int position) {
		Fragment fragment = null;
		currentPosition = position;
		Bundle bundle = new Bundle();
		UsageTracker tracker = new UsageTracker(this);
		tracker.incrementUsage();
		// Only the home position sets this back to true below, so every other screen leaves it
		// false, and so does a failed folder lookup.
		interstitialOnExit = false;
		switch (position) {
		case 0: {
			// Images

			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// Each folder case follows one pattern: pass the absolute path as Root_File, keep the
			// new list in fileFragment, and on a missing folder show a toast and return before any
			// transaction.
			if (root != null && root.exists()) {
				bundle.putString("Root_File", root.getAbsolutePath());
				fragment = new FileListFragment();
				this.fileFragment = (FileListFragment) fragment;
				fragment.setArguments(bundle);
			} else {
				DialogUtils.showToast(this,
						"Picture folder in public directory does not exists.");
				return;
			}
			break;
		}
		case 1: {
			// Audio
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
			if (root != null && root.exists()) {
				bundle.putString("Root_File", root.getAbsolutePath());
				fragment = new FileListFragment();
				this.fileFragment = (FileListFragment) fragment;
				fragment.setArguments(bundle);
			} else {
				DialogUtils.showToast(this,
						"Audio folder in public directory does not exists.");
				return;
			}
			break;
		}
		case 2: {
			// Videos
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
			if (root != null && root.exists()) {
				bundle.putString("Root_File", root.getAbsolutePath());
				fragment = new FileListFragment();
				this.fileFragment = (FileListFragment) fragment;
				fragment.setArguments(bundle);
			} else {
				DialogUtils.showToast(this,
						"Videos folder in public directory does not exists.");
				return;
			}
			break;
		}

		case 3: {
			// Document
			File root = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "Documents");
			if (root != null && root.exists()) {
				bundle.putString("Root_File", root.getAbsolutePath());
				fragment = new FileListFragment();
				this.fileFragment = (FileListFragment) fragment;
				fragment.setArguments(bundle);
				
			} else {
				DialogUtils.showToast(this,
						"Document folder in public directory does not exists.");
				return;
			}
			break;
		}

		case 4: {
			// Apks
			fragment = new AppListFragment();
			this.apkFragment = (AppListFragment) fragment;

			break;
		}

		case 5: {
			// Downloads
			File root = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			if (root != null && root.exists()) {
				bundle.putString("Root_File",
						root.getAbsolutePath());
				fragment = new FileListFragment();
				this.fileFragment = (FileListFragment) fragment;
				fragment.setArguments(bundle);
			} else {
				DialogUtils.showToast(
						this,
						"Downloads folder in public directory does not exists.");
				return;
			}
			break;
		}
			
		case 6: {
			// Home
			fragment = new HomeFragment();
			interstitialOnExit = true;
			break;
		}
		case 7: {
			// Community
			fragment = new CommunityFragment();
			
			break;
		}
		}

		// fragment stays null only for positions outside 0 to 7, which reach the log below.
		if (fragment != null) {
			if (fragment != fileFragment) fileFragment = null;
			if (fragment != apkFragment) apkFragment = null;
			FragmentManager fragmentManager = getFragmentManager();
			// replace removes whatever fragment sits in frame_container, so one screen is shown at
			// a time.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();

			// Highlight the selected item, update the title, and close the
			// drawer. The drawer row is the inverse of DrawerItemClickListener's map.
			int row = position == 6 ? 0 : position == 5 ? 1 : position < 5 ? position + 2 : position;
			drawerList.setItemChecked(row, true);
			drawerList.setSelection(row);
			setTitle(titleFor(position));
			drawerLayout.closeDrawer(drawerList);
		} else {
			// error in creating fragment
			Log.e("FileMgrActivity", "Error in creating fragment");
		}

	}

	/**
	 * Maps a showFragment position to its label with the same reordering as the drawer rows, so 5
	 * gives navTitles[1] and 0 gives navTitles[2]; any other value falls back to app_name.
	 */
	private String titleFor(int position) {
		String title = null;

		switch (position) {
		case 0:
			title = navTitles[2];
			break;
		case 1:
			title = navTitles[3];
			break;
		case 2:
			title = navTitles[4];
			break;
		case 3:
			title = navTitles[5];
			break;
		case 4:
			title = navTitles[6];
			break;
		case 5:
			title = navTitles[1];
			break;
		case 6:
			title = navTitles[0];
			break;
		case 7:
			title = navTitles[7];
			break;
		default:
			title = FileUtils.getString(getResources(), R.string.app_name);
			break;

		}

		return title;
	}

	@Override
	protected void addMenuItems(Menu menu) {
		// No extra menu items for this screen
	}

	/**
	 * Show the apps list.
	 */
	public void apks(View v) {
		showFragment(4);

	}

	/**
	 * Show the audio folder.
	 */
	public void audio(View v) {
		showFragment(1);

	}

	/**
	 * Show the primary storage.
	 */
	public void device(View v) {
		// Unlike showFragment, this counts no usage, leaves interstitialOnExit and the drawer rows
		// alone, and does nothing at all when the storage is absent or missing.
		File root = FileUtils.getPrimaryStorage();
		if (root != null && root.exists()) {
			Bundle bundle = new Bundle();
			bundle.putString("Root_File", root.getAbsolutePath());
			Fragment fragment = new FileListFragment();
			this.fileFragment = (FileListFragment) fragment;
			fragment.setArguments(bundle);

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

				// Update the title and close the drawer
				setTitle("Device");
				drawerLayout.closeDrawer(drawerList);
			} else {
				// error in creating fragment
				Log.e("FileMgrActivity", "Error in creating fragment");
			}
		}

	}

	/**
	 * Show the documents folder.
	 */
	public void docs(View v) {
		showFragment(3);

	}

	/**
	 * Show the pictures folder.
	 */
	public void images(View v) {
		showFragment(0);

	}

	@Override
	public void onBackPressed() {
		// Order of checks: the apps list goes home; a file list gets navigateUp first and goes
		// home only when that returns true, otherwise the press ends there; any other screen, such
		// as home or community, falls through to the superclass.
		if (this.apkFragment != null) {
			this.apkFragment = null;
			showFragment(6);
		} else {
			if (this.fileFragment != null) {
				if (fileFragment.navigateUp()) {
					this.fileFragment = null;
					showFragment(6);
				}

			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle needs the new configuration to keep its drawer indicator in step with the
		// changed layout.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Set the ad and rating parameters
		this.rateEnabled = true;
		// These values are set before any screen is shown; showFragment then rewrites
		// interstitialOnExit on every call.
		this.reviewInterval = 3;
		this.interstitialOnStart = true;
		this.countInterval = 2;
		this.interstitialOnExit = true;

		title = defaultTitle = getTitle();
		// titleFor reads indexes up to 7 of this array, so it must hold at least eight entries.
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);

		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);

		drawerItems = new ArrayList<DrawerItem>();

		// getResourceId returns -1 when the icon array has no resource at that index.
		drawerItems.add(new DrawerItem(navTitles[0], navIcons.getResourceId(0,
				-1)));
		drawerItems.add(new DrawerItem(navTitles[1], navIcons.getResourceId(1,
				-1)));
		drawerItems.add(new DrawerItem(navTitles[2], navIcons.getResourceId(2,
				-1)));
		drawerItems.add(new DrawerItem(navTitles[3], navIcons.getResourceId(3,
				-1)));
		drawerItems.add(new DrawerItem(navTitles[4], navIcons.getResourceId(4,
				-1)));

		drawerItems.add(new DrawerItem(navTitles[5], navIcons.getResourceId(5,
				-1)));
		
		drawerItems.add(new DrawerItem(navTitles[6], navIcons.getResourceId(6,
				-1)));

		// A TypedArray must be recycled after use; by this point every icon id has been copied
		// into drawerItems.
		navIcons.recycle();

		// Drawer clicks go through DrawerItemClickListener rather than through this activity's own
		// onItemClick.
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

		drawerAdapter = new DrawerListAdapter(getApplicationContext(),
				drawerItems);
		drawerList.setAdapter(drawerAdapter);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		drawerToggle = new DrawerToggleListener(this, this, drawerLayout,
				R.drawable.ic_drawer, R.string.app_name, R.string.app_name);

		drawerLayout.setDrawerListener(drawerToggle);

		if (savedInstanceState == null) {
			// On recreation the FragmentManager restores the previous fragment itself, so home is
			// shown only on a fresh start.
			showFragment(6);
		}
		
		loadBannerAds(this, R.id.ad, 0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Fetch the rate us menu and make it invisible
		MenuItem rateMenu = menu.findItem(R.id.mnuRateUs);
		if (rateMenu != null) {
			rateMenu.setVisible(false);
		}
		// Add menu items dynamically in subclasses
		addMenuItems(menu);
		// Show the rate us menu depending on the usage tracker
		UsageTracker tracker = new UsageTracker(this);
		// The rate menu was hidden above and becomes visible only when isAskReview returns false.
		boolean isAskReview = tracker.isAskReview();
		if (!isAskReview) {
			rateMenu.setVisible(true);
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Passes the position unchanged, so the caller must already use showFragment's numbering.
		showFragment(position);
	}

	/**
	 * Handle the menu clicks, letting the drawer toggle go first.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs after the saved state has been restored, so the drawer indicator matches
		// whether the drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		drawerLayout.isDrawerOpen(drawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Show option according to tag value.
	 */
	public void option(View v) {
		String tagValue = v.getTag().toString();
		// The tag must be a decimal position in showFragment's numbering; a non-numeric tag makes
		// parseInt throw NumberFormatException.
		int tag = Integer.parseInt(tagValue);
		showFragment(tag);

	}

	/**
	 * Show the secondary storage.
	 */
	public void sdCard(View v) {
		// Same flow as device, except the title is left as it was.
		File root = FileUtils.getSecondaryStorage();
		if (root != null && root.exists()) {
			Bundle bundle = new Bundle();
			bundle.putString("Root_File", root.getAbsolutePath());
			Fragment fragment = new FileListFragment();
			this.fileFragment = (FileListFragment) fragment;
			fragment.setArguments(bundle);

			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame_container, fragment).commit();

				// Close the drawer
				drawerLayout.closeDrawer(drawerList);
			} else {
				// error in creating fragment
				Log.e("FileMgrActivity", "Error in creating fragment");
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the field and the action bar in step; showFragment and device both set their
		// titles through here.
		this.title = title;
		getActionBar().setTitle(this.title);
	}

	/**
	 * Show the videos folder.
	 */
	public void video(View v) {
		// Position 2 is the public movies folder; if it is missing, a toast is shown instead.
		showFragment(2);
	}

}
