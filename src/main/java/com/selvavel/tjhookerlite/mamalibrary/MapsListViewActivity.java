/*
 * Lets the user pick a map file and hands the choice back to the caller. The files come from
 * MapManagerFolder.GetMaMaMaps, and their names are shown through MapArrayAdapter. Tapping a row
 * puts that file's details in the result intent and finishes. With no files, it shows a message
 * that depends on whether an external SD card was found, plus a back button and a button that
 * opens the store page. Any exception during setup is shown as a toast instead of ending the
 * activity.
 */
package com.selvavel.tjhookerlite.mamalibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavel.mamalibrary.MapManagerFolder;
import com.selvavel.mamalibrary.MapUtils;
import com.selvavel.tjhookerlite.R;

import java.io.File;
import java.util.ArrayList;

public class MapsListViewActivity extends ActionBarActivity {
	private ListView mainListView;
	private MapArrayAdapter listAdapter;
	/**
	 * Kept alongside the name list in the same order, so a list position indexes the matching
	 * File.
	 */
	private ArrayList<File> fileList;
	private Context _context;
	private SharedPreferences settings;
	private MapUtils ut = new MapUtils();
	/**
	 * A store details URI, opened by the load button when no maps exist.
	 */
	private String GOOGLEPLAY_MARKET = "market://details?id=com.selvavel.mama";
	private MapUtils mu = new MapUtils();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mamalib_listview);
		
		try {
			_context = this;

			settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

			mainListView = (ListView) findViewById(R.id.mainListView);

			MapManagerFolder gm = new MapManagerFolder();
			fileList = gm.GetMaMaMaps(this);
			ArrayList<String> list = new ArrayList<String>();

			// Names are added in fileList order, which keeps adapter positions and fileList
			// indexes aligned for the click handler.
			for (File f : fileList) {
				list.add(f.getName());
			}

			TextView tv = (TextView) findViewById(R.id.mamalib_title);
			TextView tv1 = (TextView) findViewById(R.id.mamalib_text);

			// Fills the stored "Shortname" into the formatted explanatory text.
			tv1.setText(String.format(getResources().getString(R.string.mamalib_text), settings.getString("Shortname", "")));
			
			
			if (list == null || list != null && list.size() == 0) {

				// Picks the message by whether GetExternalSDCard finds a card, so the user can
				// tell a missing card from a card without maps.
				if (mu.GetExternalSDCard() == null)
					tv.setText(getResources().getString(R.string.no_files));
				else
					tv.setText(getResources().getString(R.string.no_files1));

				tv1.setVisibility(View.GONE);

				Button but = (Button) findViewById(R.id.butMamaLibBack);
				but.setVisibility(View.VISIBLE);
				but.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

				Button but1 = (Button) findViewById(R.id.butMamaLoad);
				but1.setVisibility(View.VISIBLE);
				but1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLEPLAY_MARKET));
						// NEW_TASK starts the store in its own task rather than on top of this
						// one.
						googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						startActivity(googlePlayIntent);
					}
				});				
			}

			if (list != null && list.size() > 0) {
				listAdapter = new MapArrayAdapter(MapsListViewActivity.this, list);
				mainListView.setAdapter(listAdapter);

				mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Name, absolute Path, Length in bytes, Shortname and the Status date
						// string are returned for the caller to read in onActivityResult.
						Bundle bundle = new Bundle();
						bundle.putString("Name", fileList.get(position).getName());
						bundle.putString("Path", fileList.get(position).getAbsolutePath());
						bundle.putLong("Length", fileList.get(position).length());
						bundle.putString("Shortname", ut.getMapName(fileList.get(position).getName(), _context));
						bundle.putString("Status", ut.getMapDate(fileList.get(position).getName()));

						Intent intent = new Intent();
						intent.putExtras(bundle);

						// The caller only sees these extras with RESULT_OK; leaving by back or
						// home gives RESULT_CANCELED with no data.
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		} catch (Exception ex) {
			// Setup stops at the first exception and its message is shown, so the screen may be
			// left partly built.
			Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtn = true;
		switch (item.getItemId()) {
		// The up arrow finishes like the back key, without setting a result.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			rtn = super.onOptionsItemSelected(item);
			break;
		}
		return rtn;
	}
}
