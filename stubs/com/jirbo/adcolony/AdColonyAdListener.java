package com.jirbo.adcolony;

/**
 * Stand-in for AdColony 2.x's ad listener.
 */
public interface AdColonyAdListener {
	void onAdColonyAdStarted(AdColonyAd ad);

	void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
