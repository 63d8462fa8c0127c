/*
 * Init creates the interstitial, the banner AdView and its overlay layout inside one runnable
 * posted to the UI thread. Every other method also hands its work to the UI thread, so Init has to
 * be called first or the fields they use are still null. The interstitial is requested once at
 * start and again after each close, and the close listener is told before the new request goes
 * out. isAvailable is the only method that returns a value, carrying it back from the UI thread
 * through a field; the banner loads once, and the show and hide methods only change the overlay's
 * visibility.
 */
package com.i6.admed;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wraps a Google Mobile Ads interstitial and a banner held in a hidden overlay layout.
 */
public class ACAdmob {
	private Activity activity = null;
	/**
	 * Carries isLoaded from the UI-thread runnable back to the thread that called isAvailable.
	 */
	private boolean isAvailable = false;
	private String _adunitid;
	private String _bannerunitid;
	/**
	 * Package-visible, so code in the same package can read the overlay's visibility directly;
	 * null until Init's runnable has run.
	 */
	RelativeLayout layout;
	private InterstitialAd interstitial;
	private AdView adView;
	
    /**
     * Null until setListener is called; the close callback checks for null, so a close with no
     * listener is only logged.
     */
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
    
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Must run first; the interstitial, banner and layout are created on the UI thread.
	 */
	public void Init(String adunitid, Activity p_activity, String package_name, String bannerunitid) {
		activity = p_activity;
		_adunitid = adunitid;
		_bannerunitid = bannerunitid;
		Log.d("Test List: ", "Admob package: " + package_name);
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				interstitial = new InterstitialAd(activity);
				interstitial.setAdUnitId(_adunitid);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d("Test List: ", "Admob onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.d("Test List: ", "Admob onAdFailedToLoad: " + errorCode);
					}

					// The next interstitial is requested as soon as this one closes.
					@Override
					public void onAdClosed() {
						Log.d("Test List: ", "Admob onAdClosed");
						if (listener != null) {
							listener.onAdClose();
						}
						// Requesting again here keeps an interstitial loading for the next
						// showInterstitial without a call to cacheInterstitial.
						interstitial.loadAd(new AdRequest.Builder().build());
					}
				});
				interstitial.loadAd(new AdRequest.Builder().build());
				Log.d("Test List: ", "Admob initialized");
				layout = new RelativeLayout(activity);
				adView = new AdView(activity);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(_bannerunitid);
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						Log.d("Test List: ", "Admob onBannerLoaded");
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						Log.d("Test List: ", "Admob onBannerFailed: " + errorCode);
					}
				});
				adView.loadAd(new AdRequest.Builder().build());
				// The bottom and horizontal-centre rules put the banner at the bottom middle of
				// the full-screen overlay added below.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        layout.addView(adView, lp);
		        // Hidden until showBanner, although the banner's request has already been made
		        // above.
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
	 * Blocks the caller until the UI thread reads isLoaded; r is locked before posting so the
	 * notify cannot be missed.
	 */
	public boolean isAvailable() {
		// Reset first, so a call whose wait is cut short by a caught exception reports false
		// unless the UI thread had already answered.
		isAvailable = false;
		Runnable r = new Runnable() {
			 @Override
			 public void run() {
			  synchronized (this) {
				  isAvailable = interstitial.isLoaded();
		         this.notify();
		        }
			 }
		};
		synchronized (r) {
	        try {
	        	activity.runOnUiThread(r);
	            // On the main thread runOnUiThread has already run r inline, so waiting there
	            // would never be notified; on any other thread wait releases the lock on r so the
	            // posted runnable can enter, set the field and notify.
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
				interstitial.show();
				Log.d("Test List: ", "Admob showInterstitial");
			}
		});
	}
	
	/**
	 * Makes a fresh request on the UI thread; the close callback in Init already does the same
	 * after each close.
	 */
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				interstitial.loadAd(new AdRequest.Builder().build());
			}
		});
	}
	
	public void showBanner()
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				layout.setVisibility(ViewGroup.VISIBLE);
				Log.d("Test List: ", "Admob showBanner");
			}
		});
	}
	
	public void hideBanner()
	{
		activity.runOnUiThread(new Runnable() {
			public void run()
			{
				layout.setVisibility(ViewGroup.GONE);
				Log.d("Test List: ", "Admob hideBanner");
			}
		});
	}
}
