package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

/**
 * Wraps one AdColony video zone; a played video goes to the video-end listener before the close
 * listener. AdColony caches by itself.
 */
public class ACAdcolony implements AdColonyAdListener {
	private Activity activity = null;
	private String _appid;
	private String _zoneid;
	private boolean isAvailable = false;
	private AdColonyVideoAd videoAd;
	
    public interface videoEndListener {
    	void onVideoEnd();
    }
    
    videoEndListener vlistener; 
    public void setvideoEndListener(videoEndListener listener) 
    {
		vlistener = listener;
	}
	
    closeAdListener listener; 
    public interface closeAdListener{
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must run first; AdColony is configured for the zone on the UI thread.
	 */
	public void Init(String appid, String zoneid, Activity p_activity) {
		activity = p_activity;
		_appid = appid;
		_zoneid = zoneid;
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				AdColony.configure(activity, "version:1.0,store:google", _appid, _zoneid);
				// videoAd stays null until this runnable has run, so isAvailable and
				// showInterstitial must come after Init's work on the UI thread.
				videoAd = new AdColonyVideoAd(_zoneid).withListener(ACAdcolony.this);
				Log.d("Test List: ", "Adcolony initialized, appid:"+_appid+", zoneid:"+_zoneid);
			}
		});
	}
	
	/**
	 * Blocks the caller until isReady is read on the UI thread; r is locked before posting so
	 * the notify is not lost.
	 */
	public boolean isAvailable() {
		// Cleared first so a call whose check never ran answers false, not the previous call's
		// result.
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = videoAd.isReady();
		         this.notify();
		        }
			 }
		};
		// r is locked before it is posted, so the UI thread cannot notify before this thread is
		// waiting.
		synchronized (r) {
	        try {
	        	activity.runOnUiThread(r);
	            // On the UI thread, runOnUiThread runs r at once and the answer is already set.
	            // Waiting there would never end, because no other thread could run r.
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
				videoAd.show();
				Log.d("Test List: ", "Adcolony showInterstitial");
			}
		});
	}
	
	/**
	 * Does nothing; AdColony caches its zones by itself.
	 */
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
			}
		});
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
		Log.d("Test List: ", "Adcolony onAdColonyAdStarted");
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
		Log.d("Test List: ", "Adcolony onAdColonyAdAttemptFinished, shown: " + ad.shown());
		// The video end is told only when the ad was actually shown. The close is told on every
		// finished attempt, and always after the video end.
		if (ad.shown() && vlistener != null) {
			vlistener.onVideoEnd();
		}
		if (listener != null) {
			listener.onAdClose();
		}
	}
}
