package com.heyzap.sdk.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

/**
 * Stand-in for Heyzap interstitials, fetched per tag: a displayed ad is a plain Dialog, and
 * closing it reports onHide for its tag.
 */
public class InterstitialAd {
	static final Set<String> fetched = new HashSet<String>();
	private static HeyzapAds.OnStatusListener listener;

	public static void setOnStatusListener(HeyzapAds.OnStatusListener p_listener) {
		listener = p_listener;
	}

	/**
	 * Answers within this call; the real SDK fetches over the network and reports later.
	 */
	public static void fetch(String tag) {
		boolean ok = AdScreen.ids(HeyzapAds.publisherId, tag);
		if (ok) {
			fetched.add(tag);
		}
		if (listener != null) {
			if (ok) {
				listener.onAvailable(tag);
			} else {
				listener.onFailedToFetch(tag);
			}
		}
	}

	public static boolean isAvailable(String tag) {
		return fetched.contains(tag);
	}

	public static void display(Activity activity, final String tag) {
		if (!fetched.remove(tag)) {
			if (listener != null) {
				listener.onFailedToShow(tag);
			}
			return;
		}
		AdScreen.show(activity, "Heyzap", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onHide(tag);
				}
			}
		});
		if (listener != null) {
			listener.onShow(tag);
		}
	}
}
