package com.chartboost.sdk.Model;

/**
 * Stand-in for Chartboost's error kinds.
 */
public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
