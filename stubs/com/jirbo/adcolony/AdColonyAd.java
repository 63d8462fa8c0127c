package com.jirbo.adcolony;

/**
 * Stand-in for an AdColony 2.x ad, which tells whether its video was shown.
 */
public class AdColonyAd {
	boolean shown;

	public boolean shown() {
		return shown;
	}
}
