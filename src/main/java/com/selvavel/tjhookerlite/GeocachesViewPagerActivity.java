/*
 * Pages through the cache logs received under the "cacheLog" extra, using
 * GeocachingViewPagerAdapter and a TitlePageIndicator. The two page titles are kept in a
 * SparseArray keyed 0 and 1 and handed to the adapter with the logs. onResume refreshes the
 * notification badge on a background thread that reports back through handlerNotificationNumber on
 * the main thread. The other lifecycle overrides only defer to the superclass, apart from
 * onDestroy, which closes the options menu first.
 */
package com.selvavel.tjhookerlite;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlite.adapter.GeocachingViewPagerAdapter;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

public class GeocachesViewPagerActivity extends ActionBarActivity 
{
	/**
	 * Page titles keyed by page position 0 and 1, filled in onCreate before the adapter receives
	 * them.
	 */
	private SparseArray<String> TITLES;	
	private int number;
	private Thread threadGetNotificationNumber;
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);		
	    setContentView(R.layout.geocachesviewpager);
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
				Intent k = new Intent (GeocachesViewPagerActivity.this, NoticesViewActivity.class);
				startActivity(k);				
			}
		});
		
		Resources res = getBaseContext().getResources();			    
	    
	    TITLES = new SparseArray<String>();
	    TITLES.put(0, getResources().getString(R.string.FMH_Cache_MeineJoker));
	    TITLES.put(1, getResources().getString(R.string.FMH_Cache_OnlineJoker));
	    
	    Bundle b = getIntent().getExtras();		 
	    
	    // Built by Geocaches43Activity: the fetched logs followed by one owner entry.
	    ArrayList<CacheLog> listCacheLog = b.getParcelableArrayList("cacheLog");
	    
	    ViewPager pager = (ViewPager)findViewById(R.id.geocachespager);
	    
	    /* 
	     * Adapter that supplies the fragment pages for the cache logs.
	     * */
	    GeocachingViewPagerAdapter mPageAdapter = new GeocachingViewPagerAdapter(getSupportFragmentManager(),listCacheLog,TITLES);

	    /*
	     * Binding Indicator and Adapter to the ViewPager
	     */
	    TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.geocachesindicator);
	    // The adapter must be set before indicator.setViewPager, which requires the pager to have
	    // an adapter already.
	    pager.setAdapter(mPageAdapter);
	    
	    indicator.setFooterColor(res.getColor(R.color.viewpager_footer));
	    indicator.setViewPager(pager);	    
	}
	

	@Override
	protected void onPause()
	{		
		super.onPause();
	}
	
	
	@Override
	protected void onResume()
	{
		// Each resume starts a new thread that writes the count to number and posts to the handler
		// for the badge update; exceptions are swallowed.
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
	 * Created in a field initializer, so it runs on the main thread, where the badge view can be
	 * updated.
	 */
	private Handler handlerNotificationNumber = new Handler()
	{
		public void handleMessage(Message msg)
		{
			_numbers.SetNumber(GeocachesViewPagerActivity.this, number, R.id.number);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		
		super.onRestoreInstanceState(savedInstanceState);
	}



	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	
    	super.onCreateOptionsMenu(menu);
    	// Returning true keeps the options menu displayable even though no items are added here.
    	return true;
    }
	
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
	
	@Override
	protected void onDestroy()
	{		
		// Closes any open options menu before the activity is torn down.
		super.closeOptionsMenu();
		super.onDestroy();
	}
}
