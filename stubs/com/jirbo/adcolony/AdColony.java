package com.jirbo.adcolony;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import standin.AdScreen;

/**
 * Stand-in for AdColony 2.x's set-up: a zone has a video when the app id and that zone are
 * non-empty and configured; it caches by itself.
 */
public class AdColony {
	static Activity activity;
	static String appId;
	static List<String> zones = Arrays.asList();

	public static void configure(Activity p_activity, String clientOptions, String app_id, String... zone_ids) {
		activity = p_activity;
		appId = app_id;
		zones = Arrays.asList(zone_ids);
	}

	static boolean hasVideo(String zone) {
		return AdScreen.ids(appId, zone) && zones.contains(zone);
	}
}
