/*
 * Backs the navigation drawer list with DrawerItem entries, drawing each as an icon, a title and
 * an optional counter. The list is stored by reference, not copied, so changes the caller makes to
 * it change what this adapter reports. Item IDs are simply positions.
 */
package com.quanotra.filemanager.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotra.filemanager.R;
import com.quanotra.filemanager.model.DrawerItem;

import java.util.ArrayList;

/**
 * Main navigation drawer providing shortcuts to program
 * 
 */
public class DrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DrawerItem> items;

	public DrawerListAdapter(Context context, ArrayList<DrawerItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// Only a missing row is inflated; a recycled row is reused and all three of its views are
		// rebound below.
		if (v == null) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = mInflater.inflate(R.layout.drawer_list_item, null);
		}

		ImageView icon = (ImageView) v.findViewById(R.id.icon);
		TextView title = (TextView) v.findViewById(R.id.title);
		TextView counter = (TextView) v.findViewById(R.id.counter);

		icon.setImageResource(items.get(position).getIcon());
		title.setText(items.get(position).getTitle());

		// displaying count
		// check whether it set visible or not
		if (items.get(position).hasCounter()) {
			counter.setText(items.get(position).getCounter());
			counter.setVisibility(View.VISIBLE);
		} else {
			// hide the counter view
			counter.setVisibility(View.GONE);
		}

		return v;
	}
}
