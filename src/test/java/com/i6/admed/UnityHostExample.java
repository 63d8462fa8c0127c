/*
 * Plays a whole game session on one AdMediator: init behind the loading screen, an interstitial
 * and an immediate retry that the throttle holds back, a reward video, a more-apps ad, the banner
 * shown and hidden, then an exit ad whose dialog gets Back. Each step's result goes to Log under
 * the Game tag.
 */
package com.i6.admed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, as Unity plays it: its activity, UnityPlayer.currentActivity, and the calls a
 * game makes on AdMediator, with the player closing each ad. Not a test; run it with
 * mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private static void say(String what) {
		Log.d("Game", what);
	}

	@Test
	public void play() throws Exception {
		// Streaming the Robolectric log to standard output makes the Game lines and the wrappers'
		// logging readable in the console.
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		AdMediator mediator = new AdMediator();
		mediator.initAdNetworksWithKey(42, true);
		say("loading screen showing: " + mediator.dialog.isShowing());

		mediator.showInterstitial(false);
		say("ad shown: " + Player.ad(20000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		say("loading screen showing: " + mediator.dialog.isShowing());
		Player.close();
		mediator.showInterstitial(false);
		say("ad right after: " + Player.ad(500));

		// A 3.5-second sleep outlasts the bundled list's 3-second mintimebetweenads, so the next
		// request is not throttled.
		Thread.sleep(3500);
		mediator.showRewardVideo("Menu", "OnReward");
		say("video shown: " + Player.ad(20000));
		Player.close();

		Thread.sleep(3500);
		mediator.showInterstitialMoreApps();
		say("more apps shown: " + Player.ad(20000));
		Player.close();

		mediator.showBanner();
		mediator.hideBanner();

		mediator.setLastAdTime();
		say("seconds since the last ad: " + mediator.getElapsedSeconds());
		// 7.5 seconds covers the roughly four-second hold from setLastAdTime plus the 3-second
		// throttle.
		Thread.sleep(7500);
		mediator.showInterstitial(true);
		say("exit ad shown: " + Player.ad(20000));
		Player.close();
		mediator.exitdialog.onBackPressed();
		say("game finishing: " + game.isFinishing());
	}
}
