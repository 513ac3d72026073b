/*
 * Default uncaught-exception handler that hands each crash and its thread to the activity's crash
 * routine.
 */
package com.quanotra.filemanager.utils;

class CrashHandler implements Thread.UncaughtExceptionHandler {
	final BaseAdActivity activity;

	CrashHandler(BaseAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		activity.handleCrash(thread, throwable);
	}

}
