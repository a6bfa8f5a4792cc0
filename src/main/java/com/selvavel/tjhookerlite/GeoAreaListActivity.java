/*
 * Shows a list of geocaches handed over in the launching intent and lets the user open them on one
 * of two map screens or pick one to view its logs. onCreate reads the intent extras, wires the
 * toolbar buttons and the list, then builds the adapter. Picking a row copies the row's shown
 * fields into StaticCache, and a worker thread fetches the logs into listCacheLog. logHandler
 * then, on the UI thread, either shows the stored error text or opens the pager screen with those
 * logs. Each onResume starts another thread that counts notifications and hands the count to
 * handlerNotificationNumber for the toolbar badge.
 */
package com.selvavel.tjhookerlite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlite.adapter.GeocacheArrayAdapter;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.defaults.StaticCache;
import com.selvavel.tjhookerlite.maps.KarteAnzeigenActivity;
import com.selvavel.tjhookerlite.maps.OpenStreetActivity;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeoAreaListActivity extends ActionBarActivity
{
	private ListView lv;
	private GeocacheArrayAdapter adapter;

	/**
	 * Comes from the "listen" extra; it feeds the adapter and is passed on unchanged to whichever
	 * map screen is opened.
	 */
	private ArrayList<Geocache> gcList;
	/**
	 * Compared with the second entry of R.array.maps to choose the map screen.
	 */
	private String mapSource = "";
	/**
	 * Origin tag from the extras, e.g. "MapArea" or "MainArea"; it steers the map button and the
	 * home button.
	 */
	private String comingfrom;
	private double myLatitude;
	private double myLongitude;
	/**
	 * Set once the progress dialog exists, so the handlers only dismiss prog when it has been
	 * created.
	 */
	private boolean pdIsShow = false; 
	private ProgressDialog prog = null;
	/**
	 * Written by the log worker thread just before it sends message 1, and read by logHandler to
	 * fill the error dialog.
	 */
	private String errormessage="";
	private Resources res;
	private Context _context;
	/**
	 * Cleared at the start of each fetch, filled by the worker thread, then handed to the pager
	 * screen.
	 */
	private List<CacheLog> listCacheLog = new ArrayList<CacheLog>();
	private Thread threadLocal,threadGetNotificationNumber;
	private GCApiRequests _apiRequests = new GCApiRequests(); 
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();
	/**
	 * Written by the notification thread before it signals handlerNotificationNumber, which reads
	 * it on the UI thread.
	 */
	private int number;
	private SharedPreferences settings;
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstance)
    {
       try
       {
           super.onCreate(savedInstance);
           // The layout must be set before any findViewById call below.
           setContentView(R.layout.geocaches43);
           Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
   		   if (toolbar != null) 
   		   {
   				setSupportActionBar(toolbar);
   				ActionBar actionbar = getSupportActionBar();
   				actionbar.setDisplayShowTitleEnabled(false);
   				actionbar.setDisplayHomeAsUpEnabled(true);
   				actionbar.setDisplayShowHomeEnabled(true);
   		   }
   		    ImageButton help = (ImageButton) toolbar.findViewById(R.id.titlehelp);
   		    help.setOnClickListener(new OnClickListener()
   		    {

    			@Override
    			public void onClick(View v)
    			{
    		      Intent i = new Intent(GeoAreaListActivity.this, MainHelpActivity.class);
    		      i.putExtra("helpid", R.raw.help_area);
    		      startActivity(i); 
     		  
    			}
   		    });		
   		    TextView  notice = (TextView) toolbar.findViewById(R.id.number);
	   		notice.setOnClickListener(new OnClickListener()
	   		{
	
				@Override
				public void onClick(View arg0) 
				{
					Intent k = new Intent(GeoAreaListActivity.this, NoticesViewActivity.class);
					startActivity(k);
				}
			});
	   		ImageButton map = (ImageButton) toolbar.findViewById(R.id.titlemap);
	   		map.setOnClickListener(new OnClickListener()
	   		{

				@Override
				public void onClick(View v)
				{
					// When this list was opened from the map, finishing returns to that map
					// instead of stacking a second one.
					if(comingfrom.equals("MapArea"))GeoAreaListActivity.this.finish();
					else
					{
			    		// Entry 1 of the maps array opens KarteAnzeigenActivity, and any other
			    		// value (including the empty default) opens OpenStreetActivity. Both get
			    		// the same extras and request code 0, so onActivityResult handles either.
			    		if(mapSource.equalsIgnoreCase(res.getStringArray(R.array.maps)[1]))
		        		{
							Intent i = new Intent(_context,KarteAnzeigenActivity.class);
							i.putExtra("comingfrom", "ListArea");
							i.putExtra("longitude", myLongitude);
							i.putExtra("latitude", myLatitude);
							i.putParcelableArrayListExtra("listen", gcList);
							startActivityForResult(i,0);
		        		}
			    		else
			    		{
			    		   Intent k = new Intent(_context,	OpenStreetActivity.class);
					       k.putExtra("comingfrom", "ListArea");
						   k.putExtra("longitude", myLongitude);
						   k.putExtra("latitude", myLatitude);
						   k.putParcelableArrayListExtra("listen", gcList);
			    		   startActivityForResult(k, 0);
			    		}
			    		
					}
				}
	   		});
 		    settings = PreferenceManager.getDefaultSharedPreferences(GeoAreaListActivity.this);

	   		AdView adView  = (AdView) findViewById(R.id.adView1);

			// The ad is hidden only when the stored purchase id equals the fixed product id,
			// ignoring case. A missing preference yields "", which never matches, so the ad loads.
			if(settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
			{
				adView.setVisibility(View.GONE);
			}
			else
			{
       		 AdRequest adRequest = new AdRequest.Builder().build();
       		    // Start loading the ad in the background.
       		    adView.loadAd(adRequest);
			}			 
	   		// _context and res are set here, before any click listener can use them.
	   		_context = this;
      		res = getBaseContext().getResources();  	   
      	    lv = (ListView) findViewById(R.id.selectcachelist);
      	    lv.setOnItemClickListener(CacheSelectedListener);  	    
      	    // getDouble returns 0.0 for a missing coordinate. Any exception in this method, such
      	    // as missing extras, lands in the catch below.
      	    Bundle b = getIntent().getExtras();
      	    gcList = b.getParcelableArrayList("listen");
      	    mapSource = b.getString("map");   
      	    comingfrom = b.getString("comingfrom"); 
      	    myLatitude = b.getDouble("latitude"); 
      	    myLongitude = b.getDouble("longitude"); 
      	    // Runs last because the adapter needs gcList and both coordinates already read.
      	    SetAdapter();
      	   
       }
       catch(Exception e)
       {
		   // Any failure while setting up is logged and shown in a dialog, and the activity stays
		   // open.
		   Resources res = getBaseContext().getResources();      				    	    	  
      		Log.e(Properties.getProgramname(), "Geocaches44SearchTJActivity->onCreate: " + e.getLocalizedMessage());    						    	    	  
      		Dialogs.helpDialog(this, res.getString(R.string.consearch_errortitle), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));  
       }
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// Any RESULT_OK from a map screen finishes this screen as well. The finish happens whether
    	// or not ResultString is "Finish".
    	if (resultCode == RESULT_OK ) 
    	{   
    		if(data.getStringExtra("ResultString").equals("Finish"))
    		{
    	
    		}
 	        GeoAreaListActivity.this.finish();
    	}
 
    	  
	}
    private void SetAdapter()
    {
  	   // Rebuilds the adapter from the current list and coordinates.
  	   adapter = new GeocacheArrayAdapter(this, gcList, myLongitude, myLatitude);
  	   lv.setAdapter(adapter);
  	   lv.setFastScrollEnabled(true);
  	  
  	    // With a null or empty list the adapter is still attached, and an information dialog tells
  	    // the user nothing was found.
  	    if(gcList == null || gcList.size() == 0)
  	    {
  		   Resources res = getBaseContext().getResources();     	    	  
  	       Dialogs.helpDialog(this, res.getString(R.string.consearch_notfoundtitel ), res.getString(R.string.consearch_notfoundtext), res.getDrawable(R.drawable.information));
  	    }
     }
    /**
	   * AdapterView.onItemClickListener for the list. Stores the selected cache
	   * and loads its logs in a background thread.
	   */
	 private AdapterView.OnItemClickListener CacheSelectedListener = new AdapterView.OnItemClickListener()
		{
			public 
			void 
			onItemClick(AdapterView<?> parent, View arg1, final int position, long arg3)
			{
				try
				{
					adapter.notifyDataSetChanged();
					
	  			    // The selection is taken from the row's displayed texts, not from the Geocache
	  			    // object in gcList.
	  			    final TextView cachename = (TextView) arg1.findViewById(R.id.geo43_name_entry);
	  			    final TextView gccode = (TextView) arg1.findViewById(R.id.geo43_gccode_entry);
	  			    final TextView cachetype = (TextView) arg1.findViewById(R.id.geo43_typeid_entry);
	  			    final TextView cacheowner = (TextView) arg1.findViewById(R.id.geo43_owner_entry);
	  			    final TextView cachecreated = (TextView) arg1.findViewById(R.id.geo43_created_entry);
	  			    // Cleared first so no field from an earlier selection carries over.
	  			    StaticCache.clear();
	  			    StaticCache.setGCCacheName(cachename.getText().toString());
	  			    StaticCache.setGCCacheCode(gccode.getText().toString());
	  			    StaticCache.setGCCacheType(cachetype.getText().toString());
	  			    StaticCache.setGCOwnerName(cacheowner.getText().toString());
	  			    DateConverter dc = new DateConverter();
	  			    // The creation date is parsed back from its displayed text into a long.
	  			    StaticCache.setGCCreated(dc.DateToLong(cachecreated.getText().toString()));

					// Indeterminate and not cancelable, so the user waits until logHandler
					// dismisses it.
					prog = ProgressDialog.show(_context, res.getString(R.string.gc43_editerrortext),
							  "", true,false);
					prog.setMessage(res.getString(R.string.gc43_editerrortext1));	 
					pdIsShow = true;
					threadLocal = new Thread(new Runnable()
					{
						public void run() 
						{
							try
							{
								//Ausgabelisten 
								//Neue erzeugen
    							listCacheLog.clear();
    							// Offsets 0, 30, …, 270 make ten requests of 30 logs each, at most
    							// 300 logs per cache.
    							for(int l=0;l<300;l=l+30)
    							{	
    								listCacheLog.addAll(_apiRequests.GetLogUserNameByCacheCode(Properties.getGCAccessToken(), StaticCache.getGCCacheCode(),l,30));
    			 					
    							}
    							//Besitz als Log ergaenzen
            					   CacheLog cl = new CacheLog(StaticCache.getGCOwnerName(), StaticCache.getGCCreated(), 1);
            					   // The owner name and creation date are added as one more log
            					   // entry, built with the value 1.
            					   listCacheLog.add(cl);
            					// Message 0 means success and 1 means failure. Because the Handler
            					// was created on the UI thread, handling happens there.
            					logHandler.sendEmptyMessage(0);
							}
							catch (Exception e1) 
							{
								// Stored before sending message 1 so logHandler can show it.
								errormessage = e1.getLocalizedMessage();
								Log.e(Properties.getProgramname(), "Geocaches43Activity->Run: " + e1.getLocalizedMessage());      		
								logHandler.sendEmptyMessage(1);
							} 
							}
						});
						threadLocal.start();
					
			     }
		 	     catch(Exception e)
		 	     {
			      // Dismisses the dialog only if it was shown, then reports the setup error.
			      if(pdIsShow)prog.dismiss();
			      Dialogs.helpDialog(GeoAreaListActivity.this, res.getString(R.string.settingserrortitle ), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
		
		 	     }
		    }	
		};
	    /**
	     * Applies the count fetched by the notification thread to the toolbar badge view
	     * R.id.number on the UI thread.
	     */
	    private Handler handlerNotificationNumber = new Handler()
	    {
			public void handleMessage(Message msg)  
			{
			  	//Anzahl der neuen Benachrichtigungen
			  	_numbers.SetNumber(GeoAreaListActivity.this, number, R.id.number);	
				return;
			}
	    };
	    @Override
	    protected void onResume() 
	    {
	  	  //Starte einen Thread um die Anzahl der Benachrichtigungen zu laden
	  	  threadGetNotificationNumber = new Thread()
	  	  {
	          public void run() 
	          {
	        	try
	        	{
			   	  TJServerNotices notices = new TJServerNotices();
				  JSONObject newsJSON = notices.getCountNotificationsFromDB(Properties.getGCName());
				  // The count is parsed from the JSON reply for the current user name.
				  number = notices.getCountNotificationFromJSON(newsJSON);
	              handlerNotificationNumber.sendEmptyMessage(0);
	          	}
	        	catch(Exception e)
	        	{
	        	}				
	          }
	  	  };
	  	  threadGetNotificationNumber.start();   	
	  	  super.onResume();
	    }     
	    private Handler logHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{

	  		   // The dialog is closed before either outcome is shown.
	  		   if(pdIsShow)prog.dismiss();
			   if (msg.what == 1)
			   {
				   Dialogs.helpDialog(GeoAreaListActivity.this, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
				   return;
			   }
			   Intent k = new Intent(GeoAreaListActivity.this, GeocachesViewPagerActivity.class);
      	       // The cast holds because listCacheLog is created as an ArrayList.
      	       k.putParcelableArrayListExtra("cacheLog",(ArrayList<? extends Parcelable>)listCacheLog);
      	       startActivity(k);
			}
		};
	
	  @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // No items are added; returning true still lets the menu be displayed.
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = true;
        switch(item.getItemId())
        {
	        case android.R.id.home:
	    	{
          	   // Coming from the map, the caller receives RESULT_OK with ResultString "Finish"
          	   // before this screen closes. Every other origin just finishes.
          	   if(comingfrom.equals("MapArea"))
          	   {
             		//Rueckgabe Ergebnis
            		Intent returnIntent = new Intent();
            		returnIntent.putExtra("ResultString", "Finish");
	    		    setResult(RESULT_OK,returnIntent);
          	   		GeoAreaListActivity.this.finish();
          	   }
	          	else
		    		if(comingfrom.equals("MainArea"))
		    		{
			           	 //Go Back to Main
			    		 GeoAreaListActivity.this.finish();
		    		}
		    		else
		    		{
				         GeoAreaListActivity.this.finish();
		    		}        	    
	       	}
        	break;  
            default:
            {
           	    // Any item other than home goes to the superclass.
           	    ret = super.onOptionsItemSelected(item);
            }
        }
        return ret;
    } 

}
