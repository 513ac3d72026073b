/*
 * Copies the package file of a long-pressed app row to external storage and shows the text
 * returned by the copy as a toast.
 */
package com.quanotra.filemanager;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AdapterView;

import com.quanotra.filemanager.utils.DialogUtils;
import com.quanotra.filemanager.utils.FileUtils;

/**
 * Listener for app long clicks.
 *
 */
class AppLongClickListener implements AdapterView.OnItemLongClickListener {

	final AppListFragment fragment;

	AppLongClickListener(AppListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> list, View view, int index, long id) {
		ApplicationInfo app = fragment.apps.get(index);
		String result = FileUtils.copyToExternalStorage(app.sourceDir);
		// Show the result
		DialogUtils.showToast(fragment.getActivity(), result);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
