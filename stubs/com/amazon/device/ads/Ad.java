package com.amazon.device.ads;

/**
 * Stand-in for Amazon Mobile Ads: any ad.
 */
public interface Ad {
}
