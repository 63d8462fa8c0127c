package com.playhaven.android.view;

/**
 * Stand-in for PlayHaven's view; only its dismiss kinds are used.
 */
public class PlayHavenView {
	public enum DismissType {
		BackButton
	}
}
