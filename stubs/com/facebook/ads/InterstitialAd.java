package com.facebook.ads;

import android.content.Context;

import standin.AdScreen;

/**
 * Stand-in for Facebook Audience Network's interstitial: it loads when its placement id is
 * non-empty, shows as a plain Dialog, and closing that Dialog reports the dismissal.
 */
public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Reports at once, unlike Audience Network, which loads over the network later.
	 */
	public void loadAd() {
		loaded = AdScreen.ids(placementId);
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.onAdLoaded(this);
		} else {
			listener.onError(this, new AdError("No fill"));
		}
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			if (listener != null) {
				listener.onError(this, new AdError("Ad not loaded"));
			}
			return;
		}
		loaded = false;
		AdScreen.show(context, "Facebook", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onInterstitialDismissed(InterstitialAd.this);
				}
			}
		});
		if (listener != null) {
			listener.onInterstitialDisplayed(this);
		}
	}
}
