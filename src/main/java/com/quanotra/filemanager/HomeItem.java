package com.quanotra.filemanager;

/** A class encapsulating a menu item from the home screen. */
class HomeItem {

	/**
	 * Immutable pair of a display label and a drawable resource id.
	 */
	public final String label;

	public final int iconRes;

	HomeItem(String label, int iconRes) {

		this.label = label;

		this.iconRes = iconRes;
	}

}
