/*
 * Mediates full-screen ads across several network wrapper classes for a Unity game.
 * initAdNetworksWithKey must run first: it loads an XML config (falling back to a bundled
 * resource), sorts the networks by priority, creates each AC<network> wrapper by reflection and
 * registers this object as its close and video-end listener. showInterstitial and its variants
 * then start a LongOperation task that polls the wrappers in priority order, shows the first
 * available ad and caches the others. The static lastadtime, the flags is_ad_showing,
 * video_requested, moreapps and exitonclose, and the wrapper callbacks onAdClose and onVideoEnd
 * together throttle and order the calls.
 */
package com.i6.admed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdMediator implements 
ACAdmob.closeAdListener, ACChartboost.closeAdListener,ACHeyzap.closeAdListener,ACMopub.closeAdListener,
ACFacebookaudience.closeAdListener,ACUnityads.closeAdListener,ACUnityads.videoEndListener,
ACAdcolony.closeAdListener,ACAdcolony.videoEndListener,ACAppnext.closeAdListener,ACAmazonads.closeAdListener{

// Our unityplayer or activity
  private Activity activity;  
  
  /**
   * Number of config entries seen for each priority value.
   */
  HashMap<Integer, Integer> priority_counter= new HashMap<Integer, Integer>();
  /**
   * Maps each priority value to the slot indexes (into classes and class_objects) that share it,
   * in sorted order.
   */
  HashMap<Integer, List<Integer>> priority_indexes= new HashMap<Integer, List<Integer>>();
  /**
   * 0/1 flag per priority value; 1 means the group has more than one member and is being rotated
   * at random during the search.
   */
  HashMap<Integer, Integer> priority_disabled= new HashMap<Integer, Integer>();
  /**
   * 0/1 flag per slot index; the search skips slots flagged 1.
   */
  HashMap<Integer, Integer> index_disabled= new HashMap<Integer, Integer>();
  
// Interval
  static public long lastadtime = 0;
  /**
   * Cleared once a search ends by showing an ad or by timing out; initAdNetworksWithKey shows the
   * loading screen only while it is still true.
   */
  public static boolean isfirsttart = true;
  /**
   * Minimum seconds between ads; set during init from the config, defaulting to 1 when missing or
   * unparsable.
   */
  int mintimebetweenads=0;

int extrawaittime=0;
  
  /**
   * Called by the video wrappers when playback ends; Unity is notified only while a video request
   * is pending, using the object and method names stored by showRewardVideo.
   */
  public void onVideoEnd() {
	
      if(video_requested==true)
              UnityPlayer.UnitySendMessage(_caller_object, _caller_method, "menuRewardVideo");
      }
 
    public void onAdClose() {

        // Keeps a lastadtime already set in the future (by setLastAdTime or the extra wait) and
        // otherwise raises it to now, so the next throttle window starts when the ad closes.
        lastadtime = Math.max(System.currentTimeMillis(), lastadtime);
     
        long now = System.currentTimeMillis(); 
        long diff = now - lastadtime;
        double elapsedSeconds = diff / 1000.0; 
       
        Log.d("Test List: ","onAdCloseAdMediator - elapsedSeconds: "+elapsedSeconds);
       
        // Lets a later showInterstitial start a new search instead of taking its "ad still
        // showing" branch.
        is_ad_showing = false;
        
		  	if(video_requested==true)
		  		video_requested=false;
		  	
    }

    // Returns the seconds elapsed since the last ad time.

    public int getElapsedSeconds() {

        // The int cast truncates toward zero, so 1999 ms gives 1; the result is negative while
        // lastadtime lies in the future.
        long now = System.currentTimeMillis(); 
        long diff = now - lastadtime;
        return (int)(diff / 1000.0); 

    }       
		  
 /**
  * Runs one ad search off the UI thread per execute call. Its 15 second budget is measured from
  * adloadtime, which is captured when showInterstitial constructs the task.
  */
 private class LongOperation extends AsyncTask<String, Void, String> {
   Class[] noparams = new Class[] {};
   /**
    * Availability of the slot most recently polled; it also decides the task's result string.
    */
   boolean isAvailable=false;
   /**
    * Ensures the exit dialog is built at most once per task, even though the polling loop runs
    * many passes.
    */
   boolean exitshown=false;
   final long adloadtime = System.currentTimeMillis();      
   
   @Override
   protected void onPreExecute() {	
  }
  
  @Override
 protected  String doInBackground(String... params) {
    
      adsearch:
      while (true) {
       try
       {
         retry:
         while (true) {
            try {
                 
                // keep polling the networks until an ad is shown, ads are throttled or the wait times out
                for (;;) {
					
                	// In exit mode a full-screen dialog is built on the UI thread, once per search;
                	// any touch or Back finishes the activity.
                	if(exitonclose && !exitshown){
               			// Set before posting so the next pass of the loop does not post a second
               			// dialog.
               			exitshown = true;
               			try {
               			      activity.runOnUiThread(new Runnable() {
               			          @Override
               			          public void run() {
               			    		
               			    	        exitdialog =  new Dialog(activity){
               			        	        @Override
               			        	        public boolean onTouchEvent(MotionEvent event){
               			        	           exitdialog.dismiss();
               			        	           activity.finish();
               			        	           return true;
               			        	        }
               			        	        @Override
               			        	        public void onBackPressed(){
               			        	        	exitdialog.dismiss();
               			        	        	activity.finish();
               			        	        }       			    	 
               			    	        };    			    		
               			    		
               			    		
               			    		exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               			    		exitdialog.show();
               			    		exitdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);             	    	    				    		
               			    		// The layout is looked up by name at runtime, so getIdentifier
               			    		// returns 0 if the app has no layout called exitdialog.
               			    		int exitresID = activity.getApplicationContext().getResources().getIdentifier("exitdialog", "layout", activity.getApplicationContext().getPackageName());
               			    		Log.d("Test List: ","exitresID: "+exitresID);
               			    		exitdialog.setContentView(exitresID);
               			        }
               			   });
               		} catch (Exception  ex) {
					} catch(Error er) {} 
               	}
                	
                	
                    // Runs at the start of every pass: each priority group with two or more
                    // members is fully disabled again, so a fresh random member is picked on each
                    // pass.
                    for(Map.Entry<Integer, List<Integer>> entry : priority_indexes.entrySet()) {
                	  Integer key = entry.getKey();
                	  List<Integer> values = entry.getValue();
         
                	  	if(values.size()>1){
                	  		priority_disabled.put(key, 1);
                	  		for(int i=0;i<values.size();i++){
                     	  		index_disabled.put(values.get(i), 1);
                     	  	 }
                	  	}
                	}
                	
                	int listSize = classes.length;
		        
                	for (int i=0;i<listSize;i++){
                		
                		// Looked up by the slot's priority value, not by the slot index.
                		Integer disabled_pr = priority_disabled.get(priority_index[i]);
                		
                		if(disabled_pr.equals(1)){
                			
                			List<Integer> values = priority_indexes.get(priority_index[i]);
                			
                			Boolean all_disabled = true;
                			
                			for(int k=0;k<values.size();k++){
                				Integer disabled_index = index_disabled.get(values.get(k));
                				if(!disabled_index.equals(1)) all_disabled =false;
                		  	}
                			
                			
                			// Example: priorities [1,2,2] give groups {1:[0], 2:[1,2]}. At i=1
                			// both slots 1 and 2 are disabled, so one of them is re-enabled at
                			// random. At i=2 the group is no longer all disabled, so only one of
                			// the two is tried per pass.
                			if(all_disabled){
                				int v_index=new Random().nextInt(values.size());
                				Integer randomeValue = values.get(v_index);
                				Log.d("Test List: ","randomeValue: "+randomeValue);
                				index_disabled.put(randomeValue, 0);
                			}
                			
                		}
                		
                		
                		// Looked up by slot index i, which is what the random re-enable above
                		// writes to.
                		Integer disabled_ind = index_disabled.get(i);
                		
                		
                		if(!disabled_ind.equals(1)){
                    
                				// Each wrapper is reached only through reflection, so it must
                				// declare no-argument isAvailable, showInterstitial and
                				// cacheInterstitial methods.
                				Method method = classes[i].getDeclaredMethod("isAvailable", noparams);					
            					isAvailable = (Boolean) method.invoke(class_objects[i], (Object[]) null);
            				
            				
        				     	long now = System.currentTimeMillis(); 
        							long diff = now - adloadtime ;
        							double timeelapsed = diff / 1000.0; 
            					
        								// Example: if the task was created at t and this check
        								// runs at t+15.2 s, the search stops. video_requested is
        								// cleared so the next request is not limited to the video
        								// networks.
        								if(timeelapsed>15){
                          isfirsttart=false;
                           video_requested=false;
          					  			break retry;
        								}
            					
            					// while a video is requested, only the video networks are tried
            					if(video_requested==false || classes[i].getCanonicalName().equals(getClass().getPackage().getName()+".ACUnityads") || classes[i].getCanonicalName().equals(getClass().getPackage().getName()+".ACAdcolony")){
            	    
        			      				Log.d("Test List: ","moreapps: "+moreapps);
            	  		
            	  		
        								double elapsedSeconds = (System.currentTimeMillis() - lastadtime) / 1000.0; 
                    			
            						// Example: with mintimebetweenads=60 and the last ad 45 s ago,
            						// the search ends without dismissing the loading dialog,
            						// unless it was started through showInterstitialMoreApps.
            						if(elapsedSeconds<mintimebetweenads){
            							if(!moreapps){
            							
            								break adsearch;
            							}
            						}
        							
        							Log.d("Test List: ","PR "+priority_index[i]+" ( "+classes[i].getCanonicalName()+" )  isAvailable: "+isAvailable);
        							Log.d("Test List: ","Time: "+timeelapsed);
        

                    
            						if(isAvailable)
            						{
                    
            							extrawaittime = 0;
                  
                  				// Set before the ad is shown; onAdClose clears it when the wrapper
                  				// reports the close.
                  				is_ad_showing = true;
                  				  
            							method = classes[i].getDeclaredMethod("showInterstitial", noparams);					
            							method.invoke(class_objects[i], (Object[]) null);
            							
            							
            							
            							// A Handler needs a Looper, so it is created on the UI
            							// thread. The loading dialog then closes 2 s after the ad
            							// is shown; exceptions are swallowed because the dialog
            							// may never have been created.
            							activity.runOnUiThread(new Runnable() {
            			          			  @Override
            			          			  public void run() {
            	    						Handler handler = new Handler(); 
            	    							handler.postDelayed(new Runnable() { 
            	         							 public void run() { 
            	         				
            	         								try {
            	         									dialog.dismiss();
            	         								} catch (Exception  ex) {
            			         							
            			         						} catch(Error er) {} 
            			         						
            	         				
            	         							} 
            									 }, 2000); 
            	       
            			          			  }
            			          		});
            							
            							
            							
            	
            							// The more-apps bypass of the throttle lasts for one shown
            							// ad only.
            							moreapps = false;
            	                                       fb_loaded = false;
						
            						// extrawaittime was just reset to 0, so this records the
            						// current time as the start of the next throttle window.
            						lastadtime = System.currentTimeMillis()+extrawaittime;
          	  					
            					Log.d("Test List: ","Ad loaded in seconds: "+timeelapsed);              
            							isfirsttart=false;     
        								break adsearch;
            						} else{
            
            							// Every unavailable wrapper except the one matched by this
            							// name is asked to start loading an ad, so a later pass
            							// may find it ready.
            							if(!classes[i].getCanonicalName().equals(getClass().getPackage().getName()+".ACFacebookaudience")){

            	 	method = classes[i].getDeclaredMethod("cacheInterstitial", noparams);					
            		method.invoke(class_objects[i], (Object[]) null);
            		
            		Log.d("Test List: ","cacheInterstitial");
            								}
            						}
                    
            	    	}
                    
							}
                   
                	}
                } 
        
                
			}catch (Exception  ex) {

    	     // Any failure in a pass, including reflection errors, is logged and the retry loop
    	     // starts a new pass; only the 15 s check above ends it.
    	     ex.printStackTrace();
    	     Log.d("Test List: ","Exception: "+ex.getMessage());
    		
			}
         }
       } catch (Exception   ex) {
            // Clears the thread's interrupt status before the outer search is restarted.
            Thread.interrupted();
            continue;
        }
        
        // Reached only after the timeout ends the retry loop. Both break adsearch exits skip this,
        // leaving the dialog to the 2 s or 15 s delayed dismissals.
        try {
        	 dialog.dismiss();
		} catch (Exception  ex) {
         
		} catch(Error er) {} 
        break;
            
      }    	
    	
  	// onPostExecute ignores this value.
  	return  isAvailable ? "firstad_ok" : "firstad_not_ok";
  	
  }

  @Override
  protected void onPostExecute(String result) {}

  @Override
  protected void onProgressUpdate(Void... values) {}
 }
 
    String URL;

	static final String KEY_ITEM = "dict";

	
	/**
	 * Cleared after each shown ad; nothing in the code shown here reads it.
	 */
	boolean fb_loaded=false;

	boolean is_ad_showing=false;

	public ProgressDialog dialog=null;
	/**
	 * Full-screen dialog built by LongOperation when exitonclose is set; touching it or pressing
	 * Back dismisses it and finishes the activity.
	 */
	public Dialog exitdialog=null;
	
	/**
	 * Once set to true by showInterstitial, it stays true for the rest of this object's life.
	 */
	boolean exitonclose =false;

	/**
	 * Set when init throws; showInterstitial then returns at once on every call.
	 */
	boolean init_failed =false;
    
	/**
	 * Parallel arrays indexed by slot j: the priority value, the video flag (always 0 as set
	 * here), the wrapper instance and its class.
	 */
	int[] priority_index;
	
    int[] is_video;
    
    Object[] class_objects;
    Class<?>[] classes;
    

    /**
     * Must run before any show call, because the parallel arrays and the priority maps are filled
     * only here. Every exception is caught inside, so the declared IOException never reaches the
     * caller from this body.
     */
    public void initAdNetworksWithKey(int user_id, boolean loadingscreen) throws IOException {
		
	try {
        
	ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();
    

	// The activity comes from the Unity player rather than from a parameter.
	activity = UnityPlayer.currentActivity;
	
	final String package_name = activity.getApplicationContext().getPackageName();
	
	// The config address combines the user id with the app's package name.
	URL = "https://ads.mediation.example/"+user_id+"/play/"+package_name;
	
	
	
	Log.d("Test List: ","URL: "+URL);
	
	// The loading screen appears only on the first start and only when the caller asks for it. Its
	// layout named "progress" is resolved at runtime.
	if(isfirsttart==true && loadingscreen==true){
		try {
		    activity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        dialog = new ProgressDialog(activity,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	    	    dialog.setIndeterminate(true);
	    	    dialog.show();
	    	    
	    	    int resID = activity.getApplicationContext().getResources().getIdentifier("progress", "layout", activity.getApplicationContext().getPackageName());
	    	    Log.d("Test List: ","resID: "+resID);
	    	    Log.d("Test List: ","getPackageName(): "+activity.getApplicationContext().getPackageName());
	    	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    	    dialog.setContentView(resID);
		        	
		        }
		    });
		} catch (Exception  ex) {
			Log.d("Test List: ","ProgressDialog exception: "+ex.getMessage());
		} catch(Error er) {} 
		
	}

	// Unconditional 15 s dismissal, matching LongOperation's search budget. It is posted even when
	// no dialog was created, which is why the dismiss call is guarded.
	activity.runOnUiThread(new Runnable() {
	      @Override
	      public void run() {
	    		Handler handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					 public void run() { 
								try {
								    		dialog.dismiss();
								    		
								    		Log.d("Test List: ","dialog.dismiss()");
										} catch (Exception  ex) {
						         
										} catch(Error er) {} 
					} 
				
				}, 15000); 
				
	      }
	    	  });	
		


    int network_counter=0;
      
   
    final XMLParser parser = new XMLParser();
    
	String xml = "";
	try {
		// On any failure xml stays "", and parsing it decides whether the bundled fallback is
		// used.
		xml = parser.getXmlFromUrl(URL); // getting XML from URL
	} catch (Exception  ex) {
		Log.d("Test List: ","getXmlFromUrl exception: "+ex.getMessage());
	} catch(Error er) {} 
		
	

	Document doc;
	try {
		// Only a NullPointerException from parsing switches to the bundled resource, which is read
		// line by line from the class loader.
		doc = parser.getDomElement(xml); // getting DOM element
	} catch (NullPointerException er){
		Log.d("Test List: ","defaultxml exception");
		
 		String file = "res/raw/defaultxml";
		String line = null;
      
    	InputStream inputStream = getClass().getClassLoader().getResourceAsStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder();
        try {

            
            while ((line = reader.readLine()) != null) {
                out.append(line).append("\n");
            }
            reader.close();
        } catch (IOException ex) {
        	Log.d("Test List: ","IOException: "+ex.getMessage());
        	
        } 

        doc = parser.getDomElement(out.toString());
        
        
	} 

	NodeList nl;
	try {
		// A second fallback to the same bundled resource, used when doc itself is null.
		nl = doc.getElementsByTagName(KEY_ITEM);
	} catch (NullPointerException er){
	
		Log.d("Test List: ","defaultxml exception 2");
		
 		String file = "res/raw/defaultxml";
		String line = null;
      
    	InputStream inputStream = getClass().getClassLoader().getResourceAsStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder();
        try {

            
            while ((line = reader.readLine()) != null) {
                out.append(line).append("\n");
            }
            reader.close();
        } catch (IOException ex) {
        	Log.d("Test List: ","IOException: "+ex.getMessage());
        	
        } 

        Document defaultdoc = parser.getDomElement(out.toString());

		nl = defaultdoc.getElementsByTagName(KEY_ITEM);
	
	} 
	
    if(nl ==null){
    	Log.d("Test List: ","nl is null ");
    	
    }
    
	// looping through all <dict> nodes; their element children alternate key, value
	for (int i = 0; i < nl.getLength(); i++) {
		// One map per <dict>, built from the pairs of element children; text nodes between
		// elements are skipped.
		HashMap<String, String> map = new HashMap<String, String>();
		Element e = (Element) nl.item(i);
		
		NodeList dict = e.getChildNodes();
		
		  int counter =0;
		  String[] tmplist = new String[2];
			// Example: <key>priority</key><integer>2</integer> stores "priority" to "2". The
			// counter toggles 0 to 1 and back, so the elements pair off strictly in order.
			for (int d = 0; d < dict.getLength(); d++) {

				Node aNode = dict.item(d);
				String key = "";
				String value = "";
				int nodeType = aNode.getNodeType();
				
               if(nodeType == Node.ELEMENT_NODE)
               {
               	tmplist[counter] = aNode.getTextContent();
               	
               	// Counts every element whose text is "network"; this count sizes the slot arrays
               	// below.
               	if("network".equals(aNode.getTextContent())){
               		network_counter++;
               	}
               	
               	if(counter==1){
               		
               		key = tmplist[0];
               		value = tmplist[1];
               		
               		
               		
               		map.put(key, value);
                   	counter = 0;
               		
               		 
               	} else{
               		
               		counter++;
               	}

			}
    	  
    }
			// A dict with no complete pair still adds an empty map.
			oslist.add(map);
    
}  
	
	// Priorities compare as numbers; entries without a priority compare equal to everything.
	Collections.sort(oslist, new Comparator<HashMap<String, String>>() {
	    @Override
	    public int compare(HashMap<String, String> a, HashMap<String, String> b) {
	        String priorityA;
	        String priorityB;
	        
	        int result = 0 ;
	        
	        // If both maps contain the property we are interested in
	        if (a.containsKey("priority") && b.containsKey("priority"))
	        {
	            priorityA = a.get("priority");
	            priorityB = b.get("priority");
	            result = Integer.valueOf(priorityA).compareTo(Integer.valueOf(priorityB));
	        }
	        return result;
	    }
	});
	
	// Sized by the count of "network" texts, not by the number of dicts that have a priority.
	class_objects = new Object[network_counter];
	classes = new Class[network_counter];
	is_video = new int[network_counter];
	priority_index = new int[network_counter];
	
	
	int listSize = oslist.size();
	int j=0;
	
	// First pass: each entry with a priority gets the next slot index j, in sorted order, and both
	// its slot and its priority start enabled (0).
	for(int i=0;i<listSize;i++){
		

		Boolean isContained = oslist.get(i).containsKey("priority");
		
		
		if(isContained==true){
			
			int priority = Integer.parseInt(oslist.get(i).get("priority"));
			
			
			
			
			// Counts the entries that share each priority value.
			if(priority_counter.get(priority)!=null){
				
				int counter = priority_counter.get(priority);
				
				
		
				priority_counter.put(priority, counter+1);
				
			} else{
				
				priority_counter.put(priority, 1);
			}
			
			if(priority_indexes.get(priority)!=null){
				
				List<Integer> listofindexes = priority_indexes.get(priority);
				  
				  listofindexes.add(j);
			
				  
			} else{
				List<Integer> listofindexes = new ArrayList<Integer>();
				listofindexes.add(j);
				priority_indexes.put(priority, listofindexes);
				
			}
			
			index_disabled.put(j, 0);
			priority_disabled.put(priority, 0);
			
			j++;
			
		}
		
		
	}
	
	
	j=0;
	Log.d("Test List: ","priority_indexes "+priority_indexes.toString());
	
	
	// Second pass: it repeats the same priority filter, so slot j here matches the j handed out in
	// the first pass as long as every wrapper loads.
	for(int i=0;i<listSize;i++){
	
		Boolean isContained = oslist.get(i).containsKey("mintimebetweenads");
		
		
		if(isContained==true){
			
			try{ 
			
				// Each entry overwrites mintimebetweenads, and an entry without the key resets it
				// to 1. The value left is therefore the one from the last entry in sorted order.
				mintimebetweenads = Integer.parseInt(oslist.get(i).get("mintimebetweenads"));
			
			} catch (Exception  ex) {
				
				mintimebetweenads=1;
				Log.d("Test List: ","mintimebetweenads exception: "+ex.getMessage());
			} catch(Error er) {mintimebetweenads=1;} 
		} else{
			
			mintimebetweenads=1;
		}
		
		isContained = oslist.get(i).containsKey("priority");
		
		
		if(isContained==true){
			
			int priority = Integer.parseInt(oslist.get(i).get("priority"));
			String network = oslist.get(i).get("network").toString();
			
			Log.d("Test List: ","priority: "+network+": "+priority+", index:"+j);
			
			
			try {
				   // Loads the AsyncTask class here; any failure is ignored.
				   Class.forName("android.os.AsyncTask");
				   } catch (Throwable t) {
				   }
			
			// Instantiating the AC<network> wrapper class and initializing it with the network's keys
			
									
		    try {
		    	
		    	// Wrappers must live in this package and be named "AC" plus the network string
		    	// from the config.
		    	classes[j] = Class.forName(getClass().getPackage().getName()+"."+"AC"+network);
		    	class_objects[j] = classes[j].newInstance();
		    	is_video[j]=0;
		    	
		    	priority_index[j]=priority;
		    	
		    	
		// Each branch calls Init with that network's own signature and config keys. A key missing
		// from the config makes toString throw, and the catch below skips the entry.
		if(network.equals("Chartboost")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, String.class, Activity.class);					
		    method.invoke(class_objects[j], oslist.get(i).get("appid").toString(), oslist.get(i).get("signature").toString(), activity);
		    method = classes[j].getDeclaredMethod("onStart", new Class[]{}); 			
    		method.invoke(class_objects[j], (Object[]) null);
		    
    		method = classes[j].getDeclaredMethod("setListener",ACChartboost.closeAdListener.class);
			method.invoke(class_objects[j], this);
		    
		 } else if(network.equals("Heyzap")){
			    Method method = classes[j].getDeclaredMethod("Init",Activity.class);					
		    	method.invoke(class_objects[j], activity);
		    	method = classes[j].getDeclaredMethod("setListener",ACHeyzap.closeAdListener.class);
				method.invoke(class_objects[j], this);
				
				
			} else if(network.equals("Admob")){
	    	Method method = classes[j].getDeclaredMethod("Init", String.class,Activity.class,String.class,String.class);
	    	method.invoke(class_objects[j],oslist.get(i).get("adunitid").toString(),activity,package_name,oslist.get(i).get("bannerunitid").toString());
	    	method = classes[j].getDeclaredMethod("setListener",ACAdmob.closeAdListener.class);
			method.invoke(class_objects[j],this);
			
				
			} else if(network.equals("Adcolony")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, String.class, Activity.class);	
			method.invoke(class_objects[j],oslist.get(i).get("appid").toString(),oslist.get(i).get("zoneid").toString(),activity);
			method = classes[j].getDeclaredMethod("setListener",ACAdcolony.closeAdListener.class);
			method.invoke(class_objects[j],this);
			method = classes[j].getDeclaredMethod("setvideoEndListener",ACAdcolony.videoEndListener.class);
			method.invoke(class_objects[j],this);
			
		} else if(network.equals("Mopub")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, Activity.class, String.class);	
			method.invoke(class_objects[j], oslist.get(i).get("phoneinterstitialid").toString(), activity, oslist.get(i).get("bannerid").toString());
			method = classes[j].getDeclaredMethod("setListener",ACMopub.closeAdListener.class);
			method.invoke(class_objects[j],this);
			
		} else if(network.equals("Facebookaudience")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, Activity.class, String.class);	
			method.invoke(class_objects[j], oslist.get(i).get("placement_id").toString(), activity, oslist.get(i).get("banner_id").toString());
			method = classes[j].getDeclaredMethod("setListener",ACFacebookaudience.closeAdListener.class);
			method.invoke(class_objects[j],this);

		} else if(network.equals("Unityads")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, String.class, Activity.class);	
			method.invoke(class_objects[j], oslist.get(i).get("gameid").toString(), oslist.get(i).get("zoneid").toString(), activity);
			method = classes[j].getDeclaredMethod("setListener",ACUnityads.closeAdListener.class);
			method.invoke(class_objects[j],this);
			method = classes[j].getDeclaredMethod("setvideoEndListener",ACUnityads.videoEndListener.class);
			method.invoke(class_objects[j],this);
			
		} else if(network.equals("Appnext")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, Activity.class);	
			method.invoke(class_objects[j], oslist.get(i).get("placementid").toString(), activity);
			method = classes[j].getDeclaredMethod("setListener",ACAppnext.closeAdListener.class);
			method.invoke(class_objects[j],this);
			
		} else if(network.equals("Amazonads")){
			Method method = classes[j].getDeclaredMethod("Init", String.class, Activity.class);	
			method.invoke(class_objects[j], oslist.get(i).get("appkey").toString(), activity);
			method = classes[j].getDeclaredMethod("setListener",ACAmazonads.closeAdListener.class);
			method.invoke(class_objects[j],this);
			
		}else {
			
			Log.d("Test List: ","No valid class found");
			// An unknown network string raises this, and the catch below logs it and moves on.
			throw new Exception("No valid class found");
			
		}         

                                                             
	            j++;
            
		      }  catch (Exception e) {
		     	// j is not advanced on failure, so the next network reuses this slot.
		     	Log.d("Test List: ","exception: ",e);
	     			}
		    
		}
	
	}
	
		} catch (Exception  ex) {  	  
			// Any exception outside the per-network catch marks init as failed and closes the
			// loading dialog if it exists.
			Log.d("Test List: ","exception last: ",ex);
			init_failed = true;
			try {
		    		dialog.dismiss();
				} catch (Exception  ext) {
        
				} catch(Error er) {} 
			
		} catch(Error er) {} 
    	
        
    }
    
	/**
	 * moreapps lets the search ignore the throttle check inside LongOperation; the throttle check
	 * in showInterstitial still applies.
	 */
	public void showInterstitialMoreApps(){
		
		moreapps=true;
		
		showInterstitial(false);
		
	}
    
	/**
	 * The flag makes the exit dialog appear with this search. The method catches every exception
	 * and Error, so callers never see a failure.
	 */
	public void showInterstitial(boolean fexitonclose){
	
		// Only a false value is replaced, so a true exitonclose cannot be turned off by a later
		// call.
		if(exitonclose==false)
		{
		
			exitonclose = fexitonclose;
			
		}

		Log.d("Test List: ","exitonclose showInterstitial: "+exitonclose);
		
		
	    try{
		
		if(init_failed){
			return;
		}
		
	    double elapsedSeconds = 0;
	    
	    if(lastadtime!=0){
	    		long now = System.currentTimeMillis(); 
				long diff = now - lastadtime ;
				elapsedSeconds = diff / 1000.0; 
				Log.d("Test List: ","elapsedSeconds: "+elapsedSeconds);
			
			}
	    
	    // Example: with mintimebetweenads=30 and the last ad 20 s ago, the call returns without
	    // searching. Also, when lastadtime lies in the future, elapsedSeconds is negative, so the
	    // call returns.
	    if(lastadtime!=0 && elapsedSeconds<=mintimebetweenads){
			return;
		}

		Log.d("Test List: ","mintimebetweenads "+mintimebetweenads);
		
		Log.d("Test List: ","is_ad_showing: "+is_ad_showing);
		
		// A new task is created on each call, so its 15 s budget starts now.
		if(!is_ad_showing){
				
			new LongOperation().execute("");
									
    	}else{
    		
    		// Treats a call made while an ad is marked showing as a reset: the flag is cleared and
    		// a new throttle window starts, so this call shows nothing.
    		is_ad_showing = false;

    		lastadtime = System.currentTimeMillis();
    		
    		Log.d("Test List: ","is_ad_showing set to false");
    		
    	}
	    
	    	}catch (Exception  ex) {
		     
			} catch(Error er) {} 
	    
	}
	
	/**
	 * Banners come only from slot 0, which after sorting is the entry with the smallest priority
	 * number.
	 */
	public void showBanner(){
		
		   Class[] noparams = new Class[] {};
		   Method banner_method;

		   
    		try {		
    			banner_method = classes[0].getDeclaredMethod("showBanner", noparams);					
    			banner_method.invoke(class_objects[0], (Object[]) null);
    		} catch (Exception  ex) {  	  
    			
    			Log.d("Test List: ","showBanner exception: "+ex.getMessage());
    			
    		} catch(Error er) {} 
	}

	public void showVideo(){
		
		// Restricts the next search to the video wrappers; onVideoEnd fires the Unity callback
		// only while this is true.
		video_requested = true;
		
		showInterstitial(false);
		

	}
	
	/**
	 * The Unity object and method names are stored for onVideoEnd, which sends "menuRewardVideo"
	 * to them when the video ends.
	 */
	public void showRewardVideo(String caller_object,String caller_method){
		  
		_caller_object = caller_object;
		_caller_method = caller_method;
		video_requested = true;
		
		showInterstitial(false);
		
		
	}
	
	public void setLastAdTime(){
		
		    // Moves lastadtime 4 s into the future, so the next throttle window lasts
		    // mintimebetweenads plus 4 seconds from now.
		    lastadtime = System.currentTimeMillis()+4000;
		
	} 
	
	
/**
 * Mirrors showBanner on slot 0 and logs any reflection failure.
 */
public void hideBanner(){
		
		Class[] noparams = new Class[] {};
		Method banner_method;

		   
    	try {		
    			banner_method = classes[0].getDeclaredMethod("hideBanner", noparams);					
    			banner_method.invoke(class_objects[0], (Object[]) null);
    	} catch (Exception  ex) {  	  
    			
    		Log.d("Test List: ","hideBanner exception: "+ex.getMessage());
    			
    	} catch(Error er) {} 
		
	}	
	
/**
 * Set by showInterstitialMoreApps and cleared after an ad is shown.
 */
boolean moreapps=false;

/**
 * Set by showVideo and showRewardVideo. onAdClose and the 15 s timeout clear it.
 */
boolean video_requested=false;
	
/**
 * Target of the Unity message sent from onVideoEnd; it is set only by showRewardVideo.
 */
String _caller_object;
String _caller_method;	

}
