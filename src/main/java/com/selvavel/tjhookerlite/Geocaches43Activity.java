/*
 * Shows the geocache list handed over in the launching intent, bound through GeocacheArrayAdapter
 * together with the device's last known position, and lets the user open the list on a map or pick
 * one cache. onCreate wires the toolbar buttons, decides on ads, reads the location and the map
 * source setting, and shows a progress dialog. It then calls run, which hands off to handler so
 * the list is bound on the main thread. Tapping a row copies that row's fields into StaticCache
 * and fetches the cache's logs on a worker thread; logHandler then either reports the error or
 * opens GeocachesViewPagerActivity with the logs. onResume refreshes the notification badge
 * through a separate thread and handlerNotificationNumber.
 */
package com.selvavel.tjhookerlite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiConstants;
import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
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

import org.json.JSONObject;

public class Geocaches43Activity extends ActionBarActivity implements Runnable
{
	/**
	 * Assigned in onCreate only after the toolbar listeners are built; the map listener reads it
	 * only when clicked, by which time it is set.
	 */
	private Context _context;
	private Resources res;
	private SharedPreferences settings;
	private ArrayList <Geocache> gcList;
	/**
	 * Position passed to the adapter and the map screens; onCreate falls back to fixed defaults
	 * when no last known fix exists.
	 */
	private double mlongitude, mlatitude;
	public boolean [] arrBoolean = null;
	/**
	 * Static, so the flag is shared by every instance of this activity; the handlers dismiss prog
	 * only while it is set.
	 */
	private static boolean pdIsShow = false;
	private ListView list;
	private GeocacheArrayAdapter adapter;
	private ProgressDialog prog = null;
	private GCApiRequests _apiRequests = new GCApiRequests();
	/**
	 * Filled by the row-click worker thread and read by logHandler after the worker posts message
	 * 0; it is cleared at the start of each fetch so logs of a previously picked cache do not
	 * remain.
	 */
	private ArrayList<CacheLog> listCacheLog = new ArrayList<CacheLog>();
	/**
	 * Written by the worker thread on failure, just before it posts message 1, which makes
	 * logHandler show it.
	 */
	private String errormessage = "";
	/**
	 * Notification count written by the badge thread in onResume and read on the main thread by
	 * handlerNotificationNumber.
	 */
	private int number;
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();
	private Thread threadGetNotificationNumber, threadLocal;
	/**
	 * Loaded from the settings database in onCreate; the map button compares it with the second
	 * entry of R.array.maps.
	 */
	private String mapSource;

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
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
	    help.setOnClickListener(new View.OnClickListener() 
	    {			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent (Geocaches43Activity.this,MainHelpActivity.class);
				i.putExtra("helpid", R.raw.help_geocaches);
				startActivity(i);
			}
		});
	    
        TextView notice = (TextView) toolbar.findViewById(R.id.number);
		notice.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v)
			{
				Intent k = new Intent (Geocaches43Activity.this, NoticesViewActivity.class);
				startActivity(k);				
			}
		});
		
		ImageButton map = (ImageButton) toolbar.findViewById(R.id.titlemap);
		map.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The second maps entry opens KarteAnzeigenActivity and any other value opens
				// OpenStreetActivity; both get the same extras, the position and the full cache
				// list.
				if (mapSource.equalsIgnoreCase(res.getStringArray(R.array.maps)[1]))
				{
					Intent i = new Intent(_context, KarteAnzeigenActivity.class);
					i.putExtra("comingfrom","ButtonName");
					i.putExtra("longitude", mlongitude);
					i.putExtra("latitude", mlatitude);
					i.putParcelableArrayListExtra("listen",gcList);
					startActivity(i);
				}
				else
				{
					Intent k = new Intent(_context, OpenStreetActivity.class);
					k.putExtra("comingfrom","ButtonName");
					k.putExtra("longitude", mlongitude);
					k.putExtra("latitude", mlatitude);
					k.putParcelableArrayListExtra("listen",gcList);
					startActivity(k);					
				}
			}
		});
		
		res = getBaseContext().getResources();
		_context = this;
		
		this.settings = PreferenceManager.getDefaultSharedPreferences(this);		
		//Show ads unless the ad-free product was bought
		AdView adView = (AdView) this.findViewById(R.id.adView1);    	
		// Both sides are upper-cased, so the stored product id matches regardless of case; with
		// nothing stored, the empty default makes the ads load.
		if (!settings.getString("InAppProduct_ADS","").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
		{
	    	adView.setVisibility(View.GONE);
		}
		
		Bundle b = getIntent().getExtras();
		// The cache list arrives from the caller under the "listen" key; the same list is
		// forwarded to the map screens.
		gcList = b.getParcelableArrayList("listen");

		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);		
		Criteria criteria = new Criteria();
		// Because enabledOnly is false, a disabled provider can still be chosen, and its last
		// known location may then be null, which the fallback below covers.
		String provider = locationManager.getBestProvider(criteria, false);
		Location location = locationManager.getLastKnownLocation(provider);
		// Fallback coordinates, kept when getLastKnownLocation returns null.
		mlatitude = 50.0;
		mlongitude = 8.0;		
		
        if(location != null)
        {
        	mlatitude = location.getLatitude();
        	mlongitude = location.getLongitude();		        	
        }

		TJHookerSettingsLayer settingsLayer = new TJHookerSettingsLayer(this,"tjhookerlite.db",Properties.getProgramname());
		Cursor cur = settingsLayer.ladeSettings();			
		// Reads the MapSource column from the row the cursor is on; the cursor and the settings
		// layer are closed right after.
		mapSource = cur.getString(cur.getColumnIndex("MapSource"));
		cur.close();
		settingsLayer.schliessen();

		// Static library setting, assigned before any log request is made from this screen.
		GCApiConstants.YEARBACK = 5;
		// Indeterminate, non-cancelable dialog; handler dismisses it once the list is bound.
		prog = ProgressDialog.show(this, res.getString(R.string.gc43_progtitle), "", true, false);
		prog.setMessage(res.getString(R.string.gc43_progtext));
		pdIsShow = true;
			
		SystemInformation sys = new SystemInformation();
		// With a network, run executes on a new thread; otherwise it is called directly. Either
		// way the adapter is built in handler on the main thread.
		if (sys.isNetworkAvailable(this))
        {
        	Thread thread = new Thread(this);
            thread.start();
        }
		else run();

	}

	@Override
	public void run()
	{		
		// Registers the row listener, then posts message 0 so that handler builds and sets the
		// adapter.
		list = (ListView) findViewById(R.id.selectcachelist);
		list.setOnItemClickListener(CacheSelectedListener);
		handler.sendEmptyMessage(0);	
	}
	
	
	@Override
	protected void onResume()
	{
		// Each resume starts a new thread to fetch the notification count; any exception is
		// swallowed, so on failure the badge keeps its previous value.
		threadGetNotificationNumber = new Thread()
        {
			public void run()
        	{
				try
				{						
					TJServerNotices notices = new TJServerNotices();
					JSONObject newsJSON = notices.getCountNotificationsFromDB(Properties.getGCName()); 
					number = notices.getCountNotificationFromJSON(newsJSON);					
					handlerNotificationNumber.sendEmptyMessage(0);					
				}
				catch(Exception e){}
        	}
        };
        
        threadGetNotificationNumber.start();
		
		super.onResume();
	}


	/**
	 * Created in a field initializer, so it is bound to the main thread's looper; handleMessage
	 * ignores msg.what and always rebuilds the adapter from gcList and the stored position.
	 */
	private Handler handler = new Handler()
	{   
       	public void handleMessage(Message msg) 
        {    	
    		if (pdIsShow) prog.dismiss();          		
    		
    		adapter = new GeocacheArrayAdapter(_context,gcList,mlongitude,mlatitude);
    		list.setAdapter(adapter);
    		list.setFastScrollEnabled(true);
        }
	};
	
	private Handler handlerNotificationNumber = new Handler()
	{
		public void handleMessage(Message msg)
		{
			_numbers.SetNumber(Geocaches43Activity.this, number, R.id.number);
		}
	};
	
	private Handler logHandler = new Handler()
    {   
		public void handleMessage(Message msg) 
        {
    		if (pdIsShow) prog.dismiss();
    		// A what of 1 means the worker failed: errormessage is shown and no screen is opened.
    		// Any other value opens the log pager with listCacheLog.
    		if (msg.what == 1)
    		{
    			Dialogs.helpDialog(Geocaches43Activity.this, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
    			return;
    		}
    		Intent k = new Intent (_context,GeocachesViewPagerActivity.class);		
			k.putParcelableArrayListExtra("cacheLog",listCacheLog);
			startActivity(k);
			
        }
    };
    

	

    private AdapterView.OnItemClickListener CacheSelectedListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id)
		{				
			try
   			{
		        adapter.notifyDataSetChanged();
		        
		        // The picked cache's data is read back from the clicked row's text views rather
		        // than from gcList.
		        TextView name = (TextView) view.findViewById(R.id.geo43_name_entry);
				TextView gccode = (TextView) view.findViewById(R.id.geo43_gccode_entry);
				TextView cachetype = (TextView) view.findViewById(R.id.geo43_typeid_entry);
				TextView owner = (TextView) view.findViewById(R.id.geo43_owner_entry);
				TextView created = (TextView) view.findViewById(R.id.geo43_created_entry);				

			
				// Cleared first so no field of a previously picked cache survives; the worker
				// thread reads the code, owner name and creation time from here.
				StaticCache.clear();
				StaticCache.setGCCacheName(name.getText().toString());
				StaticCache.setGCCacheCode(gccode.getText().toString());
				StaticCache.setGCCacheType(cachetype.getText().toString());
				StaticCache.setGCOwnerName(owner.getText().toString());
				DateConverter dc = new DateConverter();
				// Any exception raised while reading the row or converting the date text to a long
				// is caught below and shown as an error dialog.
				StaticCache.setGCCreated(dc.DateToLong(created.getText().toString()));		
				
				prog = ProgressDialog.show(_context, res.getString(R.string.gc43_editerrortext), "", true, false);
				prog.setMessage(res.getString(R.string.gc43_editerrortext1));
				pdIsShow = true;
				
				threadLocal = new Thread(new Runnable()
				{
					@Override
					public void run() 
					{
						try
						{
							listCacheLog.clear();
							// Fetch up to 300 logs in pages of 30
							for (int l=0;l<300;l+=30)
							{
								// Offsets run 0, 30, …, 270, which makes ten requests of 30 each;
								// results are appended in request order, and one failing page
								// sends the whole fetch into the catch.
								listCacheLog.addAll(_apiRequests.GetLogUserNameByCacheCode(
										Properties.getGCAccessToken(),
										StaticCache.getGCCacheCode(),
										l, 30));
							}
							
							// One extra entry built from the owner name and creation time, with
							// the value 1, is appended after all fetched logs.
							CacheLog cl = new CacheLog(StaticCache.getGCOwnerName(),
									StaticCache.getGCCreated(),1);
							
							listCacheLog.add(cl);														
							// Shrinks the list's capacity to its size before it is handed to the
							// next activity.
							listCacheLog.trimToSize();
							
							logHandler.sendEmptyMessage(0);						
						}
						catch (Exception e) 
						{
							errormessage = e.getLocalizedMessage();
							Log.e(Properties.getProgramname(),"Geocaches43Activity->Run: " + e.getLocalizedMessage());
							logHandler.sendEmptyMessage(1);
						}						
					}    				
				});
				
				
				threadLocal.start();				
				
			} 
   			catch (Exception e1) 
	    	{
				// Dismisses the dialog if one is flagged as shown, then reports the exception
				// message.
				if (pdIsShow) prog.dismiss();
				Dialogs.helpDialog(
						Geocaches43Activity.this,
						res.getString(R.string.settingserrortitle),
						e1.getLocalizedMessage(),
						res.getDrawable(R.drawable.indicator_input_error));
			}			
		}       	
    };	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		  // The toolbar's up arrow behaves like the back key.
		  case android.R.id.home:
			  this.onBackPressed();
			  return true;
		  default:
		 
		  return super.onOptionsItemSelected(item);	
		}
    }
}
