/*
 * Shows PlayHaven content from a single "admediator" placement. Init configures the SDK, sends an
 * open request and preloads the placement on the UI thread. Availability is a flag that this
 * class's PlacementListener callbacks set when content loads. Showing opens a full-screen activity
 * for the placement. Dismissing it clears the flag, preloads again and notifies the
 * closeAdListener.
 */
package com.i6.admed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.playhaven.android.Placement;
import com.playhaven.android.PlacementListener;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.PlayHavenView;

public class ACPlayhaven implements PlacementListener {
	private Activity activity = null;
	/**
	 * This flag is true only between contentLoaded and the next show or dismissal. isAvailable
	 * reads it directly, with no UI-thread round trip.
	 */
	private boolean isAvaialble = false;
	private String _token;
	private String _secret;

	Placement common_placement; 
	
    closeAdListener listener; 
    public interface closeAdListener {
    	void onAdClose();
    }
        
	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}
	
	public void Init(String token, String secret, Activity p_activity) {
		activity = p_activity;
		_token =token;
		_secret = secret;
		// The placement and its listener are set up on the calling thread before the task is
		// posted, so the preload inside the task already reports to this object.
		common_placement = new Placement("admediator");
		common_placement.setListener(this);
		activity.runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				try 
				{
					PlayHaven.configure(activity, _token, _secret);
					OpenRequest open = new OpenRequest();
					open.send(activity);
				} catch(PlayHavenException e) {  
					Log.d("Test List: ", "Playhaven init exception " + e.getMessage());
				}
				// Preload runs after configure, on the UI thread.
				common_placement.preload(activity);
			}
		});
		Log.d("Test List: ", "Playhaven initialized");
	}
	
	public boolean isAvailable() {
		return isAvaialble;
	}
	
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				// The preloaded placement is shown in a separate full-screen activity.
				activity.startActivity(FullScreen
						.createIntent(activity, common_placement));
				Log.d("Test List: ", "Playhaven showInterstitial");
				isAvaialble = false;
			}
		});
	}
	
	public void cacheInterstitial() {
		activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				common_placement.preload(activity);
			}
		});
	}

	@Override
	public void contentLoaded(Placement placement) 
	{
		isAvaialble = true;
		Log.d("Test List: ", "Playhaven contentLoaded ");
	}

	@Override
	public void contentFailed(Placement placement, PlayHavenException e) 
	{
		Log.d("Test List: ", "Playhaven contentFailed " + e.getMessage());
	}

	@Override
	public void contentDismissed(Placement placement, PlayHavenView.DismissType dismissType, Bundle b) 
	{
		// The next preload starts before the listener is told, so content loading overlaps
		// whatever the listener does next.
		placement.preload(activity);
		isAvaialble = false;
		if (listener != null) {
			listener.onAdClose();
		}
	}
}
