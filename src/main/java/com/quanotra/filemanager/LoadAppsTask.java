package com.quanotra.filemanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.quanotra.filemanager.comp.AppListAdapter;
import com.quanotra.filemanager.utils.FileUtils;

import java.util.List;

/**
 * Task for loading all apps from the device.
 *
 */
class LoadAppsTask extends AsyncTask<Void, Void, Void> {

	final AppListFragment fragment;
	// Taken while the fragment is attached; getActivity() is null once it is detached.
	private final Activity activity;
	private ProgressDialog progressDialog = null;

	LoadAppsTask(AppListFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
	}

	/**
	 * Runs on the background thread and builds both the app list and the adapter there. The
	 * adapter is only attached later, on the UI thread.
	 */
	protected Void loadApps(Void... params) {
		List<ApplicationInfo> apps = fragment.packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);

		fragment.apps = fragment.processApps(apps);
		fragment.adapter = new AppListAdapter(activity, R.layout.snippet_list_row, fragment.apps);
		return null;
	}

	/**
	 * Runs on the UI thread. progressDialog is always set by onPreExecute before this runs. A
	 * fragment detached meanwhile (the screen was rotated or closed) has lost its window, and the
	 * dialog's with it, so neither is touched.
	 */
	protected void finishLoading(Void result) {
		if (fragment.getActivity() != null) {
			fragment.setAdapter(fragment.adapter);
			progressDialog.dismiss();
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadApps(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishLoading(result);
	}

	@Override
	protected void onPreExecute() {
		String msg = FileUtils.getString(fragment.getResources(), R.string.loading_applications);
		progressDialog = ProgressDialog.show(fragment.getActivity(), null, msg);
		super.onPreExecute();
	}

}
