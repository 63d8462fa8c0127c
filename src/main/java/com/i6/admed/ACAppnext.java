/*
 * Init creates the Appnext interstitial on the UI thread, hooks loaded, error and closed callbacks
 * to it and starts the first load; the other methods post their work to the UI thread too, so Init
 * has to come first. Only the closed callback reaches the caller, through the optional close
 * listener. Nothing reloads after a close, so cacheInterstitial is how the next ad gets requested.
 * isAvailable carries isAdLoaded back to the calling thread through a field.
 */
package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Wraps an Appnext interstitial for one placement.
 */
public class ACAppnext {
	private Activity activity = null;
	private boolean isAvailable = false;
	private String _placementid;
	private Interstitial interstitial;
	
    /**
     * Optional; when null, a close is only logged.
     */
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must run first; the interstitial is created and loaded on the UI thread.
	 */
	public void Init(String placementid, Activity p_activity) {
		activity = p_activity;
		_placementid = placementid;
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				interstitial = new Interstitial(activity, _placementid);
				interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
					public void adLoaded(String bannerId) {
						Log.d("Test List: ", "Appnext adLoaded");
					}
				});
				interstitial.setOnAdErrorCallback(new OnAdError() {
					public void adError(String error) {
						Log.d("Test List: ", "Appnext adError: " + error);
					}
				});
				interstitial.setOnAdClosedCallback(new OnAdClosed() {
					public void onAdClosed() {
						Log.d("Test List: ", "Appnext onAdClosed");
						if (listener != null) {
							listener.onAdClose();
						}
					}
				});
				interstitial.loadAd();
				Log.d("Test List: ", "Appnext initialized: " + _placementid);
			}
		});
	}
	
	/**
	 * Blocks the caller until isAdLoaded is read on the UI thread; r is locked before posting so
	 * the notify is not lost.
	 */
	public boolean isAvailable() {
		// Reset so that an interrupted wait reports false unless the UI thread had already set it.
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = interstitial.isAdLoaded();
		         this.notify();
		        }
			 }
		};
		synchronized (r) {
	        try {
	        	activity.runOnUiThread(r);
	            // The main-thread check avoids waiting on a runnable that runOnUiThread has
	            // already run inline, since its notify came before any wait and the call would
	            // block.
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
				Log.d("Test List: ", "Appnext showInterstitial");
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
