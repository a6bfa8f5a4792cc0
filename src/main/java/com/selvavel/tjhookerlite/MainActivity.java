/*
 * Start screen with a navigation drawer. onCreate sends a user without a stored access token to
 * the setup activity and stops; otherwise it wires the toolbar buttons and the drawer and shows
 * the change log once per new app version. Drawer entries open other screens, and entry 100 puts
 * PlaceholderFragment into the container; that fragment loads ads and, when the network is up,
 * registers with GCM and stores user data. The activity and the fragment each fetch the
 * notification count on a background thread on every resume and post it to a Handler that updates
 * the R.id.number view on the UI thread. The nearby-caches button runs callMap, whose worker
 * thread fetches caches and hands the result to handlerArea, which opens a list or a map.
 */
package com.selvavel.tjhookerlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.server.StoreGCMRegIDinDB;
import com.selvavel.tjhookerlibrary.server.StoreUserData;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlite.cloud.ServerUtilities;
import com.selvavel.tjhookerlite.cloud.WakeLocker;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.dialogfragments.ChangeLogDialog;
import com.selvavel.tjhookerlite.feedback.FeedbackSelectionActivity;
import com.selvavel.tjhookerlite.inappbilling.InAppBillingActivity;
import com.selvavel.tjhookerlite.maininfopager.MainInfoViewPagerActivity;
import com.selvavel.tjhookerlite.maps.GPSLocation;
import com.selvavel.tjhookerlite.maps.KarteAnzeigenActivity;
import com.selvavel.tjhookerlite.maps.OpenStreetActivity;
import com.selvavel.tjhookerlite.navigationdrawer.NavigationDrawerFragment;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.selvavel.tjhookerlite.qrcode.QRShowDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Die Startaktivity mit Navigation Drawer
 * @category       Start
 */
public class MainActivity extends ActionBarActivity 
	implements NavigationDrawerFragment.NavigationDrawerCallbacks {
	
	/**
	 * Looked up and set up in onCreate; the back key and the options menu query its open state, so
	 * they depend on that setup having run.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
		
	/**
	 * Filled from the package info in onCreate; stays "" if the lookup fails, and that value is
	 * still compared with the stored lastChangelog.
	 */
	private String appVersion="";
	private Resources res;
	private ProgressDialog prog=null;
	/**
	 * Static and set true in callMap once the progress dialog is shown; handlerArea dismisses prog
	 * only while this flag is set.
	 */
	private static boolean pdIsShow = false;
	/**
	 * Replaced by the worker thread in callMap and passed to the next activity as a parcelable
	 * list under "listen".
	 */
	private ArrayList<Geocache> lc=new ArrayList<Geocache>();
	/**
	 * Read from the DisplayMap setting: 0 opens the cache list, any other value opens a map
	 * activity.
	 */
	private int displaymap;
	private GPSLocation gps;
	private String mapSource;
	private Thread threadLocal;	
	/**
	 * Written by the worker thread just before it posts message 1, then shown by handlerArea in
	 * the error dialog.
	 */
	private String errormessage="";
	private SetNumberOfNotifications _numbers=new SetNumberOfNotifications();
	private Thread threadGetNotificationNumber;
	/**
	 * Written by the notification thread and read by handlerNotificationNumber after the thread
	 * posts message 0.
	 */
	private int number;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The finish and return stop all layout and drawer setup below, so nothing else in this
		// method runs before setup is done.
		if (Properties.getGCAccessToken().length() == 0) { // erster Start: die Einrichtung beginnt
			startActivity(new Intent(this, TJHookerInstallActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);
		// Kept so that callMap and handlerArea can load strings and drawables later.
		res=getBaseContext().getResources();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// Titel der ActionBar ist leer und mittig
		final ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowHomeEnabled(true);
		             
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Must run before onKeyDown or onCreateOptionsMenu call isDrawerOpen on this fragment.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		
		
		// Default preferences holding lastChangelog; the QR button reads ContactOrder from a
		// separate preferences file named "TJHookerLite".
		SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		ImageButton edit= (ImageButton) toolbar.findViewById(R.id.titleedit);
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent k;

				k = new Intent(MainActivity.this, ContactsViewPagerActivity.class);
				// The contacts pager gets item 1 here, while Contact_Click passes item 2.
				k.putExtra("item", 1);
				MainActivity.this.startActivity(k);				
			}
		});
		TextView notice=(TextView) toolbar.findViewById(R.id.number);
		notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent k=new Intent(MainActivity.this,NoticesViewActivity.class);
				MainActivity.this.startActivity(k);
			}
		});
		ImageButton  qr=(ImageButton) toolbar.findViewById(R.id.titlehandshake);
		qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				SharedPreferences settings=MainActivity.this.getSharedPreferences("TJHookerLite", Context.MODE_PRIVATE);
				String sortorder=settings.getString("ContactOrder", "NameVorname");
				// With the default "NameVorname" the QR name is surname, comma, given name; any
				// other stored order puts the given name first.
				if (sortorder.equals("NameVorname"))
					bundle.putString("Name", Properties.getNachname()+","+Properties.getVorname());
				else
					bundle.putString("Name", Properties.getVorname()+","+Properties.getNachname());
				bundle.putString("Nickname", Properties.getGCName());
				bundle.putString("EMail", Properties.getEMailAdresse());
				bundle.putString("Tel", Properties.getTelephone());
				
				QRShowDialog diag=new QRShowDialog(MainActivity.this, MainActivity.this, bundle);
				diag.show();
			}
		});
        
        // Built only to obtain this app's package name for the version lookup.
        ComponentName comp = new ComponentName(this, "TJHookerLite");
        try {
			appVersion = this.getPackageManager().getPackageInfo(comp.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TJHookerLite", "startupThings / NameNotFoundException: " + e.getMessage());
		}
		// If the stored value is "1.1" and the running version is "1.2", "1.2" is committed and
		// the dialog shows; on the next start the values match and no dialog appears. A first run
		// compares against "0.9".
		String lastChangelog = settings.getString("lastChangelog", "0.9");
		if (!appVersion.equals(lastChangelog)){
			SharedPreferences.Editor editor = settings.edit();
	        editor.putString("lastChangelog", appVersion);
	        editor.commit();
	        // und dann Change-Log anzeigen
	        ChangeLogDialog dl=new ChangeLogDialog(this);
	        dl.show();
		}		
	}
	public void Contact_Click(View view)
	{
		Intent k;

		k = new Intent(MainActivity.this, ContactsViewPagerActivity.class);
		k.putExtra("item", 2);
		MainActivity.this.startActivity(k);
	}
	public void GCButton_Click(View view)
	{
		Intent k=new Intent(this, Geocaches40Activity.class);
		this.startActivity(k);
	}
	public void UmkreisButton_Click(View view)
	{
		callMap(view);
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		
		
		Intent intent = null;
		// Positions 1 to 5 start activities, 100 swaps the start fragment into the container, and
		// any other position does nothing; only entries 2 to 5 add FLAG_ACTIVITY_NEW_TASK.
		switch (position) {
		case 1:
			intent = new Intent(MainActivity.this, InAppBillingActivity.class);
			this.startActivity(intent);
			break;
		case 2:
			intent = new Intent(MainActivity.this, PreferencesActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			break;
		case 3:
			intent = new Intent(MainActivity.this, MainHelpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("helpid", R.raw.help_start);
			this.startActivity(intent);
			break;
		case 4:
			intent = new Intent(MainActivity.this, MainInfoViewPagerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("item", 1);
			this.startActivity(intent);
			break;			
		case 5:
			intent = new Intent(MainActivity.this, FeedbackSelectionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
			break;
		case 100:
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Uses the argument-less newInstance, so the fragment carries no section number.
			fragmentManager.beginTransaction()
					.replace(R.id.container, PlaceholderFragment.newInstance())
					.commit();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		try
		{
			// Reports this client offline to the server; any exception is swallowed so that
			// destruction still completes.
			TJServerOnline _online=new TJServerOnline();
			_online.SetOffline(Properties.getServerClientID(), Properties.getProgramname());
		}
		catch (Exception ex){};
		super.onDestroy();
		super.closeOptionsMenu();
	} 
	 
	public boolean onCreateOptionsMenu(Menu menu) {  
	    // While the drawer is closed this returns true without calling the superclass; only an
	    // open drawer reaches super.onCreateOptionsMenu.
	    if (!mNavigationDrawerFragment.isDrawerOpen()) {
	        return true;
	    }
	    return super.onCreateOptionsMenu(menu);
	}  	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        boolean b = false; 
        // The back key is always consumed: a closed drawer brings up an exit confirmation whose
        // Yes button finishes the activity, while an open drawer is just closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        { 
            // Drawer geschlossen: Beenden-Dialog anzeigen
            if (!mNavigationDrawerFragment.isDrawerOpen()) 
	        {
	        	new AlertDialog.Builder(this)
		        	.setIcon(R.drawable.msgbox_question)
		        	.setTitle(R.string.dlg_exittitel)
		        	.setMessage(R.string.dlg_exittext)
		        	.setPositiveButton(R.string.yes_button, new DialogInterface.OnClickListener() 
		            {
		               public void onClick(DialogInterface dialog, int whichButton)
		               {
		                  //ok button 
		            	   finish();
		               }})
		            .setNegativeButton(R.string.no_button, null).show(); 	 		          
	        }
            // wenn nicht, Drawer schließen
            else mNavigationDrawerFragment.setDrawerClose();
        	
        	
            b = true; 
        } 
        else 
            b = super.onKeyDown(keyCode, event); 
         
        return b; 
    } 

	public boolean onOptionsItemSelected(MenuItem item) {
		return (super.onOptionsItemSelected(item));
	}

	/**
	 * Static helper usable from any context; the title is set only when it is non-null and
	 * non-empty, and the dialog cannot be cancelled, so OK is the only way out.
	 */
	public static void showAlert(String message, String title, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setIcon(R.drawable.app_icon);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", null);
		builder.create();
		builder.show();
	}
	@Override
	protected void onResume() {
		// Each resume starts a new thread; a failed fetch is swallowed and leaves the badge as it
		// was. The view is updated through the Handler because this thread is not the UI thread.
		threadGetNotificationNumber = new Thread() {
    		@Override public void run() {
    			try{
    				TJServerNotices notices=new TJServerNotices();
    	    		JSONObject newsJSON = notices.getCountNotificationsFromDB(Properties.getGCName());
    	    		number=notices.getCountNotificationFromJSON(newsJSON); 
    	    		handlerNotificationNumber.sendEmptyMessage(0);
    			}
    			catch (Exception e) {       			
        		} 
    		}
    	};
    	threadGetNotificationNumber.start(); 
		super.onResume();						
	}  
	 //Um wieder auf OpenStreetMaps oder GoogleMaps springen zu können
    private void callMap(View v)
    {try
    {
	    // A fresh location helper on every call; the worker thread and handlerArea both read
	    // position from this instance.
	    gps=new GPSLocation(this);
	    // Without a location source only the settings alert appears; no progress dialog is shown
	    // and no fetch starts.
	    if (!gps.canGetLocation())
	    {
	    	gps.showSettingsAlert();
	    }
	    else
	    {
	    	// und dann war da, wie das aktuelle Format ist und welche Karte verwendet werden soll ...
			TJHookerSettingsLayer settingsLayer;
			// MapSource and DisplayMap are read on the calling thread, and the cursor and layer
			// are closed before the worker thread starts.
			settingsLayer = new TJHookerSettingsLayer(this, "tjhookerlite.db", Properties.getProgramname());					
			Cursor cur=settingsLayer.ladeSettings();
			mapSource=cur.getString(cur.getColumnIndex("MapSource"));
			displaymap=cur.getInt(cur.getColumnIndex("DisplayMap"));
			cur.close();
			settingsLayer.schliessen();

    	    // Indeterminate and not cancelable, so the user waits until handlerArea dismisses it.
    	    prog=ProgressDialog.show(this,res.getString(R.string.gc40_progtitle),"", true, false);					    	   
    	    prog.setMessage(res.getString(R.string.gc40_progtext));
    	    pdIsShow=true;

    		threadLocal = new Thread() {
    		@Override public void run() {    			
    			GCApiRequests _apiRequests = new GCApiRequests();
    			try
    			{
	    			// Checked again inside the thread, because location may have become
	    			// unavailable since the first check.
	    			if (gps.canGetLocation())
	    			{
	    				// Passes longitude before latitude, a radius of "5000" as a string, a
	    				// limit of 50 caches and the flag "true".
	    				lc=_apiRequests.GetCacheByArea(Properties.getGCAccessToken(), gps.getLongitude(), gps.getLatitude(), String.valueOf(5000), 50, "true");	    			    
	    				// A null list is reported with the error_gps text, the same as a missing
	    				// location.
	    				if (lc!=null)
	    				{
			        		handlerArea.sendEmptyMessage(0);
	    				}
	    				else
	    				{
	    					errormessage=res.getString(R.string.error_gps);		    
	    					handlerArea.sendEmptyMessage(1);	
	    				}
	    			}
	    			else
	    			{
	    				errormessage=res.getString(R.string.error_gps);		    
    					handlerArea.sendEmptyMessage(1);
	    			}	    					
	    			}
	    			catch(Exception e)
	    			{
	    				// The exception's localized message becomes the text of the error dialog.
	    				Log.e(Properties.getProgramname(), "GeocachingViewPageFragment->onCreateView: "+e.getLocalizedMessage());
	    				errormessage=e.getLocalizedMessage();
	    				handlerArea.sendEmptyMessage(1);
	    			}}
    		};
    		threadLocal.start();
	    }
    }
    catch (Exception ex)
    {
    	Log.e(Properties.getProgramname(),"Fehler in MainStartActivity->CallMap: "+ex.getLocalizedMessage());
    }
    }
	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views.
	 */
	private Handler handlerNotificationNumber = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			_numbers.SetNumber(MainActivity.this, number, R.id.number);
		}
	};
	private Handler handlerArea = new Handler(){
		@Override
		public void handleMessage(Message msg) {
	      // The progress dialog is dismissed before both outcomes, so an error does not leave it
	      // on screen.
	      if (pdIsShow)
   	   	  { prog.dismiss();
   	   	  }
	      switch (msg.what)
	      {
	      	case 0:
	      		Intent l;
	      		// Example: DisplayMap 1 with MapSource equal to the second entry of R.array.maps
	      		// opens KarteAnzeigenActivity; DisplayMap 1 with any other source opens
	      		// OpenStreetActivity; DisplayMap 0 opens the list and passes the map source along.
	      		if (displaymap==0)
	      		{
	      			l = new Intent(MainActivity.this, GeoAreaListActivity.class);
	      			l.putExtra("comingfrom", "MainArea");
	      			l.putExtra("map", mapSource);
	      		}
	      		else
	      		{
	      			if (mapSource.equals(getResources().getStringArray(R.array.maps)[1]))
	      			{
	      				// war im Setup 1, also GoogleMaps
	      				l= new Intent(MainActivity.this, KarteAnzeigenActivity.class);
	      				l.putExtra("comingfrom", "MainArea");
	      			}
	      			else
	      			{
	      				// scheinbar keinen oder OpenStreetMaps
	      				l= new Intent(MainActivity.this, OpenStreetActivity.class);
	      				l.putExtra("comingfrom", "MainArea");
	      			}
	      		}
		      	// Every target gets the cache list plus the coordinates, read from gps at this
		      	// moment rather than at fetch time.
		      	l.putParcelableArrayListExtra("listen", lc);
		      	l.putExtra("longitude",gps.getLongitude());
		      	l.putExtra("latitude",gps.getLatitude());
		      	// Started for a result so that onActivityResult can close this screen when the map
		      	// or list returns.
		      	MainActivity.this.startActivityForResult(l, 0); 				
	      		break;
	      	case 1:
	      		Dialogs.helpDialog(MainActivity.this, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
	      		break;
	      }
		}
	};

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK result finishes this activity whatever ResultString contains; other result
		// codes keep it open.
		if (resultCode == RESULT_OK) {
			if (data.getStringExtra("ResultString").equals("Finish")) {}
			MainActivity.this.finish();
		}
	}
	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * Non-null only while the app-server registration task runs; onPostExecute clears it and
		 * onDestroy cancels it if it is still set.
		 */
		AsyncTask<Void, Void, Void> mRegisterTask;
		int number;
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";
		private View rootView;
		private SharedPreferences settings;	
		private Thread threadGetNotificationNumber;

	    SetNumberOfNotifications _numbers=new SetNumberOfNotifications();
		
		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
		public static PlaceholderFragment newInstance() {
			PlaceholderFragment fragment = new PlaceholderFragment();			
			return fragment;
		}
		// Nachrichten kommen rein
		private final BroadcastReceiver mHandleMessageReceiver =
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						// Waking up mobile if it is sleeping
						WakeLocker.acquire(getActivity().getApplicationContext());
						WakeLocker.release();
					}
				};
		@Override
		public void onDestroy() {
			// Cancels any pending registration, unregisters from GCM, then removes the receiver.
			if (mRegisterTask != null) {
				mRegisterTask.cancel(true);
			}
			if (GCMRegistrar.isRegistered(getActivity()))
			{				
				GCMRegistrar.unregister(getActivity());						
			}
			if (mHandleMessageReceiver!=null) {
				try {
					getActivity().unregisterReceiver(mHandleMessageReceiver);
				}
				catch (IllegalArgumentException ex) {
					// Receiver wurde ohne Netz nie registriert
				}
			}
		
			super.onDestroy();
		}

		public PlaceholderFragment() {
			
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.tj_mainstart, container, false);
			settings=PreferenceManager.getDefaultSharedPreferences(getActivity());

			AdView adView = (AdView)rootView.findViewById(R.id.adView1);
			// Ads load unless the stored InAppProduct_ADS value matches the ad product id, case
			// ignored; the default "" always loads ads.
			if (!settings.getString("InAppProduct_ADS","").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);   
			}
			else
				adView.setVisibility(View.GONE);
			
			SystemInformation sys = new SystemInformation();
			if (sys.isNetworkAvailable(getActivity())) {
				// Keine GCM-Registrierungs-ID auf dem Server: Gerät bei GCM abmelden
				TJServerUsers users=new TJServerUsers();
				// Asks the server for this user's stored registration id; an empty id makes the
				// device unregister locally before GCMConnect registers again.
				String _regid=users.getRegistrationIdFromJSON(users.getRegistrationIDFromDB(Properties.getProgramname(), Properties.getGCName()));
				if (_regid.equals(""))
					GCMRegistrar.unregister(getActivity());										

				GCMConnect();
				// Store android user data to server, GCM Registration Id or not
				new StoreUserData(getActivity(), "TJHookerLite", Properties.getGCName()).execute();
			}
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);			
		}
		@Override
		public void onResume() {
			// Same pattern as the activity's onResume, writing to this fragment's own number field
			// and handler.
			threadGetNotificationNumber = new Thread() {
	    		@Override public void run() {
	    			try{
	    				TJServerNotices notices=new TJServerNotices();
	    	    		JSONObject newsJSON = notices.getCountNotificationsFromDB(Properties.getGCName());
	    	    		number=notices.getCountNotificationFromJSON(newsJSON); 
	    	    		handlerNotificationNumber.sendEmptyMessage(0);
	    			}
	    			catch (Exception e) {       			
	        		} 
	    		}
	    	};
	    	threadGetNotificationNumber.start(); 
			super.onResume();						
		} 
		private Handler handlerNotificationNumber = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Updates the badge through the host activity.
				_numbers.SetNumber(getActivity(), number, R.id.number);
			}
		};

		
		@Override
		public void onStop() {
			super.onStop();
		}
		/**
		 * Startet eine Verbindung zum Google Notification Server (GCM)
		 */
		private void GCMConnect()
		{
			// GCM: Gerät und Manifest prüfen, dann registrieren
			GCMRegistrar.checkDevice(getActivity());
			GCMRegistrar.checkManifest(getActivity());
			// Registered before the regId check, so every call of GCMConnect registers it;
			// onDestroy removes it.
			getActivity().registerReceiver(mHandleMessageReceiver, new IntentFilter("com.selvavel.tjhookerlite.DISPLAY_MESSAGE"));
			final String regId = GCMRegistrar.getRegistrationId(getActivity());
			// An empty id means no GCM registration yet, so one is requested; a known id is stored
			// on the server if the server flag is set, and otherwise registration with the app
			// server is retried in the background.
			if (regId.equals("")) 
			{
				// Automatically registers application on startup.
				GCMRegistrar.register(getActivity(), "YOUR_GCM_SENDER_ID");
			}
			else 
			{
				// Device is already registered on GCM, check server.
				if (GCMRegistrar.isRegisteredOnServer(getActivity())) 
				{
					try
					{
						// Registrierungs-ID im Server ablegen
						new StoreGCMRegIDinDB(getActivity(), "TJHookerLite", Properties.getServerClientID(),regId).execute();
					} 
					catch(Exception ex)
					{
						Log.e(Properties.getProgramname(),"MainStartActivity->Error in GCMConnect: "+ex.getLocalizedMessage());
					};
				} 
				else 
				{
					// Try to register again, but not in the UI thread.
					// It's also necessary to cancel the task in onDestroy(),
					// hence the use of AsyncTask instead of a raw thread.
					final Context context = getActivity();
					mRegisterTask = new AsyncTask<Void, Void, Void>() 
					{
						@Override
						protected Void doInBackground(Void... params) 
						{
							// Register on our server
							boolean registered =
									ServerUtilities.register(context, regId);
							// Registration with the app server failed,
							// so unregister the device from GCM.
							if (!registered) 
							{
								// A failed app-server registration also drops the GCM
								// registration, so the two stay in step.
								GCMRegistrar.unregister(context);
							}
							return null;
						}
						@Override
						protected void onPostExecute(Void result) 
						{
							// Clearing the reference keeps onDestroy from cancelling a task that
							// has already finished.
							mRegisterTask = null;
						}
					};
					// Runs doInBackground off the UI thread; the three nulls fill the Void
					// varargs.
					mRegisterTask.execute(null, null, null);
				}
			}
		}
		
	}

}
