/*
 * Shows a list of notices fetched from a server, with a blocking progress dialog while they load.
 * onCreate sets up the toolbar, the help button and the ad view, then shows the dialog, sets
 * pdIsShow and starts a worker thread. The worker fills arrNotifications and posts message 0; on
 * any exception it stores errormessage and posts 1 instead. The handler runs on the main thread
 * and either binds the list or shows an error dialog. onDestroy clears pdIsShow so that a reply
 * arriving after the screen closes is ignored.
 */
package com.selvavel.tjhookerlite.notices;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.types.Notifications;
import com.selvavel.tjhookerlite.MainHelpActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.notices.MainNotificationsArrayAdapter;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticesViewActivity extends ActionBarActivity {
	private ListView listNotifications;
	private ProgressDialog prog = null;
	private boolean pdIsShow = false;
	private String errormessage = "";
	private ArrayList<Notifications> arrNotifications = new ArrayList<Notifications>();
	private MainNotificationsArrayAdapter adapterNotification;
	private Thread threadNotifications;
	private JSONObject newsJSON;
	
	/**
	 * Created with no looper argument while the activity is being constructed, so it belongs to
	 * the main thread and handleMessage runs there; this is why all view work is done here and not
	 * in the worker thread. Message 0 means the fetch succeeded and message 1 means it failed.
	 */
	private Handler handlerNotifications = new Handler()
	{
		@Override
		public void handleMessage (Message msg)
		{
			if (!pdIsShow) return; // the screen was closed before the answer came
			prog.dismiss();
			switch (msg.what) 
			{
	            case 0:	// OK, then show notifications
	            	// The adapter is built only here, after the worker has replaced
	            	// arrNotifications, so the list shows the array that was fetched rather than
	            	// the initial empty one.
	            	adapterNotification = new MainNotificationsArrayAdapter(NoticesViewActivity.this, arrNotifications);
	    	        listNotifications.setAdapter(adapterNotification);
	            	listNotifications.setClickable(false);
	            	listNotifications.setFastScrollEnabled(true);
	            	break;
	            case 1:	// error
	            	// errormessage was written by the worker thread just before it sent message 1.
	            	Dialogs.helpDialog(NoticesViewActivity.this,getString(R.string.settingserrortitle), errormessage,getResources().getDrawable(R.drawable.indicator_input_error));
	            	break;
	        }
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tj_notifications);
		
		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) 
		{
			setSupportActionBar(toolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
		}
				
		// select HelpButton
		ImageButton help = (ImageButton) toolbar.findViewById(R.id.titlehelp);
		help.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick (View v)
			{
				Intent i = new Intent(NoticesViewActivity.this,MainHelpActivity.class);
				// The help screen receives the raw resource id of the text to display under the
				// "helpid" extra.
				i.putExtra("helpid", R.raw.help_news);
				startActivity(i);
			}
		});
		
	    //load Ads Adapter
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this); 
        final AdView adView = (AdView)this.findViewById(R.id.adView1);
        // Ads load unless the stored "InAppProduct_ADS" preference equals the fixed product id,
        // compared case-insensitively. The default "" never matches, so ads are shown whenever
        // nothing has been stored.
        if (! settings.getString("InAppProduct_ADS","").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
        {
        	AdRequest adRequest = new AdRequest.Builder().build();
        	adView.loadAd(adRequest);
        }
        else
        	adView.setVisibility(View.GONE);
        
		// Notifications listview
		listNotifications = (ListView) findViewById(R.id.notificationlist1);
        // get news from server
		prog = ProgressDialog.show(NoticesViewActivity.this, getString(R.string.news_infotitle), "", true,false); 
		prog.setMessage(getString(R.string.news_infotext));
		// This flag must be true before the thread starts, or handleMessage would return early and
		// the dialog would never be dismissed.
		pdIsShow = true;
		
		threadNotifications =  new Thread () 
		{ 
			public void run() 
			{ 
				try
				{
					// server interface
					TJServerNotices notices = new TJServerNotices();
					// The server call blocks, so it runs on this worker thread rather than on the
					// main thread.
					newsJSON = notices.getNotificationsDataFromDB(Properties.getGCName(), Properties.getProgramname());
					// create Array from JSON object
					arrNotifications = notices.createNotificationsArrayFromJSON(newsJSON);
					// send Handler
					handlerNotifications.sendEmptyMessage(0);
				}
				catch (Exception e)
				{
					Log.e(Properties.getProgramname(),"MainNoticeViewPageFragment->run: " + e.getLocalizedMessage());
					errormessage = e.getLocalizedMessage();
					handlerNotifications.sendEmptyMessage(1);
				}
			} 
		}; 
		threadNotifications.start(); 
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed only while it is shown. Clearing the flag makes handleMessage
		// drop any reply that arrives after the activity is destroyed.
		if (pdIsShow) prog.dismiss();
		pdIsShow = false;
	}

	// Menu Buttons
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true so the menu is shown, even though no items are inflated here.
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		
		switch (item.getItemId()) {
		// The toolbar's up arrow behaves exactly like the back key.
		case android.R.id.home:
			this.onBackPressed();
			break;
		default:
			flag = super.onOptionsItemSelected(item);        
		}
		return flag;
	}
	
}
