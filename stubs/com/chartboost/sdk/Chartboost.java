package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

/**
 * Stand-in for the Chartboost SDK: a location caches when the app id and signature are non-empty,
 * and a shown interstitial is a plain Dialog whose closing reports didCloseInterstitial.
 */
public class Chartboost {
	private static Activity activity;
	private static String appId;
	private static String appSignature;
	private static ChartboostDelegate delegate;
	private static final Set<String> cached = new HashSet<String>();

	public static void startWithAppId(Activity p_activity, String id, String signature) {
		activity = p_activity;
		appId = id;
		appSignature = signature;
		cached.clear();
	}

	/**
	 * Empty here, as are the other lifecycle calls below; the real SDK uses them to follow the
	 * host activity.
	 */
	public static void onCreate(Activity p_activity) {
	}

	public static void onStart(Activity p_activity) {
	}

	public static void onStop(Activity p_activity) {
	}

	public static void onDestroy(Activity p_activity) {
	}

	/**
	 * Ignored; the real SDK uses it to choose whether impressions show in their own activity.
	 */
	public static void setImpressionsUseActivities(boolean use) {
	}

	public static void setDelegate(ChartboostDelegate p_delegate) {
		delegate = p_delegate;
	}

	public static void cacheInterstitial(String location) {
		if (AdScreen.ids(appId, appSignature, location)) {
			cached.add(location);
			if (delegate != null) {
				delegate.didCacheInterstitial(location);
			}
		} else if (delegate != null) {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(final String location) {
		if (!cached.remove(location)) {
			if (delegate != null) {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
			return;
		}
		AdScreen.show(activity, "Chartboost", new Runnable() {
			public void run() {
				if (delegate != null) {
					delegate.didCloseInterstitial(location);
				}
			}
		});
	}
}
