/*
 * Shows the stack trace of a crash passed in its launching intent, one frame per line, as white
 * text on black rows added to a linear layout.
 */
package com.quanotra.filemanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.filemanager.R;

public class ForceCloseExceptionHandaling extends Activity {

	private void addLine(LinearLayout llForceCloseView, String text) {

		TextView tvLine = new TextView(this);
		tvLine.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tvLine.setText(text);
		tvLine.setTextColor(Color.WHITE);
		tvLine.setBackgroundColor(Color.BLACK);
		llForceCloseView.addView(tvLine);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.foce_close_handler);
		setTitle(R.string.exception_screen);

		LinearLayout llForceCloseView = (LinearLayout) findViewById(R.id.llForceCloseView);

		Intent intent = getIntent();

		// The throwable arrives serialized under the "Exception" key, which the activity's crash
		// routine sets before starting this screen.
		Throwable t = (Throwable) intent.getSerializableExtra("Exception");

		StackTraceElement[] ste = t.getStackTrace();
		// A header line gives the frame count, so three frames show "Total elements: 3" followed
		// by three frame lines.
		addLine(llForceCloseView, "Total elements: " + ste.length);
		for (int i = 0; i < ste.length; i++) {
			addLine(llForceCloseView, ste[i].toString());
		}

	}

}
