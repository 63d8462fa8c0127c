package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

/**
 * Stand-in for a PlayHaven placement: preload asks with the token and secret that PlayHaven was
 * configured with at that moment, and answers later on the main thread, as a request would; it
 * loads when both are non-empty.
 */
public class Placement {
	private final String tag;
	private PlacementListener listener;

	public Placement(String tag) {
		this.tag = tag;
	}

	public String getPlacementTag() {
		return tag;
	}

	public PlacementListener getListener() {
		return listener;
	}

	public void setListener(PlacementListener listener) {
		this.listener = listener;
	}

	public void preload(Context context) {
		final boolean loads = AdScreen.ids(PlayHaven.token, PlayHaven.secret, tag);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (loads) {
					listener.contentLoaded(Placement.this);
				} else {
					listener.contentFailed(Placement.this, new PlayHavenException("no content for " + tag));
				}
			}
		});
	}
}
