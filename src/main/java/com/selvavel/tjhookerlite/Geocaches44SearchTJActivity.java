/*
 * Lists the contacts handed over under the "listen" extra through TJServerContactArrayAdapter,
 * with Properties.getGCName() passed to the adapter, and shows an information dialog when the list
 * is null or empty. onCreate sets up the toolbar, the ads and the inflated search stub; any
 * exception there is logged and shown as an error dialog. Both search-stub buttons just finish the
 * screen. Leaving the screen through the Home key path marks the client offline on the server, and
 * onResume refreshes the notification badge on a background thread.
 */
package com.selvavel.tjhookerlite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.contacts.TJServerContactArrayAdapter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Geocaches44SearchTJActivity extends ActionBarActivity
{	
	private ListView lv;
	private ArrayList<Contacts> gcList;
	private TJServerContactArrayAdapter adapter;
	private SharedPreferences settings;
	private Thread threadGetNotificationNumber;
	/**
	 * Badge count set by the background thread in onResume and read on the main thread by
	 * handlerNotificationNumber.
	 */
	private int number;
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();

	@Override
	public void onCreate(Bundle savedInstance)
	{
		// One try covers the whole setup, so a failure in any step skips the rest and ends in the
		// error dialog below.
		try
		{
			super.onCreate(savedInstance);
			setContentView(R.layout.tjserver_contacts);		
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null)  
			{
			  setSupportActionBar(toolbar);		
			  ActionBar actionbar = getSupportActionBar();
			  actionbar.setDisplayShowTitleEnabled(false);
			  actionbar.setDisplayHomeAsUpEnabled(true);
			  actionbar.setDisplayShowHomeEnabled(true);		
		    } 
			
	        TextView notice = (TextView) toolbar.findViewById(R.id.number);
			notice.setOnClickListener(new View.OnClickListener() 
	        {			
				@Override
				public void onClick(View v)
				{
					Intent k = new Intent (Geocaches44SearchTJActivity.this, NoticesViewActivity.class);
					startActivity(k);				
				}
			});
						
			this.settings = PreferenceManager.getDefaultSharedPreferences(this);	
			//Show ads unless the ad-free product was bought
			AdView adView = (AdView) this.findViewById(R.id.adView1);    	
			// Upper-casing both sides makes the product id match regardless of case; the empty
			// default means ads load when nothing is stored.
			if (!settings.getString("InAppProduct_ADS","").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			else
			{
		    	adView.setVisibility(View.GONE);
			}
			
			ViewStub vst = (ViewStub) findViewById(R.id.stub_tjserversearch);
			// The stub must be inflated before the views it brings can be found with findViewById.
			vst.inflate();
			
			lv = (ListView) findViewById(R.id.tjservercontactlist);
			
			Bundle b = getIntent().getExtras();	 
		    
		    gcList = b.getParcelableArrayList("listen");
		    
		    // The adapter is built before the emptiness check, so a not-found result still leaves
		    // an empty list behind the dialog.
		    adapter = new TJServerContactArrayAdapter(this, gcList, Properties.getGCName());
		    lv.setAdapter(adapter);
		    lv.setFastScrollEnabled(true);	
		    
		    // Null and empty are treated alike; both show the not-found information dialog.
		    if (gcList == null || gcList.size() == 0)
		    {
		    	Resources res = getBaseContext().getResources();
		    	Dialogs.helpDialog(
						this, res.getString(R.string.consearch_notfoundtitel),
						res.getString(R.string.consearch_notfoundtext),
						res.getDrawable(R.drawable.information));
		    }
		}
		catch (Exception e)
	    {
			Resources res = getBaseContext().getResources();
	    	Log.e(Properties.getProgramname(),"Geocaches44SearchTJActivity->onCreate: " + e.getLocalizedMessage());
    		Dialogs.helpDialog(
    				this, res.getString(R.string.consearch_errortitle),
    				e.getLocalizedMessage(),
    				res.getDrawable(R.drawable.indicator_input_error));    		
	    }		
	}

	private Handler handlerNotificationNumber = new Handler()
	{
		public void handleMessage(Message msg)
		{
			_numbers.SetNumber(Geocaches44SearchTJActivity.this, number, R.id.number);
		}
	};

	@Override
	protected void onResume()
	{
		// A new thread starts on each resume; exceptions are swallowed, leaving the badge as it
		// was.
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
	 * Both button handlers have the public void name(View) shape that android:onClick in a layout
	 * requires; each one just finishes, returning to the previous screen.
	 */
	public void PressSearchButton_Click(View view)
	{
		finish();
	}
	
	
	public void PressDoneButton_Click(View view)
	{
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For the Home key, the client is marked offline on the server; any failure is ignored and
		// the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_HOME)
		{
			try
			{					
				TJServerOnline _online = new TJServerOnline();
				_online.SetOffline(Properties.getServerClientID(), Properties.getProgramname());
			}
			catch (Exception e1)
			{				
			}
							
	        // Returning true consumes the event, so the default key handling does not run.
	        return true;
	    }
		else		   		
		
		
		return super.onKeyDown(keyCode, event);
	}

	// the Home key reaches no app as a key event: leaving the screen shows up here
	@Override
	protected void onUserLeaveHint() { onKeyDown(KeyEvent.KEYCODE_HOME, null); }
	
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		  case android.R.id.home:
			  this.onBackPressed();
			  return true;
		  default:
		 
		  return super.onOptionsItemSelected(item);	
		}
    }
}
