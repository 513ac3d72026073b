package com.quanotra.filemanager.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.quanotra.filemanager.settings.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads the latest version code from the address in AppConfig on a background thread and reports
 * the result through the handler. A silent check only speaks when a newer version exists; a manual
 * one also says when the app is up to date or when the check failed.
 */
public class UpdateChecker implements Runnable {

	private final Context context;

	private final Handler handler;

	private boolean manual;

	public UpdateChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public UpdateChecker setManual(boolean manual) {
		this.manual = manual;
		return this;
	}

	public void check() {
		new Thread(this).start();
	}

	/**
	 * Stays -1 when the address is empty or can't be read.
	 */
	@Override
	public void run() {
		int latest = -1;
		int installed = 0;
		String dataUrl = new AppConfig(context).getDataUrl();
		try {
			installed = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			if (dataUrl.length() > 0) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new URL(dataUrl).openStream()));
				try {
					latest = Integer.parseInt(reader.readLine().trim());
				} finally {
					reader.close();
				}
			}
		} catch (Exception ex) {
			latest = -1;
		}

		if (latest > installed || manual) {
			handler.post(new UpdateNotice(context, latest, installed));
		}
	}
}
