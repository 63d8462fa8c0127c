package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import standin.AdScreen;

/**
 * Stand-in for Appnext's interstitial: it loads when its placement id is non-empty, shows as a
 * plain Dialog, and closing that Dialog reports onAdClosed.
 */
public class Interstitial {
	private final Context context;
	private final String placementId;
	private OnAdLoaded loadedCallback;
	private OnAdClosed closedCallback;
	private OnAdError errorCallback;
	private boolean loaded;

	public Interstitial(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setOnAdLoadedCallback(OnAdLoaded callback) {
		loadedCallback = callback;
	}

	public void setOnAdClosedCallback(OnAdClosed callback) {
		closedCallback = callback;
	}

	public void setOnAdErrorCallback(OnAdError callback) {
		errorCallback = callback;
	}

	/**
	 * Answers within this call, unlike the real SDK, which loads over the network and calls back
	 * later.
	 */
	public void loadAd() {
		loaded = AdScreen.ids(placementId);
		if (loaded && loadedCallback != null) {
			loadedCallback.adLoaded(placementId);
		} else if (!loaded && errorCallback != null) {
			errorCallback.adError("No Ads");
		}
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		if (!loaded) {
			if (errorCallback != null) {
				errorCallback.adError("Ad not ready");
			}
			return;
		}
		loaded = false;
		AdScreen.show(context, "Appnext", new Runnable() {
			public void run() {
				if (closedCallback != null) {
					closedCallback.onAdClosed();
				}
			}
		});
	}
}
