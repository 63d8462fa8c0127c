package com.jirbo.adcolony;

import standin.AdScreen;

/**
 * Stand-in for an AdColony 2.x video in one zone: it plays as a plain Dialog, and closing that
 * Dialog finishes the attempt with the video shown (completed). A zone that has no video finishes
 * the attempt unshown.
 */
public class AdColonyVideoAd extends AdColonyAd {
	private final String zone;
	private AdColonyAdListener listener;
	private boolean playing;

	public AdColonyVideoAd(String zone) {
		this.zone = zone;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return !playing && AdColony.hasVideo(zone);
	}

	public void show() {
		shown = false;
		if (!isReady()) {
			if (listener != null) {
				listener.onAdColonyAdAttemptFinished(this);
			}
			return;
		}
		playing = true;
		AdScreen.show(AdColony.activity, "AdColony", new Runnable() {
			public void run() {
				playing = false;
				shown = true;
				if (listener != null) {
					listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
				}
			}
		});
		if (listener != null) {
			listener.onAdColonyAdStarted(this);
		}
	}
}
