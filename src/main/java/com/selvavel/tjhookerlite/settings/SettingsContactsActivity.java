/*
 * Shows the device's contacts in a list so a nickname can be attached to each one. onCreate shows
 * a blocking progress dialog and starts a worker thread that runs run(). run() loads the contacts
 * through ContactArray in the order stored under "ContactOrder", sorts them by display name
 * ignoring case, sets the click listener, then posts an empty message to handler. handler
 * dismisses the dialog and builds the ContactArrayAdapter. A tap stores the row in _position and
 * opens EditContactsDialog; onActivityResult uses that same _position to write the returned
 * nickname into the row and into arr.
 */
package com.selvavel.tjhookerlite.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.contacts.ContactArray;
import com.selvavel.tjhookerlibrary.contacts.ContactArrayAdapter;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlite.MainActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.dialogfragments.EditContactsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SettingsContactsActivity extends ActionBarActivity implements Runnable {

	private final static String TAG = "SettingsContactsActivity";

	/**
	 * Backing list for the adapter; run() replaces it with the loaded contacts, and rows are
	 * indexed by list position.
	 */
	private ArrayList<Contacts> arr = new ArrayList<Contacts>();
	private ContactArrayAdapter adapter;
	/**
	 * Row last tapped; set by the click listener and read later by onActivityResult, so a result
	 * always applies to the most recent tap.
	 */
	private int _position = 0;
	private ListView list;
	private Context context;
	/**
	 * One flag per loaded contact, sized in run() after sorting.
	 */
	public boolean[] arrBoolean = null;
	private ProgressDialog prog = null;

	private ListView lv;

	private SharedPrefs sh = new SharedPrefs();

	/**
	 * Built on the main thread with the activity, so handleMessage runs there and can touch the
	 * ListView. The message carries no data and only signals that run() has filled arr and list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			prog.dismiss();
			// The adapter is created here rather than in run() so it is attached only after the
			// list is loaded and sorted.
			adapter = new ContactArrayAdapter(SettingsContactsActivity.this,
					arr, Properties.getProgramname());
			adapter.setLayout(R.layout.geocaches41_contact_entry);
			adapter.setContactButtonVisible(View.INVISIBLE);
			adapter.setPlusButtonVisible(View.VISIBLE);
			adapter.setFoundButtonVisible(View.INVISIBLE);
			adapter.setOwnerButtonVisible(View.INVISIBLE);
			adapter.setOnlineVisible(View.INVISIBLE);
			adapter.setTurnUserGCName(true);
			list.setAdapter(adapter);
			list.setFastScrollEnabled(true);
		}
	};

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.settingscontacts);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            super.setSupportActionBar(toolbar);
            ActionBar actionbar = super.getSupportActionBar();
            actionbar.setDisplayShowTitleEnabled(false);
        }

		// inflate navigation stub
		ViewStub stub = (ViewStub) findViewById(R.id.stub_settingscontact);
		stub.inflate();

		lv = (ListView) findViewById(R.id.list1);

		Resources res = this.getBaseContext().getResources();
		// The dialog must exist before the thread starts, because handler dismisses it once
		// loading ends.
		prog = ProgressDialog.show(this, res.getString(R.string.settingscontactserrortitle),
				"", true, false);

		prog.setMessage(res.getString(R.string.settingscontactserrortext));

		Thread thread = new Thread(this);
		thread.start();

	}

	/**
	 * Only a row that is on screen is patched; if the row has scrolled out, the method logs a
	 * warning and leaves arr unchanged too.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {

			// first get visible range
			final int firstPosition = lv.getFirstVisiblePosition()
					- lv.getHeaderViewsCount(); /*take into account header offset*/

			// now get wanted child position

			int wantedChild = _position - firstPosition;

			// Say, first visible position is 8, you want position 10, wantedChild will now be 2
			// So that means your view is child #2 in the ViewGroup:

			if (wantedChild < 0 || wantedChild >= lv.getChildCount()) {
				Log.w(TAG,
						"Unable to get view for desired position, because it's not being displayed on screen.");

			} else {
				View wantedView = lv.getChildAt(wantedChild);
				TextView tv = (TextView) wantedView
						.findViewById(R.id.name_entry);
				tv.setText(data.getStringExtra("GCNickname"));
				// The backing list is updated as well, so the new nickname survives when the
				// adapter redraws or recycles the row.
				arr.get(_position).setGCName(data.getStringExtra("GCNickname"));

			}

		}
	}

	@Override
	public void run() {

		list = (ListView) findViewById(R.id.list1);

		arr = new ArrayList<Contacts>();

		context = this;
		ContactArray cr = new ContactArray(GCNameProvider.CONTENT_URI,
				Properties.getProgramname());
		// "NameVorname" is the fallback when no order has been saved; the value is passed
		// unchanged to displayContacts.
		String result = sh.getSharedPrefs(this, Properties.getProgramname(), "ContactOrder", "NameVorname");
		arr = cr.displayContacts(context,result);
		arr.trimToSize();

		// Lists with zero or one contact are already ordered, so sorting is skipped.
		if (arr.size() > 1) {
			Collections.sort(arr, new Comparator<Contacts>() {
				public int compare(final Contacts p1, final Contacts p2) {
					int x = 0;
					// Any exception, such as a null display name on p1, is swallowed and the pair
					// is treated as equal (0), so one bad entry cannot abort the sort.
					try {
						x = p1.getDisplayName().compareToIgnoreCase(
								p2.getDisplayName());

					} catch (Exception e) {
					}
					return x;
				}
			});
		}

		arrBoolean = new boolean[arr.size()];
		Arrays.fill(arrBoolean, false);

		list.setOnItemClickListener(ContactSelectedListener);

		// The what value 0 is not inspected by handler.
		handler.sendEmptyMessage(0);

	}

	private AdapterView.OnItemClickListener ContactSelectedListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long arg3) {

			// The position is saved before the dialog opens so onActivityResult can find the same
			// row.
			_position = position;
			adapter.notifyDataSetChanged();

			Contacts con = arr.get(_position);
			// The dialog gets the contact's id, current nickname and lookup key, plus the display
			// name and photo to show, and "settings" as its source.
			GCNickname nick = new GCNickname(con.getID(), con.getGCName(),
					con.getLookupKey());

			FragmentManager fm = getSupportFragmentManager();
			EditContactsDialog editNameDialog = new EditContactsDialog();

			Bundle args = new Bundle();
			args.putParcelable("GCNickname", nick);
			args.putString("username", con.getDisplayName());
			args.putString("comingfrom", "settings");
			args.putParcelable("Photo", con.getPhoto());

			editNameDialog.setArguments(args);
			editNameDialog.show(fm, "dlg_edit_name");

		}
	};

	/**
	 * Returns to the map settings step of the startup flow.
	 */
	public void PressBackButton_Click(View view) {
		finish();
		Intent j = new Intent(this, SettingsMapActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		startActivity(j);

	}

	/**
	 * Advances to the main screen with the "installation" flag set.
	 */
	public void PressForwardButton_Click(View view) {
		Intent j = new Intent(this, MainActivity.class);
		j.putExtra("installation", true);
		startActivity(j);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
