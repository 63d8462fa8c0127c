/*
 * Wraps the Chartboost interstitial at the "Default" location behind a small API: Init starts the
 * SDK and caches a first ad, isAvailable checks whether one is cached, and showInterstitial
 * displays it and immediately requests the next. Every SDK call is posted to the activity's UI
 * thread, so Init must run before any other method, since the others use the activity it stores.
 * The SDK delegate forwards both clicks and closes to the registered closeAdListener.
 */
package com.i6.admed;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ACChartboost {
	private Activity activity = null;
	private boolean isAvailable = false;
	private String appId = "";
	private String appSignature = "";
	closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	public void Init(String app_Id, String app_Signature, Activity p_activity) {
		activity = p_activity;
		appId = app_Id;
		appSignature = app_Signature;
		// startWithAppId comes first so that the later lifecycle, delegate and cache calls act on
		// a started SDK; the delegate field is already set here because field initializers run at
		// construction.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.startWithAppId(activity,appId, appSignature);
				Chartboost.onCreate(activity);
				Chartboost.onStart(activity);
				Chartboost.setDelegate(delegate);
				Chartboost.cacheInterstitial("Default");
				Chartboost.setImpressionsUseActivities(true);
			}
		});
	}
	
	/**
	 * Returns whether an interstitial is cached. On the UI thread, runOnUiThread runs r inline,
	 * and the reentrant lock lets it finish before the return. On another thread the caller holds
	 * r's lock while posting, so the UI thread can't notify until wait() releases that lock. The
	 * caller then blocks until the answer is written. An interrupted wait is swallowed.
	 */
	public boolean isAvailable() {
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = Chartboost.hasInterstitial("Default");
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
			public void run() {
				// Asking for the next ad right after showing keeps one ready for the following
				// call.
				Chartboost.showInterstitial("Default");
				Chartboost.cacheInterstitial("Default");
				Log.d("Test List: ", "CB showInterstitial");
			}
		});
	}
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try
				{
					Chartboost.cacheInterstitial("Default");
				}
				catch(Error e){}
				catch(Exception e){}
			}
		});
	}
	public void onStart() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.onStart(activity);
				Chartboost.cacheInterstitial("Default");
			}
		});
	}
	
	public void onDestroy() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.onDestroy(activity);
			}
		});
	}
	
	public void onStop() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Chartboost.onStop(activity);
			}
		});
	}
	
	private ChartboostDelegate delegate = new ChartboostDelegate() {
				@Override
				public void didCacheInterstitial(String location) {
					super.didCacheInterstitial(location);
					Log.d("Test List: ", "Chartboost Ad Cached");
				}

				@Override
				public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
					super.didFailToLoadInterstitial(location, error);
					Log.d("Test List: ", "Chartboost Ad Cache Failed");
				}

				@Override
				public void didClickInterstitial(String location) {
					// A click is also reported as a close, so the listener fires whichever way the
					// user leaves the ad.
					super.didClickInterstitial(location);
					if (listener != null) {
						listener.onAdClose();
					}
				}
				
				@Override
				public void didCloseInterstitial(String location) {
					super.didCloseInterstitial(location);
					if (listener != null) {
						listener.onAdClose();
					}
				}
				
	};

}
