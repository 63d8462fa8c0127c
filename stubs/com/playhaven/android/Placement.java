package com.playhaven.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import standin.AdScreen;

/**
 * Stand-in for a PlayHaven placement: preload answers later on the main thread, as a request
 * would, and loads when PlayHaven was configured with a non-empty token and secret.
 */
public class Placement {
	private static final Map<String, Placement> placements = new HashMap<String, Placement>();
	private final String tag;
	private PlacementListener listener;

	public Placement(String tag) {
		this.tag = tag;
		placements.put(tag, this);
	}

	/** The placement last made with this tag, for the FullScreen stand-in. */
	public static Placement get(String tag) {
		return placements.get(tag);
	}

	public PlacementListener getListener() {
		return listener;
	}

	public void setListener(PlacementListener listener) {
		this.listener = listener;
	}

	public void preload(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) {
					return;
				}
				if (AdScreen.ids(PlayHaven.token, PlayHaven.secret, tag)) {
					listener.contentLoaded(Placement.this);
				} else {
					listener.contentFailed(Placement.this, new PlayHavenException("no content for " + tag));
				}
			}
		});
	}
}
