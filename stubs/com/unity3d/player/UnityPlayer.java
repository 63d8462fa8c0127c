package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player, the host engine that loads this plug-in: the game's activity sets
 * currentActivity, and a message to the game is only logged.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
