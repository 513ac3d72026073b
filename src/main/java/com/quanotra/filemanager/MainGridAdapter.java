package com.quanotra.filemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the fixed home grid. The six entries are built once in the constructor, and their order
 * sets each tile's grid position.
 */
public class MainGridAdapter extends BaseAdapter {

	// This list will contain all the home menu items
	private final List<HomeItem> items = new ArrayList<HomeItem>();

	private FileMgrActivity activity;
	private LayoutInflater inflater;

	public MainGridAdapter(FileMgrActivity activity) {

		// Save a reference to the activity
		this.activity = activity;

		// Store the layout inflater
		this.inflater = LayoutInflater.from(this.activity);

		// Add all the home menu icons
		items.add(new HomeItem(activity
				.getResources()
				.getText(
						R.string.main_scr_imgs)
				.toString(),
				R.drawable.main_images));
		items.add(new HomeItem(activity
				.getResources()
				.getText(
						R.string.main_scr_audio)
				.toString(),
				R.drawable.main_audios));
		items.add(new HomeItem(activity
				.getResources()
				.getText(
						R.string.main_scr_videos)
				.toString(),
				R.drawable.main_videos));
		items.add(new HomeItem(activity
				.getResources()
				.getText(
						R.string.main_scr_docs)
				.toString(),
				R.drawable.main_docs));
		items.add(new HomeItem(activity
				.getResources()
				.getText(
						R.string.main_scr_apks)
				.toString(),
				R.drawable.main_apks));
		items
				.add(new HomeItem(activity.getResources().getText(
						R.string.main_scr_recents).toString(),
						R.drawable.main_download));
	}

	/** Get an HomeItem given a position. */
	public HomeItem getItemAt(int position) {
		// Positions outside 0 to 5 make the list throw IndexOutOfBoundsException.
		return items.get(position);
	}

	// Returns the number of items
	@Override
	public int getCount() {
		return items.size();
	}

	// Returns the item at position
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	// Returns the unique ID of the item
	@Override
	public long getItemId(int position) {
		// The icon resource id doubles as the item id, so ids stay unique only while every entry
		// uses a different drawable.
		return items.get(position).iconRes;
	}

	// Gets a new view containing the item
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {
			// The view hasn't been created yet. Inflate it and fill in the
			// holder views
			v = inflater.inflate(R.layout.home_scr_grid, parent, false);
			ImageView picture = (ImageView) v.findViewById(R.id.picture);
			// Children are cached as tags keyed by view id, so recycled views skip findViewById.
			v.setTag(R.id.picture, picture);
			v.setTag(R.id.text, v.findViewById(R.id.text));
			// Set only when the view is first inflated, so a recycled view keeps the position it
			// was created for.
			picture.setTag(position);
		}

		// The view can now be easily recovered.
		ImageView picture = (ImageView) v.getTag(R.id.picture);
		TextView text = (TextView) v.getTag(R.id.text);

		// Get the item that we want to display
		HomeItem homeItem = getItemAt(position);

		// Finally set the image and the text into the views
		picture.setImageResource(homeItem.iconRes);
		text.setText(homeItem.label);

		return v;

	}

}
