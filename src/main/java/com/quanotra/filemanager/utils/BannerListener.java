/*
 * Ad callback for one banner view: it shows or hides the banner based on whether an ad loaded,
 * then tells the owning activity the result.
 */
package com.quanotra.filemanager.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerListener extends AdListener {
	final BaseAdActivity activity;
	private final AdView adView;

	public BannerListener(BaseAdActivity activity,
			AdView adView) {
		this.activity = activity;
		this.adView = adView;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// GONE rather than INVISIBLE, so a failed banner takes no layout space.
		adView.setVisibility(View.GONE);
		activity.onAdFailed();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		adView.setVisibility(View.VISIBLE);
		activity.onAdShown();
	}
}
