package com.unity3d.ads.android;

import android.app.Activity;

import standin.AdScreen;

/**
 * Stand-in for Unity Ads: a video is ready when the game id (and a zone, where one is set) is
 * non-empty. It plays as a plain Dialog; closing it reports the video completed, then the hide,
 * and the SDK is ready again, as it caches by itself.
 */
public class UnityAds {
	private static Activity activity;
	private static String gameId;
	private static String zone;
	private static IUnityAdsListener listener;
	private static boolean ready;

	public static void init(Activity p_activity, String game_id, IUnityAdsListener p_listener) {
		activity = p_activity;
		gameId = game_id;
		zone = null;
		listener = p_listener;
		// Unlike Unity Ads, which fetches in the background, the fetch reports before init
		// returns.
		fetch();
	}

	private static void fetch() {
		ready = AdScreen.ids(gameId);
		if (listener == null) {
			return;
		}
		if (ready) {
			listener.onFetchCompleted();
		} else {
			listener.onFetchFailed();
		}
	}

	public static void setListener(IUnityAdsListener p_listener) {
		listener = p_listener;
	}

	public static void setZone(String zone_id) {
		zone = zone_id;
	}

	public static boolean canShow() {
		return ready && (zone == null || AdScreen.ids(zone));
	}

	public static boolean show() {
		if (!canShow()) {
			return false;
		}
		ready = false;
		AdScreen.show(activity, "Unity Ads", new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onVideoCompleted(zone, false);
					listener.onHide();
				}
				fetch();
			}
		});
		if (listener != null) {
			listener.onShow();
			listener.onVideoStarted();
		}
		return true;
	}
}
