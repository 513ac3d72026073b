/*
 * Supplies the community screen as a fragment whose view is one layout inflated from resources.
 */
package com.quanotra.filemanager;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Returns the layout item for the community fragment
 * 
 */
public class CommunityFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching to the container to the framework.
		return inflater.inflate(R.layout.fragment_community, container, false);
	}
}
