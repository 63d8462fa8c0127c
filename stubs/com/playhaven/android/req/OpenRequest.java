package com.playhaven.android.req;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for PlayHaven's open request, which tells its server that a session began; there is
 * no server here, so it is only logged.
 */
public class OpenRequest {
	public void send(Context context) {
		Log.d("PlayHaven", "open request");
	}
}
