package com.playhaven.android;

import android.content.Context;

import standin.AdScreen;

/**
 * Stand-in for PlayHaven's set-up: it keeps the token and secret, and refuses empty ones.
 */
public class PlayHaven {
	static String token;
	static String secret;

	public static void configure(Context context, String p_token, String p_secret) throws PlayHavenException {
		token = p_token;
		secret = p_secret;
		if (!AdScreen.ids(token, secret)) {
			throw new PlayHavenException("token and secret are required");
		}
	}
}
