/*
 * Manages a MoPub interstitial and a MoPub banner for one activity. Init creates both on the UI
 * thread and starts their loads. It places the banner hidden at the bottom centre of a full-screen
 * overlay, which showBanner and hideBanner make visible or gone. This class is the listener for
 * both ads. Dismissing the interstitial notifies the closeAdListener and reloads it; the other
 * callbacks only log. Init must come first, since every method uses fields it sets.
 */
package com.i6.admed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class ACMopub implements MoPubInterstitial.InterstitialAdListener, MoPubView.BannerAdListener {
	private Activity activity = null;
	private boolean isAvailable = false;
	private String _ad_unit_id;
	private String _banner_ad_unit_id;
	RelativeLayout layout;
	private MoPubInterstitial mInterstitial;
	private MoPubView moPubView;
	
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	public void Init(String ad_unit_id, Activity p_activity, String banner_ad_unit_id) {
		activity = p_activity;
		_ad_unit_id = ad_unit_id;
		_banner_ad_unit_id = banner_ad_unit_id;
		Log.i("Unity","Mipub banner ACMopub: " + _banner_ad_unit_id);
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				mInterstitial = new MoPubInterstitial(activity, _ad_unit_id);
				mInterstitial.setInterstitialAdListener(ACMopub.this);
				// Errors and exceptions from the first load are dropped, so Init goes on to build
				// the banner even when loading throws.
				try
				{
					mInterstitial.load();
				}
				catch(Error e){}
				catch(Exception e){}
				Log.d("Test List: ", "Mopub initialized");
				layout = new RelativeLayout(activity);
				moPubView = new MoPubView(activity);
				moPubView.setAdUnitId(_banner_ad_unit_id);
				moPubView.loadAd();
				moPubView.setBannerAdListener(ACMopub.this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        // The layout starts GONE, so the banner, loaded or not, stays hidden until
		        // showBanner.
		        layout.addView(moPubView.getRootView(), lp);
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
	 * Asks isReady on the UI thread. A background caller holds r's lock while posting and then
	 * waits, so the UI thread's notify can't arrive before the wait. On the main thread r runs
	 * inline. Failures are swallowed, leaving the false set at the start unless r has already run.
	 */
	public boolean isAvailable() {
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = mInterstitial.isReady();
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
				mInterstitial.show();
				Log.d("Test List: ", "Mopub showInterstitial");
			}
		});
	}
	
	/**
	 * It depends on layout from Init's UI-thread task. Tasks posted later run after it, so calling
	 * this after Init finds the layout built.
	 */
	public void showBanner()
	{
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
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				try
				{
					mInterstitial.load();
				}
				catch(Error e){}
				catch(Exception e){}
			}
		});
	}
	
	@Override
	public void onInterstitialClicked(MoPubInterstitial arg0) {
		Log.d("Test List: ", "Mopub onInterstitialClicked");
	}

	/**
	 * It reports the close before reloading, and it drops load failures so the callback always
	 * returns normally.
	 */
	@Override
	public void onInterstitialDismissed(MoPubInterstitial arg0) {
		Log.d("Test List: ", "Mopub onInterstitialDismissed");
		if (listener != null) {
			listener.onAdClose();
		}
		try
		{
			mInterstitial.load();
		}
		catch(Error e){}
		catch(Exception e){}
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial arg0,MoPubErrorCode arg1) {
		Log.d("Test List: ", "Mopub onInterstitialFailed");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial arg0) {
		Log.d("Test List: ", "Mopub onInterstitialLoaded");
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial arg0) {
		Log.d("Test List: ", "Mopub onInterstitialShown");
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
		
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
		
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		Log.d("Test List: ", "Mopub onBannerFailed");
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		Log.d("Test List: ", "Mopub onBannerLoaded");
		Log.i("Unity","Mopub banner loaded");
	}
	
	
	
}
