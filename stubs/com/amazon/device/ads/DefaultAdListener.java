package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads' listener: every callback does nothing until overridden.
 */
public class DefaultAdListener {
	public void onAdFailedToLoad(Ad ad, AdError error) {
	}

	public void onAdDismissed(Ad ad) {
	}
}
