/*
 * Lets the user look up a single geocache by its code or, once a name-search purchase is stored,
 * by name near the current GPS position, and then opens a result screen. On creation an AsyncTask
 * fetches the account's API limits and shows them, while default SharedPreferences purchase
 * entries decide whether ads load and the name field is enabled. Each click handler stores its
 * input and a flag ("Code" or "Name") in fields, and LoadData shows a progress dialog and starts a
 * worker thread that runs run(). run() reads that flag, queries the API, fills StaticCache,
 * collects logs through loadLogInfo and posts 0 (success) or 1 (error) to handler. On the UI
 * thread, handler dismisses the dialog and either starts the next activity or shows an error,
 * while onResume separately fetches the notice count on its own thread.
 */
package com.selvavel.tjhookerlite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiConstants;
import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.APILimite;
import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.LiveGeocachingAPILibrary.data.Geocache;
import com.selvavel.LiveGeocachingAPILibrary.util.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.server.TJServerNotices;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.SetNumberOfNotifications;
import com.selvavel.tjhookerlite.defaults.StaticCache;
import com.selvavel.tjhookerlite.inappbilling.InAppBillingGCNameActivity;
import com.selvavel.tjhookerlite.maps.GPSLocation;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Serves as its own Runnable: run() is the worker body started by LoadData, and it talks to the UI
 * only through the fields below and the two Handlers.
 */
public class Geocaches40Activity extends ActionBarActivity implements Runnable {

	/* Initialize variables */
	private static Resources res;
	/**
	 * Static, so it is shared by every instance of this activity; it is set once the progress
	 * dialog exists and is checked before each dismiss.
	 */
	private static boolean pdIsShow = false;
	private ProgressDialog prog = null;
	private String _gcCode = "";
	private String _gcName = "";
	private GPSLocation gps;
	private GCApiRequests _apiRequests = new GCApiRequests();
	private double latitude;
	private double longitude;
	private String errormessage = "";
	private Exception _exception = null;
	/**
	 * Holds "Code" or "Name", written by the click handlers just before LoadData and read again in
	 * LoadData and on the worker thread in run().
	 */
	private String flag = "";
	/**
	 * Name-search results; in handler, more than one entry routes to the list screen instead of
	 * the cache detail pager.
	 */
	private ArrayList<Geocache> lc = new ArrayList<Geocache>();
	/**
	 * Filled by loadLogInfo on the worker thread, then handed to the view pager on the UI thread.
	 */
	private ArrayList<CacheLog> listCacheLog = new ArrayList<CacheLog>();
	private TextView tvLimit;
	private TextView tvLimit2;
	/**
	 * Starts as an empty instance so onPostExecute can still format the limit text when
	 * GetAPILimits throws.
	 */
	private APILimite limit = new APILimite();
	private AsyncTask<Void, Void, Void> mGetPremiumUserTask;

	/**
	 * Written by the notice thread and read by handlerNotificationNumber after the empty message
	 * arrives.
	 */
	private int number;
	private SetNumberOfNotifications _numbers = new SetNumberOfNotifications();

	/* End initialize variables */

	private Thread threadGetNotificationNumber;
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.geocaches40);
		// android.support.v7.widget.Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar); // Setting toolbar as the ActionBar
											// with setSupportActionBar() call
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayShowTitleEnabled(false);
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayShowHomeEnabled(true);
		}

		ImageButton help = (ImageButton) toolbar.findViewById(R.id.titlehelp);
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Geocaches40Activity.this,
						MainHelpActivity.class);
				i.putExtra("helpid", R.raw.help_geocaches);
				startActivity(i);
			}
		});
		TextView notice = (TextView) toolbar.findViewById(R.id.number);
		notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent k = new Intent(Geocaches40Activity.this,
						NoticesViewActivity.class);
				startActivity(k);
			}
		});

		// Static Resources reference, read later from the worker thread and from both handlers for
		// strings and drawables.
		res = getBaseContext().getResources();
		tvLimit = (TextView) findViewById(R.id.gc40_text1);
		tvLimit2 = (TextView) findViewById(R.id.gc40_text2);

		/* Init callback task */
		mGetPremiumUserTask = new AsyncTask<Void, Void, Void>() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.os.AsyncTask#doInBackground(Params[])
			 */
			@Override
			protected Void doInBackground(Void... params) {
				try {
					errormessage = "";
					limit = _apiRequests.GetAPILimits(Properties
							.getGCAccessToken());
				} catch (Exception e) {
					Log.e(Properties.getProgramname(),
							"Fehler in Geocaches40Activity->onCreate: "
									+ e.getLocalizedMessage());
					// Prefers the wrapped cause's message, since that is usually more specific
					// than the outer exception's.
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					errormessage = cause.getLocalizedMessage();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				mGetPremiumUserTask = null;
				// The second limit text stays visible only for the member type "Basic".
				if (!Properties.getMemberType().equals("Basic"))
					tvLimit2.setVisibility(View.GONE);
				tvLimit.setText(String.format(
						res.getString(R.string.mb_text1),
						Properties.getMemberType(), limit.getCacheLimit(),
						limit.getInHours()));
				// An error dialog appears only when the background request set a non-empty
				// message; the limit text is shown either way.
				if (errormessage != null && !errormessage.isEmpty())
					Dialogs.helpDialog(
							Geocaches40Activity.this,
							res.getString(R.string.err_title_no_chache),
							errormessage,
							res.getDrawable(R.drawable.indicator_input_error));
			}

		};
		mGetPremiumUserTask.execute(null, null, null);

		/* Set Advertisement code */
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		AdView adView = (AdView) findViewById(R.id.adView1);
		// Both sides are upper-cased, so the stored product id matches case-insensitively; a
		// missing key yields "" and ads load.
		if (!(settings.getString("InAppProduct_ADS", "").toUpperCase()
				.equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}

		/* Set name request code */
		if (settings.getString("InAppProduct_GCNAME", "").toUpperCase()
				.equals("com.selvavel.tjhookerlite_gcname_1".toUpperCase())) {
			// The name field is enabled only when the name-search product is recorded.
			EditText edit = (EditText) findViewById(R.id.gc40_editText2);
			edit.setEnabled(true);
		}

	}

	/*
	 * 
	 * Implementation of the onclick events
	 */

	/**
	 * Get GC info by code event
	 * 
	 * @param view
	 *            The clicked view
	 */
	public void GC40_ClickByCode(View view) {
		EditText edit = (EditText) findViewById(R.id.gc40_editText1);
		// After trimming, at least six characters are required, so "GC1A2B" proceeds while "GC12"
		// is ignored without any message.
		if (edit.getText().toString().trim().length() > 5) {
			_gcCode = edit.getText().toString().trim().toUpperCase();
			// Hide SoftInputKeyboard
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			// Do Request
			flag = "Code";
			LoadData();
		}
	}

	/**
	 * Get GC info by Name event
	 * 
	 * @param view
	 *            The clicked view
	 */
	public void GC40_ClickByName(View view) {
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Without the stored product, the click opens the purchase screen instead of searching.
		if (!settings.getString("InAppProduct_GCNAME", "").toUpperCase()
				.equals("com.selvavel.tjhookerlite_gcname_1".toUpperCase())) {
			/* Start InAppPurchase */
			Intent intent = new Intent(this, InAppBillingGCNameActivity.class);
			startActivity(intent);
		} else {
			EditText edit = (EditText) findViewById(R.id.gc40_editText2);
			// Blank input is ignored without feedback.
			if (!(edit.getText().toString().trim().equals(""))) {
				_gcName = edit.getText().toString().trim();
				// Hide SoftInputKeyboard
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				// Do Request
				flag = "Name";
				LoadData();
			}
		}
	}

	/* End onClickMethods */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		// A new thread is started on every resume; any exception is swallowed, which leaves the
		// badge showing its previous number.
		threadGetNotificationNumber = new Thread() {
			@Override
			public void run() {
				try {
					TJServerNotices notices = new TJServerNotices();
					/* Get JSONObject from The Json Server */
					JSONObject json = notices.getCountNotificationsFromDB(Properties
							.getGCName());

					/*
					 * Set Notification Number on External Handler
					 * handlerNotificationNumber
					 */
					number = notices.getCountNotificationFromJSON(json);
					// The count is only stored here, and the view update is left to the handler on
					// the UI thread.
					handlerNotificationNumber.sendEmptyMessage(0);

				} catch (Exception e) {
				}

			}
		};
		threadGetNotificationNumber.start();
		super.onResume();
	}

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * main looper.
	 */
	private Handler handlerNotificationNumber = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			_numbers.SetNumber(Geocaches40Activity.this, number, R.id.number);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onSaveInstanceState(android.os
	 * .Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onRestoreInstanceState(android
	 * .os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Load data event handler
	 */
	private void LoadData() {
		// Make sure we're connected to the network
		SystemInformation sys = new SystemInformation();
		// Without a network connection nothing happens, and no dialog or message is shown.
		if (sys.isNetworkAvailable(this)) {
			boolean doLoad = true;
			// Check if GPS is enabled if necessary
			if (flag == "Name") {
				// Only name searches need a position; if none can be obtained, the settings alert
				// is shown and the request is skipped.
				gps = new GPSLocation(this);
				if (gps.canGetLocation()) {

				} else {
					doLoad = false;
					gps.showSettingsAlert();
				}
			}

			// If GPS is enabled (or not needed) process this request
			if (doLoad) {
				// Show progress dialog
				prog = ProgressDialog.show(this,
						res.getString(R.string.gc40_progtitle), "", true,
						false);
				prog.setMessage(res.getString(R.string.gc40_progtext));
				pdIsShow = true;
				// The worker thread executes this activity's run().
				Thread thread = new Thread(this);
				thread.start();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		switch (item.getItemId()) {
		// Makes the toolbar's up arrow behave like the back button.
		case android.R.id.home:
			onBackPressed();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void run() {
		try {
			// Reset any previous exceptions
			errormessage = null;
			Geocache g = new Geocache();

			// Get cache info
			if (flag == "Name") {

				// Get the coordinates if necessary
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
				// Searches for the stored name using 50, the position (longitude before latitude)
				// and "true" as arguments.
				lc = _apiRequests.GetCacheByName(Properties.getGCAccessToken(),
						_gcName, 50, longitude,
						latitude, "true");
				// Only an exact single hit is stored and gets its logs loaded; zero or several
				// hits still post 0, and handler then chooses the screen by the size of lc.
				if (lc != null && lc.size() == 1) {
					g = lc.get(0);
					if (g.GetOwnerName() != null) {
						DateConverter dc = new DateConverter();
						StaticCache.setGCCacheName(g.GetCacheName());
						// On this path the created value goes through DateConverter.UTC2Date,
						// while the code path stores GetCacheCreated unchanged.
						StaticCache.setGCCreated(dc.UTC2Date(String
								.valueOf(g.GetCacheCreated())));
						StaticCache.setGCMemberType(g.GetMemberTypeName());
						StaticCache.setGCOwnerName(g.GetOwnerName());
						StaticCache.setGCCacheType(g.GetCacheType());
						StaticCache.setGCCacheCode(g.GetGCCode());
						// loadLogInfo reads the cache code and owner back from StaticCache, so the
						// setters must run first.
						loadLogInfo();
						// Tell the parent view to switch to explore
						handler.sendEmptyMessage(0);
					} else {
						// Clears StaticCache so a screen cannot show the previous cache's data
						// after this failure.
						StaticCache.clear();
						errormessage = res.getString(R.string.gc40_errormessage);
						// Tell the parent view to show an error for this cache
						// code
						handler.sendEmptyMessage(1);
					}
				} else {
					// Tell the parent view to switch to explore
					handler.sendEmptyMessage(0);
				}
			} else {
				// The code path leaves lc untouched, so the routing in handler depends on what the
				// last name search left there.
				g = _apiRequests.GetCacheByGCCode(Properties.getGCAccessToken(),
						_gcCode);

				// Make sure the cache was found before proceeding
				if (g != null && g.GetOwnerName() != null) {
					StaticCache.setGCCacheName(g.GetCacheName());
					StaticCache.setGCCreated(g.GetCacheCreated());
					StaticCache.setGCMemberType(g.GetMemberTypeName());
					StaticCache.setGCOwnerName(g.GetOwnerName());
					StaticCache.setGCCacheType(g.GetCacheType());
					StaticCache.setGCCacheCode(g.GetGCCode());
					loadLogInfo();
					// Tell the parent view to switch to explore
					handler.sendEmptyMessage(0);
				} else {
					StaticCache.clear();
					errormessage = res.getString(R.string.gc40_errormessage);
					// Tell the parent view to show an error for this cache code
					handler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			// Send appropriate error message back
			if (e.getMessage() != null) {
				// An exception with a message is kept whole, and handler shows that message in
				// preference to errormessage.
				_exception = e;
			} else
				errormessage = res.getString(R.string.err_detail_no_chache);
			handler.sendEmptyMessage(1);
			// The dialog is closed here as well, before handler processes message 1.
			if (pdIsShow)
				prog.dismiss();
		}
	}

	private void loadLogInfo() throws Exception {
		try {
			// Sets a static value in the API library to 5 before the log requests, which affects
			// every later request that reads it.
			GCApiConstants.YEARBACK = 5;
			listCacheLog.clear();
			// Ten pages of 30 are requested at offsets 0, 30, …, 270, for at most 300 logs, and
			// each page is appended.
			for (int l = 0; l < 300; l += 30) {
				listCacheLog.addAll(_apiRequests.GetLogUserNameByCacheCode(
						Properties.getGCAccessToken(),
						StaticCache.getGCCacheCode(), l, 30));
			}
			// Appends one extra entry built from the owner, the stored creation value and 1, after
			// all fetched logs.
			CacheLog cl = new CacheLog(StaticCache.getGCOwnerName(),
					StaticCache.getGCCreated(), 1);
			listCacheLog.add(cl);
			// Shrinks the list's capacity to its size before the list is passed on.
			listCacheLog.trimToSize();
		} catch (Exception ex) {
			// the run() catch sends the error to the handler, which shows it on the UI thread
			throw ex;
		}
	}

	/**
	 * Handler for dialog message passing
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog first, whether the lookup succeeded or
			// failed.
			if (pdIsShow)
				prog.dismiss();
			switch (msg.what) {
			case 0:
				// Several name hits open the list screen; lc is then set to null so a later code
				// lookup falls through to the detail pager.
				if (lc != null && lc.size() > 1) {
					Intent k = new Intent(Geocaches40Activity.this,
							Geocaches43Activity.class);
					k.putParcelableArrayListExtra("listen", lc);
					startActivity(k);
					lc = null;
				} else {
					Intent k = new Intent(Geocaches40Activity.this,
							GeocachesViewPagerActivity.class);
					k.putParcelableArrayListExtra("cacheLog", listCacheLog);
					startActivity(k);
					// Swaps in a fresh list after handing the current one over, so the next
					// loadLogInfo starts from an empty list.
					listCacheLog = new ArrayList<CacheLog>();
				}
				break;
			case 1:
				if (_exception != null)
					Dialogs.helpDialog(
							Geocaches40Activity.this,
							res.getString(R.string.err_title_no_chache),
							_exception.getMessage(),
							res.getDrawable(R.drawable.indicator_input_error));
				else
					Dialogs.helpDialog(
							Geocaches40Activity.this,
							res.getString(R.string.err_title_no_chache),
							errormessage,
							res.getDrawable(R.drawable.indicator_input_error));
				// Cleared so a later error without an exception shows errormessage instead of this
				// stale exception.
				_exception = null;
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		try {
			// Drops references to the result lists, the dialog and the API client as the activity
			// is destroyed.
			lc = null;
			listCacheLog = null;
			prog = null;
			_apiRequests = null;
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

}
