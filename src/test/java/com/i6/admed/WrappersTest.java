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
	private final List<String> events = new ArrayList<String>();

	/** Available from a background thread, shows its ad, and closing that ad tells the listeners. */
	private void showAndClose(Object wrapper, String word, String... told) throws Exception {
		assertTrue(Player.available(wrapper));
		wrapper.getClass().getMethod("showInterstitial").invoke(wrapper);
		assertEquals(word, Player.ad(2000));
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
		showAndClose(adcolony, "AdColony", "video", "close");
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

	@Test
	public void emptyIdsLeaveNoAd() throws Exception {
		ACAdmob admob = new ACAdmob();
		admob.Init("", activity, "com.game", "");
		ACAdcolony adcolony = new ACAdcolony();
		adcolony.Init("", "", activity);
		ACAppnext appnext = new ACAppnext();
		appnext.Init("", activity);
		ACAmazonads amazon = new ACAmazonads();
		amazon.Init("", activity);
		ACChartboost chartboost = new ACChartboost();
		chartboost.Init("", "", activity);
		ACFacebookaudience facebook = new ACFacebookaudience();
		facebook.Init("", activity, "");
		ACMopub mopub = new ACMopub();
		mopub.Init("", activity, "");
		ACUnityads unityads = new ACUnityads();
		unityads.Init("", "", activity);
		for (Object wrapper : new Object[] {admob, adcolony, appnext, amazon, chartboost, facebook, mopub, unityads}) {
			assertFalse(wrapper.getClass().getSimpleName(), Player.available(wrapper));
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
		shadowOf(Looper.getMainLooper()).idle();
		for (RelativeLayout layout : layouts) {
			assertEquals(View.VISIBLE, layout.getVisibility());
			assertTrue(layout.getChildAt(0).getWidth() > 0);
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
		playhaven.Init("token", "secret", activity);
		playhaven.setListener(() -> events.add("close"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(playhaven.isAvailable());
		playhaven.showInterstitial();
		assertFalse(playhaven.isAvailable());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FullScreen.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(FullScreen.class, intent).setup().get().finish();
		assertEquals(Arrays.asList("close"), events);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(playhaven.isAvailable());

		ACPlayhaven empty = new ACPlayhaven();
		empty.Init("", "", activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(empty.isAvailable());
	}
}
