/*
 * Shows installed applications, one row per ApplicationInfo, with each row's label, package name
 * and icon loaded through the package manager. The list given to the constructor goes to
 * ArrayAdapter and is also kept here. Count, item lookup and row binding all read the kept list,
 * and a null list counts as empty.
 */
package com.quanotra.filemanager.comp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.filemanager.R;

import java.util.List;

/**
 * Used to return list of installed applications for phone installed on device
 * 
 * 
 */

public class AppListAdapter extends ArrayAdapter {

	private Context context;
	private PackageManager packageManager;

	private List<ApplicationInfo> apps = null;

	public AppListAdapter(Context context, int textViewResourceId, List<ApplicationInfo> apps) {
		super(context, textViewResourceId, apps);
		this.context = context;
		this.apps = apps;
		// Kept so getView can load each app's label and icon without fetching the package manager
		// for every row.
		packageManager = context.getPackageManager();

	}

	public ApplicationInfo getAppInfo(int position) {
		return apps != null ? apps.get(position) : null;

	}

	@Override
	public int getCount() {
		return apps != null ? apps.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the ID, so IDs shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.snippet_list_row, null);
		}

		// Recycled rows skip inflation, and a reused row is rebound here so it shows this
		// position's app rather than its old one.
		ApplicationInfo appInfo = apps.get(position);

		if (v != null) {

			TextView appName = (TextView) v.findViewById(R.id.app_name);
			TextView packageName = (TextView) v.findViewById(R.id.app_paackage);
			ImageView icon = (ImageView) v.findViewById(R.id.app_icon);

			appName.setText(appInfo.loadLabel(packageManager));
			packageName.setText(appInfo.packageName);
			icon.setImageDrawable(appInfo.loadIcon(packageManager));
		}

		return v;
	}

}
