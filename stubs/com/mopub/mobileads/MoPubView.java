package com.mopub.mobileads;

import android.content.Context;

import standin.AdScreen;
import standin.BannerView;

/**
 * Stand-in for MoPub's banner: a plain 320x50 dp view that loads when its ad unit id is
 * non-empty.
 */
public class MoPubView extends BannerView {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private String adUnitId;
	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context, "MoPub");
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Skips loading without a listener, unlike the real banner, and answers within the call rather
	 * than later.
	 */
	public void loadAd() {
		if (listener == null) {
			return;
		}
		if (AdScreen.ids(adUnitId)) {
			listener.onBannerLoaded(this);
		} else {
			listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		}
	}
}
