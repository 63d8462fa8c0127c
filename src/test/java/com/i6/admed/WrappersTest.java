/*
 * Each wrapper is initialised on a fresh Robolectric activity, then checked for an ad from a
 * background thread, shown, and closed with Back. Listeners record into events, so the order of
 * video-end and close can be checked. Further tests check that empty ids leave no ad and that
 * isAvailable returns promptly when called on the UI thread itself. Others check that the three
 * banner layouts show, sit at the bottom and hide, and that Playhaven starts FullScreen and
 * preloads once it finishes.
 */
package com.i6.admed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.playhaven.android.view.FullScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each network wrapper through its SDK stand-in, called as AdMediator calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Listener calls are appended here in order, so a test can check both which listeners were
	 * told and in what sequence.
	 */
	private final List<String> events = new ArrayList<String>();

	/** Available from a background thread, shows its ad, and closing that ad tells the listeners. */
	private void showAndClose(Object wrapper, String word, String... told) throws Exception {
		assertTrue(Player.available(wrapper));
		wrapper.getClass().getMethod("showInterstitial").invoke(wrapper);
		assertEquals(word, Player.ad(2000));
		// Nothing may reach the listeners while the ad is only showing; Back on it must then
		// produce exactly the told events, in order.
		assertEquals(0, events.size());
		Player.close();
		assertEquals(Arrays.asList(told), events);
	}

	@Test
	public void admob() throws Exception {
		ACAdmob admob = new ACAdmob();
		admob.Init("unit", activity, "com.game", "banner");
		admob.setListener(() -> events.add("close"));
		showAndClose(admob, "AdMob", "close");
	}

	@Test
	public void adcolonyTellsTheVideoEndBeforeTheClose() throws Exception {
		ACAdcolony adcolony = new ACAdcolony();
		adcolony.Init("app", "zone", activity);
		adcolony.setListener(() -> events.add("close"));
		adcolony.setvideoEndListener(() -> events.add("video"));
		// The attempt-finished callback calls the video-end listener before the close listener,
		// which the expected order video, close checks.
		showAndClose(adcolony, "AdColony", "video", "close");
		// Still available after the show without any cacheInterstitial call.
		assertTrue(Player.available(adcolony));
	}

	@Test
	public void appnext() throws Exception {
		ACAppnext appnext = new ACAppnext();
		appnext.Init("placement", activity);
		appnext.setListener(() -> events.add("close"));
		showAndClose(appnext, "Appnext", "close");
	}

	@Test
	public void amazonads() throws Exception {
		ACAmazonads amazon = new ACAmazonads();
		amazon.Init("key", activity);
		amazon.setListener(() -> events.add("close"));
		showAndClose(amazon, "Amazon", "close");
	}

	@Test
	public void chartboost() throws Exception {
		ACChartboost chartboost = new ACChartboost();
		chartboost.Init("app", "signature", activity);
		chartboost.onStart();
		chartboost.setListener(() -> events.add("close"));
		showAndClose(chartboost, "Chartboost", "close");
	}

	@Test
	public void facebookaudience() throws Exception {
		ACFacebookaudience facebook = new ACFacebookaudience();
		facebook.Init("placement", activity, "banner");
		facebook.setListener(() -> events.add("close"));
		showAndClose(facebook, "Facebook", "close");
	}

	@Test
	public void heyzapShowsOneTagAndFetchesTheNext() throws Exception {
		ACHeyzap heyzap = new ACHeyzap();
		heyzap.Init(activity);
		heyzap.setListener(() -> events.add("close"));
		showAndClose(heyzap, "Heyzap", "close");
		// After one tag is shown the next is fetched, so an ad is available again.
		assertTrue(Player.available(heyzap));
	}

	@Test
	public void mopub() throws Exception {
		ACMopub mopub = new ACMopub();
		mopub.Init("unit", activity, "banner");
		mopub.setListener(() -> events.add("close"));
		showAndClose(mopub, "MoPub", "close");
	}

	@Test
	public void unityadsTellsTheVideoEndBeforeTheClose() throws Exception {
		ACUnityads unityads = new ACUnityads();
		unityads.Init("game", "zone", activity);
		unityads.setListener(() -> events.add("close"));
		unityads.setvideoEndListener(() -> events.add("video"));
		showAndClose(unityads, "Unity Ads", "video", "close");
		assertTrue(Player.available(unityads));
	}

	/** The wrappers that take ids, each given id for every one. */
	private Object[] wrappers(String id) {
		ACAdmob admob = new ACAdmob();
		admob.Init(id, activity, "com.game", id);
		ACAdcolony adcolony = new ACAdcolony();
		adcolony.Init(id, id, activity);
		ACAppnext appnext = new ACAppnext();
		appnext.Init(id, activity);
		ACAmazonads amazon = new ACAmazonads();
		amazon.Init(id, activity);
		ACChartboost chartboost = new ACChartboost();
		chartboost.Init(id, id, activity);
		ACFacebookaudience facebook = new ACFacebookaudience();
		facebook.Init(id, activity, id);
		ACMopub mopub = new ACMopub();
		mopub.Init(id, activity, id);
		ACUnityads unityads = new ACUnityads();
		unityads.Init(id, id, activity);
		return new Object[] {admob, adcolony, appnext, amazon, chartboost, facebook, mopub, unityads};
	}

	@Test
	public void emptyIdsLeaveNoAd() throws Exception {
		// With every id empty, no wrapper may report an ad when asked from a background thread;
		// the class name labels any failure.
		for (Object wrapper : wrappers("")) {
			assertFalse(wrapper.getClass().getSimpleName(), Player.available(wrapper));
		}
	}

	@Test
	public void isAvailableAnswersOnTheUiThreadItself() throws Exception {
		ACHeyzap heyzap = new ACHeyzap();
		heyzap.Init(activity);
		List<Object> all = new ArrayList<Object>(Arrays.asList(wrappers("id")));
		all.add(heyzap);
		// The test thread is the main looper's thread, so each isAvailable takes the inline branch
		// instead of waiting.
		Thread ui = Thread.currentThread();
		for (Object wrapper : all) {
			// If isAvailable blocked, the watchdog would interrupt it after 3 seconds; the
			// interrupted wait is swallowed and the elapsed-time check below fails.
			Thread watchdog = new Thread(() -> {
				try {
					Thread.sleep(3000);
					ui.interrupt();
				} catch (InterruptedException e) {
				}
			});
			watchdog.start();
			long start = System.currentTimeMillis();
			boolean available = (Boolean) wrapper.getClass().getMethod("isAvailable").invoke(wrapper);
			watchdog.interrupt();
			watchdog.join();
			// Clears any interrupt left by a watchdog that fired, so the next wrapper's call does
			// not start already interrupted.
			Thread.interrupted();
			assertTrue(wrapper.getClass().getSimpleName(), System.currentTimeMillis() - start < 3000);
			assertTrue(wrapper.getClass().getSimpleName(), available);
		}
	}

	@Test
	public void bannersShowAndHide() throws Exception {
		ACAdmob admob = new ACAdmob();
		admob.Init("unit", activity, "com.game", "banner");
		ACFacebookaudience facebook = new ACFacebookaudience();
		facebook.Init("placement", activity, "banner");
		ACMopub mopub = new ACMopub();
		mopub.Init("unit", activity, "banner");
		RelativeLayout[] layouts = {admob.layout, facebook.layout, mopub.layout};
		admob.showBanner();
		facebook.showBanner();
		mopub.showBanner();
		// Idling the looper runs the layout pass that gives the banners their sizes.
		shadowOf(Looper.getMainLooper()).idle();
		for (RelativeLayout layout : layouts) {
			assertEquals(View.VISIBLE, layout.getVisibility());
			assertTrue(layout.getChildAt(0).getWidth() > 0);
			// The banner's bottom equals the overlay's height, showing that it is aligned to the
			// bottom of the overlay.
			assertEquals(layout.getHeight(), layout.getChildAt(0).getBottom());
		}
		admob.hideBanner();
		facebook.hideBanner();
		mopub.hideBanner();
		for (RelativeLayout layout : layouts) {
			assertEquals(View.GONE, layout.getVisibility());
		}
	}

	@Test
	public void playhavenShowsItsPlacementAndPreloadsTheNext() throws Exception {
		ACPlayhaven playhaven = new ACPlayhaven();
		// Init is called from a separate thread and the looper is idled before the first
		// isAvailable call.
		Thread game = new Thread(() -> playhaven.Init("token", "secret", activity));
		game.start();
		game.join();
		playhaven.setListener(() -> events.add("close"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(playhaven.isAvailable());
		playhaven.showInterstitial();
		// Showing uses up the placement, so isAvailable stays false until FullScreen finishes and
		// the looper runs the next preload.
		assertFalse(playhaven.isAvailable());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(FullScreen.class, intent).setup().get().finish();
		assertEquals(Arrays.asList("close"), events);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(playhaven.isAvailable());

		ACPlayhaven empty = new ACPlayhaven();
		// Empty credentials must leave nothing available.
		empty.Init("", "", activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(empty.isAvailable());
	}
}
