package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;

/**
 * Wraps an Amazon Mobile Ads interstitial registered under one app key.
 */
public class ACAmazonads {
	private Activity activity = null;
	private boolean isAvailable = false;
	private String _appkey;
	private InterstitialAd interstitial;
	
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must run first; the app key is registered and the interstitial loaded on the UI thread.
	 */
	public void Init(String appkey, Activity p_activity) {
		activity = p_activity;
		_appkey = appkey;
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				// The app key is set before the interstitial is created.
				AdRegistration.setAppKey(_appkey);
				interstitial = new InterstitialAd(activity);
				interstitial.setListener(new DefaultAdListener() {
					@Override
					public void onAdFailedToLoad(Ad ad, AdError error) {
						// A failed load is only logged; no retry is made.
						Log.d("Test List: ", "Amazonads onAdFailedToLoad: " + error.getMessage());
					}

					@Override
					public void onAdDismissed(Ad ad) {
						Log.d("Test List: ", "Amazonads onAdDismissed");
						if (listener != null) {
							listener.onAdClose();
						}
					}
				});
				interstitial.loadAd();
				Log.d("Test List: ", "Amazonads initialized");
			}
		});
	}
	
	/**
	 * Blocks the caller until isReady is read on the UI thread; r is locked before posting so the
	 * notify is not lost.
	 */
	public boolean isAvailable() {
		// Cleared first so a call whose check never ran answers false.
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = interstitial.isReady();
		         this.notify();
		        }
			 }
		};
		synchronized (r) {
	        try {
	        	activity.runOnUiThread(r);
	            // On the UI thread, r has already run at once, and waiting would never be
	            // notified.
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
				interstitial.showAd();
				Log.d("Test List: ", "Amazonads showInterstitial");
			}
		});
	}
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				interstitial.loadAd();
			}
		});
	}
}
