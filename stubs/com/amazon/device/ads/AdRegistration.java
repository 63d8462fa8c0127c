package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' registration, which keeps the app key.
 */
public class AdRegistration {
	static String appKey;

	public static void setAppKey(String key) {
		appKey = key;
	}
}
