/*
 * The tests drive one AdMediator through the calls a game makes: initAdNetworksWithKey, the three
 * interstitial kinds, the reward video, the banner and setLastAdTime. Each test starts with the
 * static timing state reset and a fresh activity set as UnityPlayer.currentActivity. useList can
 * write a plist of its own to res/raw/defaultxml on the test classpath, and the After hook deletes
 * it again. Player pumps the main looper while the mediator searches on other threads, then reads
 * which network's ad dialog appeared and closes it with Back.
 */
package com.i6.admed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * AdMediator's jobs as the game calls them, through the wrappers and the SDK stand-ins. The
 * download of the network list always fails here, so the bundled res/raw/defaultxml is used,
 * unless a test puts its own list ahead of it on the test classpath.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMediatorTest {
	private Activity activity;
	private AdMediator mediator;
	private File testList;

	@Before
	public void setUp() throws Exception {
		// lastadtime and isfirsttart are static, so without this reset an ad shown in an earlier
		// test would throttle this one.
		AdMediator.lastadtime = 0;
		AdMediator.isfirsttart = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		mediator = new AdMediator();
		// The file sits next to robolectric.properties on the test classpath; removeTestList
		// deletes it so the next test gets the bundled list again.
		testList = new File(new File(getClass().getResource("/robolectric.properties").toURI()).getParentFile(), "res/raw/defaultxml");
	}

	@After
	public void removeTestList() {
		testList.delete();
	}

	/** Puts a network list of {network, priority, key, value, ...} ahead of the bundled one. */
	private void useList(String mintimebetweenads, String[]... networks) throws Exception {
		StringBuilder xml = new StringBuilder("<plist>");
		for (String[] network : networks) {
			xml.append("<dict><key>network</key><string>").append(network[0]).append("</string><key>priority</key><string>").append(network[1]).append("</string>");
			// Entries after network and priority are read as key/value pairs, so {"Admob", "1",
			// "adunitid", "a"} adds <key>adunitid</key><string>a</string> to that dict.
			for (int i = 2; i < network.length; i += 2) {
				xml.append("<key>").append(network[i]).append("</key><string>").append(network[i + 1]).append("</string>");
			}
			// Every dict carries the same mintimebetweenads value.
			xml.append("<key>mintimebetweenads</key><string>").append(mintimebetweenads).append("</string></dict>");
		}
		testList.getParentFile().mkdirs();
		Files.write(testList.toPath(), xml.append("</plist>").toString().getBytes("UTF-8"));
	}

	@Test
	public void initFallsBackToTheBundledListInPriorityOrderBehindALoadingScreen() throws Exception {
		mediator.initAdNetworksWithKey(7, true);
		String[] order = {"Admob", "Chartboost", "Heyzap", "Mopub", "Facebookaudience", "Appnext", "Amazonads", "Unityads", "Adcolony"};
		assertEquals(order.length, mediator.classes.length);
		for (int i = 0; i < order.length; i++) {
			assertEquals("com.i6.admed.AC" + order[i], mediator.classes[i].getName());
			// In the bundled list each network's priority equals its 1-based position; for
			// example, Chartboost at index 1 has priority 2.
			assertEquals(i + 1, mediator.priority_index[i]);
		}
		assertEquals(3, mediator.mintimebetweenads);
		assertTrue(mediator.dialog.isShowing());
		assertTrue(((ViewGroup) Player.content(mediator.dialog)).getChildAt(0) instanceof ProgressBar);
		// Advancing the main looper's virtual clock by 15 seconds is enough for the loading dialog
		// to close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(mediator.dialog.isShowing());
	}

	@Test
	public void interstitialShowsTheFirstAdAndTheNextOnceTheThrottleHasPassed() throws Exception {
		mediator.initAdNetworksWithKey(7, true);
		mediator.showInterstitial(false);
		assertEquals("AdMob", Player.ad(10000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(mediator.dialog.isShowing());
		assertFalse(AdMediator.isfirsttart);
		Player.close();
		assertFalse(mediator.is_ad_showing);

		mediator.showInterstitial(false);
		// Inside the 3-second mintimebetweenads no ad appears within 500 ms; after a 3000 ms sleep
		// the same call shows AdMob again.
		assertNull(Player.ad(500));
		Thread.sleep(3000);
		mediator.showInterstitial(false);
		assertEquals("AdMob", Player.ad(10000));
	}

	@Test
	public void exitInterstitialFinishesTheGameOnATap() throws Exception {
		mediator.initAdNetworksWithKey(7, false);
		mediator.showInterstitial(true);
		assertEquals("AdMob", Player.ad(10000));
		Player.close();
		assertTrue(mediator.exitdialog.isShowing());
		assertEquals(activity.getString(R.string.exit_tap), ((TextView) ((ViewGroup) Player.content(mediator.exitdialog)).getChildAt(0)).getText());
		assertFalse(activity.isFinishing());
		mediator.exitdialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitScreenIsBuiltOnceWhileTheSearchGoesOn() throws Exception {
		// Empty ids leave Admob without an ad, so the search is still running when setLastAdTime
		// is called, and the exit screen must still be the only dialog shown.
		useList("3", new String[] {"Admob", "1", "adunitid", "", "bannerunitid", ""});
		mediator.initAdNetworksWithKey(7, false);
		mediator.showInterstitial(true);
		// A condition that is never true turns pump into about 300 ms of idling the main looper.
		Player.pump(() -> false, 300);
		mediator.setLastAdTime();
		Player.pump(() -> false, 100);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(mediator.exitdialog.isShowing());
	}

	@Test
	public void moreAppsShowsAnAd() throws Exception {
		mediator.initAdNetworksWithKey(7, false);
		mediator.showInterstitialMoreApps();
		assertEquals("AdMob", Player.ad(10000));
		assertFalse(mediator.moreapps);
	}

	@Test
	public void rewardVideoAsksOnlyTheVideoNetworksAndRewardsTheGame() throws Exception {
		mediator.initAdNetworksWithKey(7, false);
		mediator.showRewardVideo("Menu", "OnReward");
		assertEquals("Unity Ads", Player.ad(10000));
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
		Player.close();
		assertEquals("UnitySendMessage Menu.OnReward(menuRewardVideo)", ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
		assertFalse(mediator.video_requested);
	}

	@Test
	public void bannerOfTheFirstNetworkShowsAndHides() throws Exception {
		mediator.initAdNetworksWithKey(7, false);
		mediator.showBanner();
		assertEquals(View.VISIBLE, ((ACAdmob) mediator.class_objects[0]).layout.getVisibility());
		mediator.hideBanner();
		assertEquals(View.GONE, ((ACAdmob) mediator.class_objects[0]).layout.getVisibility());
	}

	@Test
	public void setLastAdTimeHoldsTheNextAdBackFourSeconds() throws Exception {
		mediator.initAdNetworksWithKey(7, false);
		mediator.setLastAdTime();
		int elapsed = mediator.getElapsedSeconds();
		// The elapsed seconds are negative right after setLastAdTime: -4, or -3 if a whole-second
		// boundary passes between the two calls.
		assertTrue(elapsed == -4 || elapsed == -3);
		mediator.showInterstitial(false);
		assertNull(Player.ad(500));
	}

	@Test
	public void equalPrioritiesTakeTurnsAheadOfLowerOnesAndUnknownNetworksAreSkipped() throws Exception {
		// Admob and Mopub share priority 1 and the Playhaven entry is skipped, so Chartboost lands
		// at index 2 and the last slot stays null.
		useList("0", new String[] {"Admob", "1", "adunitid", "a", "bannerunitid", "b"},
				new String[] {"Playhaven", "2", "token", "t", "secret", "s"},
				new String[] {"Chartboost", "3", "appid", "a", "signature", "s"},
				new String[] {"Mopub", "1", "phoneinterstitialid", "a", "bannerid", "b"});
		mediator.initAdNetworksWithKey(7, false);
		assertEquals("com.i6.admed.ACChartboost", mediator.classes[2].getName());
		assertNull(mediator.classes[3]);
		Set<String> shown = new HashSet<String>();
		// With mintimebetweenads at 0 every round shows an ad; over 20 rounds both priority-1
		// networks must appear and Chartboost never.
		for (int round = 0; round < 20; round++) {
			Thread.sleep(2);
			mediator.showInterstitial(false);
			shown.add(Player.ad(10000));
			Player.close();
		}
		assertEquals(Set.of("AdMob", "MoPub"), shown);
	}

	@Test
	public void searchGivesUpAfterFifteenSecondsEvenForAVideoThatNoNetworkHas() throws Exception {
		useList("0", new String[] {"Admob", "1", "adunitid", "", "bannerunitid", ""});
		mediator.initAdNetworksWithKey(7, true);
		long start = System.currentTimeMillis();
		mediator.showVideo();
		// pump returns true once video_requested drops within 20 seconds, and the next line
		// requires at least 15 seconds of real time to have passed, because no network in this
		// list has an ad.
		assertTrue(Player.pump(() -> !mediator.video_requested, 20000));
		assertTrue(System.currentTimeMillis() - start >= 15000);
		assertFalse(AdMediator.isfirsttart);
		assertNull(Player.ad(0));
		// One more short pump lets the loading dialog's close run on the looper.
		Player.pump(() -> false, 100);
		assertFalse(mediator.dialog.isShowing());
	}
}
