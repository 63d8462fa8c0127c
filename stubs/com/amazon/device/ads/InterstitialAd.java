package com.amazon.device.ads;

import android.app.Activity;

import standin.AdScreen;

/**
 * Stand-in for Amazon Mobile Ads' interstitial: it loads when the app key is non-empty, shows as
 * a plain Dialog, and closing that Dialog reports onAdDismissed.
 */
public class InterstitialAd implements Ad {
	private final Activity activity;
	private DefaultAdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers at once, unlike Amazon's SDK, which loads asynchronously.
	 */
	public boolean loadAd() {
		ready = AdScreen.ids(AdRegistration.appKey);
		if (!ready && listener != null) {
			listener.onAdFailedToLoad(this, new AdError("No fill"));
		}
		return ready;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean showAd() {
		if (!ready) {
			return false;
		}
		ready = false;
		AdScreen.show(activity, "Amazon", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdDismissed(InterstitialAd.this);
				}
			}
		});
		return true;
	}
}
