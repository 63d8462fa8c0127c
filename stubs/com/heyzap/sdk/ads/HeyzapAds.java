package com.heyzap.sdk.ads;

import android.app.Activity;

/**
 * Stand-in for the Heyzap SDK's start-up; a tag fetches when the publisher id is non-empty.
 */
public class HeyzapAds {
	static String publisherId;

	public interface OnStatusListener {
		void onAvailable(String tag);

		void onFailedToFetch(String tag);

		void onShow(String tag);

		void onHide(String tag);

		void onFailedToShow(String tag);
	}

	public static void start(String publisher_id, Activity p_activity) {
		publisherId = publisher_id;
		InterstitialAd.fetched.clear();
	}
}
