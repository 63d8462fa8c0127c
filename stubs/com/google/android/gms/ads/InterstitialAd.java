package com.google.android.gms.ads;

import android.content.Context;

import standin.AdScreen;

/**
 * Stand-in for Google Mobile Ads' interstitial: it loads when its ad unit id is non-empty, shows
 * as a plain Dialog, and closing that Dialog reports onAdClosed.
 */
public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports at once, unlike Google Mobile Ads, which loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = AdScreen.ids(adUnitId);
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		AdScreen.show(context, "AdMob", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}
}
