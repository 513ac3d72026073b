package com.quanotra.filemanager.comp;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.quanotra.filemanager.utils.FileUtils;

import java.util.List;

/**
 * Lists the installed applications and copies their APKs to the root of external storage. The
 * copy runs on a background thread and reports to BackupHandler.
 */
public class ApplicationBackup extends ListActivity implements Runnable {

	PackageManager packageManager;

	List<ApplicationInfo> apps;

	ProgressDialog progressDialog;

	private BackupHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = getPackageManager();
		apps = packageManager.getInstalledApplications(0);
		handler = new BackupHandler(this);
		setListAdapter(new BackupListAdapter(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "Backup");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			progressDialog = ProgressDialog.show(this, "Backup", "Backing up applications");
			new Thread(this).start();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Copies each listed APK, sending message 0 with each result and message 1 at the end.
	 */
	@Override
	public void run() {
		for (ApplicationInfo app : apps) {
			String result = FileUtils.copyToExternalStorage(app.sourceDir);
			handler.sendMessage(Message.obtain(handler, 0, result));
		}
		handler.sendEmptyMessage(1);
	}
}
