package com.mopub.mobileads;

import android.app.Activity;

import standin.AdScreen;

/**
 * Stand-in for MoPub's interstitial: it loads when its ad unit id is non-empty, shows as a plain
 * Dialog, and closing that Dialog reports the dismissal.
 */
public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers within this call, unlike the real SDK, which loads over the network and calls back
	 * later.
	 */
	public void load() {
		ready = AdScreen.ids(adUnitId);
		if (listener == null) {
			return;
		}
		if (ready) {
			listener.onInterstitialLoaded(this);
		} else {
			listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) {
			if (listener != null) {
				listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
			}
			return;
		}
		ready = false;
		AdScreen.show(activity, "MoPub", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		if (listener != null) {
			listener.onInterstitialShown(this);
		}
	}
}
