package com.facebook.ads;

import android.content.Context;

import standin.AdScreen;
import standin.BannerView;

/**
 * Stand-in for Facebook Audience Network's banner: a plain 320x50 dp view that loads when its
 * placement id is non-empty.
 */
public class AdView extends BannerView implements Ad {
	private final String placementId;
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context, "Facebook");
		this.placementId = placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike Audience Network, nothing loads without a listener.
	 */
	public void loadAd() {
		if (listener == null) {
			return;
		}
		if (AdScreen.ids(placementId)) {
			listener.onAdLoaded(this);
		} else {
			listener.onError(this, new AdError("No fill"));
		}
	}
}
