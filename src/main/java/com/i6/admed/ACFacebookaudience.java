/*
 * Drives a Facebook Audience Network interstitial and a 320x50 banner for one activity. Init
 * builds and loads both on the UI thread. It parks the banner in a hidden, bottom-centred overlay
 * that showBanner and hideBanner toggle. The interstitial reports its own events through this
 * class's listener methods: a dismissal or click notifies the closeAdListener, and a dismissal
 * also loads the next ad. Every public method dereferences fields that Init sets, so Init must be
 * called first.
 */
package com.i6.admed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class ACFacebookaudience implements InterstitialAdListener {
	private Activity activity = null;
	private boolean isAvailable = false;
	private InterstitialAd interstitialAd;
	private String _placement_id;
	private AdView adView;
	private String _banner_ad_unit_id;
	RelativeLayout layout;
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	public void Init(String placement_id, Activity p_activity, String banner_ad_unit_id) {
		activity = p_activity;
		_placement_id = placement_id;
		_banner_ad_unit_id = banner_ad_unit_id;
		
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				// The interstitial registers this object as its listener, so
				// onInterstitialDismissed and onAdClicked below are where its events arrive.
				interstitialAd = new InterstitialAd(activity, _placement_id);
		        interstitialAd.setAdListener(ACFacebookaudience.this);
		        interstitialAd.loadAd();
		        Log.d("Test List: ", "Facebook initialized: "+ _placement_id);
		        
		        layout = new RelativeLayout(activity);
		        adView = new AdView(activity, _banner_ad_unit_id, AdSize.BANNER_320_50);
			    adView.setAdListener(new AdListener() {
		            @Override
		            public void onError(Ad ad, AdError error) {
		                // Ad error callback
		            	Log.d("Test List: ", "Facebook banner error: " + error.getErrorMessage());
		            	Log.i("Unity","Facebook banner error: " + error.getErrorMessage());
		            }

		            @Override
		            public void onAdLoaded(Ad ad) {
		            	Log.d("Test List: ", "Facebook onBannerLoaded");
		            	Log.i("Unity","Facebook banner loaded");
		            }

		            @Override
		            public void onAdClicked(Ad ad) {
		            	
		            }
		        });

		        adView.loadAd();

		        // Add the ad view to the activity layout, hidden until showBanner()
		        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        // The banner sits bottom-centred inside a RelativeLayout. That layout is added
		        // over the existing content at full size and starts GONE, so nothing shows until
		        // showBanner.
		        layout.addView(adView.getRootView(), lp);
		        layout.setVisibility(ViewGroup.GONE);
		        activity.addContentView(layout, new ActionBar.LayoutParams(
		        		LayoutParams.MATCH_PARENT,
		        		LayoutParams.MATCH_PARENT
		        		)
		        	);
			}
		});
	}
	
	/**
	 * Returns isAdLoaded from the UI thread. Off the main thread, the caller holds r's lock while
	 * posting and waits on it, so the notify can't come before the wait. On the main thread, r
	 * runs inline. Any exception, including an interrupt, is swallowed.
	 */
	public boolean isAvailable() {
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = interstitialAd.isAdLoaded();
		         this.notify();
		        }
			 }
		};
		synchronized (r) {
	        try {
	        	activity.runOnUiThread(r);
	            if (Looper.myLooper() != Looper.getMainLooper()) r.wait();
	        } 
	        catch (Exception e) {
	        }
	        return isAvailable;
	    }
	}
	
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				
				// After show, nothing reloads the ad until the ad is dismissed or
				// cacheInterstitial is called.
				interstitialAd.show();
				
				Log.d("Test List: ", "Facebook showInterstitial");
			}
		});
	}
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				try
				{
					interstitialAd.loadAd();
					Log.d("Test List: ", "Facebook loadAd");
				}
				catch(Exception e){}
				catch(Error e){}
				
			}
		});
	}
	
	public void showBanner()
	{
		// The layout exists only after Init's task has run. The UI thread runs posted tasks in
		// order, so a call made after Init still finds it set.
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				layout.setVisibility(ViewGroup.VISIBLE);
			}
		});
	}
	
	public void hideBanner()
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				layout.setVisibility(ViewGroup.GONE);
			}
		});
	}
	
	@Override
	public void onError(Ad ad, AdError error) {
		Log.d("Test List: ", "Facebook Ad error: " + error.getErrorMessage());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.d("Test List: ", "Facebook Ad Loaded");
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	/**
	 * The listener hears of the close first, and then the next interstitial starts loading so a
	 * later show has content.
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		if (listener != null) {
			listener.onAdClose();
		}
		interstitialAd.loadAd();
	}

	/**
	 * A click counts as leaving the ad, so it reports a close too.
	 */
	@Override
	public void onAdClicked(Ad ad) {
		if (listener != null) {
			listener.onAdClose();
		}
	}

}
