package com.quanotra.filemanager;

import android.app.ListFragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.quanotra.filemanager.comp.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that a user can open. LoadAppsTask fills apps and adapter; a long press
 * copies the app's APK to the storage root.
 */
public class AppListFragment extends ListFragment {

	PackageManager packageManager;

	List<ApplicationInfo> apps;

	AppListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = getActivity().getPackageManager();
		new LoadAppsTask(this).execute();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemLongClickListener(new AppLongClickListener(this));
	}

	/**
	 * Keeps the apps that have a launch intent, in the order given.
	 */
	List<ApplicationInfo> processApps(List<ApplicationInfo> list) {
		List<ApplicationInfo> launchable = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : list) {
			if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
				launchable.add(info);
			}
		}
		return launchable;
	}

	void setAdapter(AppListAdapter adapter) {
		setListAdapter(adapter);
	}
}
