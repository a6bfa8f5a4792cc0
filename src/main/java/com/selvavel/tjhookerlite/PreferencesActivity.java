/*
 * Lists the settings sections as two-line rows and opens the matching settings screen when a row
 * is tapped. Titles and summaries come from ENTRIES and target activities from SCREENS. A row's
 * list position indexes both arrays, so they must keep the same order and length. Every screen
 * receives a ComingFrom extra that tells it how it was opened.
 */
package com.selvavel.tjhookerlite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selvavel.tjhookerlite.settings.SettingsAnmeldungActivity;
import com.selvavel.tjhookerlite.settings.SettingsContactsActivity;
import com.selvavel.tjhookerlite.settings.SettingsExportImportActivity;
import com.selvavel.tjhookerlite.settings.SettingsGCOAuthLoginActivity;
import com.selvavel.tjhookerlite.settings.SettingsMapActivity;
import com.selvavel.tjhookerlite.settings.SettingsSecurityLevelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Die Einstellungen: jeder Eintrag öffnet einen Einstellungsbildschirm mit Fertig/Verwerfen
 */
public class PreferencesActivity extends ActionBarActivity
{
	/**
	 * Each pair is a title and a summary string resource; row i opens SCREENS[i].
	 */
	private static final int[][] ENTRIES = {
		{ R.string.prefoauth, R.string.prefoauth_summary },
		{ R.string.prefanm, R.string.prefanm_summary },
		{ R.string.prefsec, R.string.prefsec_summary },
		{ R.string.prefmap, R.string.prefmap_summary },
		{ R.string.prefexport, R.string.prefexport_summary },
		{ R.string.prefcontactorder, R.string.prefcontactorder_summary } };

	/**
	 * Index 0, the OAuth login screen, is the one opened with "ReAuth"; moving it changes which
	 * screen receives that value.
	 */
	private static final Class<?>[] SCREENS = { SettingsGCOAuthLoginActivity.class, SettingsAnmeldungActivity.class,
		SettingsSecurityLevelActivity.class, SettingsMapActivity.class, SettingsExportImportActivity.class,
		SettingsContactsActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tj_preferences);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// The toolbar stays, but its title text is hidden.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int[] entry : ENTRIES)
		{
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", getString(entry[0]));
			row.put("summary", getString(entry[1]));
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.preflist);
		// The keys "title" and "summary" fill text1 and text2 of the built-in two-line item
		// layout.
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "summary" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position is used directly as the SCREENS index, so a row without a matching
				// screen would throw ArrayIndexOutOfBoundsException.
				Intent screen = new Intent(PreferencesActivity.this, SCREENS[position]);
				// nicht "StartUp": die Bildschirme zeigen Fertig/Verwerfen; die Anmeldung kehrt zur Startseite zurück
				screen.putExtra("ComingFrom", position == 0 ? "ReAuth" : "Preferences");
				startActivity(screen);
			}
		});
	}
}
