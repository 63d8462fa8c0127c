package com.google.android.gms.ads;

import android.content.Context;

import standin.AdScreen;
import standin.BannerView;

/**
 * Stand-in for Google Mobile Ads' banner: a plain 320x50 dp view that loads when its ad unit id
 * is non-empty.
 */
public class AdView extends BannerView {
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context, "AdMob");
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike Google, nothing loads without a listener.
	 */
	public void loadAd(AdRequest request) {
		if (listener == null) {
			return;
		}
		if (AdScreen.ids(adUnitId)) {
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}
}
