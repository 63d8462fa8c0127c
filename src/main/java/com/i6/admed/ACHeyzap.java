/*
 * Mediates Heyzap interstitials for one activity by fetching, checking and displaying ads under a
 * numeric tag that changes after each display. Init starts the SDK, fetches the first tag and
 * installs a status listener. The listener's hide, click and audio-finished events all reach the
 * closeAdListener. All SDK work is posted to the UI thread, and Init must run before the other
 * methods.
 */
package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

public class ACHeyzap {

	private Activity activity;
    private boolean isAvailable = false;
    /**
     * The tag of the current ad, as a decimal string. For example, Init fetches "0", the first
     * show displays "0", the counter becomes 1 and "1" is fetched; isAvailable always asks about
     * the newest tag.
     */
    private Integer tagCount = 0;
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}

	public void Init(Activity p_activity) {
		activity = p_activity;
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", activity);
				InterstitialAd.fetch(tagCount.toString()); // Ad is either fetching, or already fetched.
			    InterstitialAd.setOnStatusListener(new HeyzapAds.OnStatusListener(){
			    	public void onAvailable(String tag) {
			            //Ad has been fetched!
			    		Log.d("Test List", "Heyzap Ad Cached.");
			    	}

			        public void onFailedToFetch(String tag) {
			            //Ad failed to load.
			        	Log.d("Test List", "Heyzap Ad failed to load.");
			        }

			        public void onShow(String tag) {
			            //Ad has been shown
			        }

			        public void onHide(String tag) {
			            //Ad was hidden
			        	if (listener != null) {
			    			listener.onAdClose();
			    		}
			        }

			        public void onClick(String tag) {
			            //Ad was clicked on
			        	if (listener != null) {
			    			listener.onAdClose();
			    		}
			        }

			        public void onFailedToShow(String tag) {
			            //Ad failed to show
			        }

			        public void onAudioStarted() {
			            //Audio from an ad is starting
			        }

			        public void onAudioFinished() {
			            //Audio from an ad is finished
			        	if (listener != null) {
			    			listener.onAdClose();
			    		}
			        }
			    });
			}
		});
	}
	
	/**
	 * Runs the same lock-then-wait handshake as the other adapters, so a background caller blocks
	 * until the UI thread answers. Here, though, exceptions are logged instead of silently
	 * dropped.
	 */
	public boolean isAvailable() {
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = InterstitialAd.isAvailable(tagCount.toString());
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
	        	Log.d("Test List: ", "Exception Heyzap isAvailable: " + e.getMessage());
	        }
	        return isAvailable;
	    }
	}
	
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				InterstitialAd.display(activity, tagCount.toString());
				// The counter is advanced and the new tag fetched on the same UI-thread task, so
				// the next isAvailable checks an ad that was just requested.
				tagCount++;
				InterstitialAd.fetch(tagCount.toString());
				Log.d("Test List: ", "HZ showInterstitial");
			}
		});
	}
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				InterstitialAd.fetch(tagCount.toString());
			}
		});
	}
}
