/*
 * Ad callback for the activity's interstitial: closing a shown ad makes the activity load another,
 * and a loaded ad triggers the activity's ad-shown hook.
 */
package com.quanotra.filemanager.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialListener extends AdListener {
	final BaseAdActivity activity;
	private InterstitialAd interstitial;

	public InterstitialListener(BaseAdActivity activity,
			InterstitialAd interstitialAd) {
		this.activity = activity;
		this.interstitial = interstitialAd;
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		// Reloading here keeps a fresh ad ready for the next startup or exit show.
		activity.loadInterstitialAd();
		
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		activity.onAdShown();
	}
}
