/*
 * Adapts Unity Ads video to the same adapter shape as the others, with an extra listener for video
 * completion. Init starts the SDK on the UI thread with this object as its listener. isAvailable
 * asks canShow through the UI-thread handshake, and showInterstitial applies the zone given to
 * Init, if any, before showing. Hiding the ad notifies the closeAdListener; a completed video
 * notifies the videoEndListener.
 */
package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class ACUnityads implements IUnityAdsListener {
	private Activity activity = null;
	private String _gameid;
	private String _zoneid = "";
	private boolean isAvailable = false;
	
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
	
	public void Init(String gameid, String zoneid, Activity p_activity) {
		activity = p_activity;
		_gameid = gameid;
		_zoneid = zoneid;
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				UnityAds.init(activity, _gameid, ACUnityads.this);
				UnityAds.setListener( ACUnityads.this );
				Log.d("Test List: ", "Unityads initialized, gameid:"+_gameid+", zoneid:"+_zoneid);
			}
		});
	}
	
	/**
	 * A background caller holds r's lock while posting and then waits, so the notify can't come
	 * early. On the main thread r runs inline. Exceptions are ignored.
	 */
	public boolean isAvailable() {
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = UnityAds.canShow();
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
				// setZone is skipped when Init got an empty zone id, so only a given zone is
				// applied before show.
				if (!"".equals(_zoneid))
				{
					UnityAds.setZone(_zoneid);
					Log.d("Test List: ", "Unityads setZone");
				}
				UnityAds.show();
				Log.d("Test List: ", "Unityads showInterstitial");
			}
		});
	}
	
	/**
	 * Posts an empty task, so it has no effect on the SDK; readiness is checked only through
	 * canShow.
	 */
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
			}
		});
	}

	@Override
	public void onFetchCompleted() {
		Log.d("Test List: ", "Unityads loaded");
	}

	@Override
	public void onFetchFailed() {
		Log.d("Test List: ", "Unityads failed to load");
	}

	@Override
	public void onHide() {
		Log.d("Test List: ", "Unityads onHide");
		if (listener != null) {
			listener.onAdClose();
		}
	}

	@Override
	public void onShow() {
	}

	/**
	 * The end listener fires whether or not the video was skipped; isSkipped isn't checked.
	 */
	@Override
	public void onVideoCompleted(String videoId, boolean isSkipped) {
		Log.d("Test List: ", "Unityads onVideoCompleted");
		if (vlistener != null) {
			vlistener.onVideoEnd();
		}
	}

	@Override
	public void onVideoStarted() {
	}
}
