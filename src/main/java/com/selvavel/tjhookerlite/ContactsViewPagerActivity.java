/*
 * Hosts the contacts screens as four swipeable pages with a title indicator, and shows the number
 * of open notices in the toolbar. onCreate wires the toolbar buttons for help and notices, builds
 * the page titles and opens the page given by the "item" extra. Each onResume starts a worker
 * thread that fetches the notice count for the current user name. The handler then writes that
 * count into the toolbar view. The count passes from the thread to the handler through the number
 * field.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlite.adapter.ContactsViewPagerAdapter;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.viewpagerindicator.TitlePageIndicator;

import org.json.JSONObject;

public class ContactsViewPagerActivity extends ActionBarActivity {

    /**
     * Page titles keyed by page position 0 to 3 and handed to the adapter in onCreate.
     */
    private SparseArray<String> TITLES;

    protected Resources res = null;
    private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();
    /**
     * Set by the worker thread and read by the handler once message 0 arrives.
     */
    private int number;
    protected JSONObject jsonResult;
    private Thread threadGetNotificationNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.tj_maincontactsviewpager);
 
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		
		if(toolbar != null)
		{
			setSupportActionBar(toolbar);

			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
		}
		
	    ImageButton help = (ImageButton)toolbar.findViewById(R.id.titlehelp);

	    help.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Help
	            Intent intent = new Intent(ContactsViewPagerActivity.this, MainHelpActivity.class);
	            // Passes the raw resource id of the contacts help under the "helpid" key, the same
	            // value the Hilfe menu entry sends.
	            intent.putExtra("helpid",R.raw.help_contacts);
	    		startActivity(intent);
	        }
	    });

	    // The notice count view doubles as a button that opens the notices list.
	    TextView notice = (TextView)toolbar.findViewById(R.id.number);

	    notice.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Notice
	            Intent intent = new Intent(ContactsViewPagerActivity.this, NoticesViewActivity.class);
	    		startActivity(intent);
	        }
	    });

		res = getBaseContext().getResources();
        TITLES = new SparseArray<String>();
		TITLES.put(0, getResources().getString(R.string.FMH_Contacts_TJSuchen));
		TITLES.put(1, getResources().getString(R.string.FMH_Contacts_TJanlegen));
		TITLES.put(2, getResources().getString(R.string.FMH_Contacts_MeineTJ));
		TITLES.put(3, getResources().getString(R.string.FMH_Contacts_AlleKontakte));

        ViewPager pager = (ViewPager)findViewById(R.id.myfivepanelpager);
        ContactsViewPagerAdapter adapter = new ContactsViewPagerAdapter(getSupportFragmentManager(), TITLES);
        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);

        pager.setAdapter(adapter);
        // The footer color is read through res, so res must be set above before this line runs.
        indicator.setFooterColor(res.getColor(R.color.viewpager_footer));
        indicator.setViewPager(pager);

        // getInt returns 0 when "item" is absent, so the first page opens; a missing extras bundle
        // throws instead.
        pager.setCurrentItem(getIntent().getExtras().getInt("item"));
    }

    @Override
	protected void onPause() {
		super.onPause(); // Always call the superclass method first

	}

	@Override
	protected void onResume() {

        // A new thread starts on every resume, so the count refreshes each time the screen
        // returns; a failure is swallowed and the shown count stays as it was.
        threadGetNotificationNumber = new Thread(){
            @Override
            public void run(){
                try{
                    TJServerNotices notices = new TJServerNotices();

                    JSONObject jObj = notices.getCountNotificationsFromDB(Properties.getGCName());

                    // Stored in the field before the message is sent, so the handler reads the new
                    // value.
                    number = notices.getCountNotificationFromJSON(jObj);

                    handlerNotificationNumber.sendEmptyMessage(0);
                }
                catch(Exception e){

                }
            }
        };
        threadGetNotificationNumber.start();

		super.onResume(); // Always call the superclass method
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
		super.onCreateOptionsMenu(menu);
		
        return true;
    }

	@Override
	public boolean  onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// Help
			case R.id.opt_Hilfe:
				Intent intent = new Intent(ContactsViewPagerActivity.this, MainHelpActivity.class);
				intent.putExtra("helpid",R.raw.help_contacts);
				startActivity(intent);
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				// Help and Up both return true through the break; other items go to the
				// superclass.
				return super.onOptionsItemSelected(item);
		}
		
		return true;
	}

	public void PressRevertButton_Click(View v)
	{
		finish();
	}

	@Override
    protected void onDestroy() 
    {
		super.onDestroy();
		
		// Closes the options menu and calls finish while the activity is already being destroyed.
		super.closeOptionsMenu();
		
		finish();
    }

	/*
	 * Activity: Running in background
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch(keyCode)
        {
	        // Home is consumed after marking this client offline on the server; any error is
	        // ignored.
	        case KeyEvent.KEYCODE_HOME: 
				try	
				{
					TJServerOnline _online = new TJServerOnline();
		        	
		        	_online.SetOffline(Properties.getServerClientID(), Properties.getProgramname());
				}
				catch(Exception e)
				{
					// Nothing
				}
	            return true;
			default:
				return super.onKeyDown(keyCode, event);
        }
    }

	// the Home key reaches no app as a key event: leaving the screen shows up here
	@Override
	protected void onUserLeaveHint() { onKeyDown(KeyEvent.KEYCODE_HOME, null); }

	private Handler handlerNotificationNumber = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// Writes number into the toolbar view with id number; this runs on the UI thread,
        	// where the handler was created.
        	_numbers.SetNumber(ContactsViewPagerActivity.this, number , R.id.number);
        }
	};

}
