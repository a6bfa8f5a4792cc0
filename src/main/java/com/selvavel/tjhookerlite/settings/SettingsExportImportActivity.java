/*
 * Lets the user pick the contact name order stored under "ContactOrder" and export or import
 * nicknames through GCNameManager. onCreate checks the radio button that matches the stored value,
 * then inflates one of two stub layouts depending on the "ComingFrom" extra. In the "StartUp" flow
 * the export controls are hidden. Done and Forward save the selection through SaveData before
 * leaving, while Back and Revert leave without saving.
 */
package com.selvavel.tjhookerlite.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvavel.tjhookerlibrary.contentprovider.GCNameManager;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;

public class SettingsExportImportActivity extends ActionBarActivity {

	private SharedPrefs sh = new SharedPrefs();
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsexportimport);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            super.setSupportActionBar(toolbar);
            ActionBar actionbar = super.getSupportActionBar();
            actionbar.setDisplayShowTitleEnabled(false);
        }

		String result = sh.getSharedPrefs(this, Properties.getProgramname(),
				"ContactOrder", "NameVorname");
		// Only "VornameName" checks the first button; any other stored value, including the
		// default "NameVorname", checks the second.
		if (result.equals("VornameName")) {
			RadioButton but1 = (RadioButton) findViewById(R.id.viewVornameName);
			but1.setChecked(true);
		} else {
			RadioButton but2 = (RadioButton) findViewById(R.id.viewNameVorname);
			but2.setChecked(true);
		}

		// With an empty extras bundle neither stub is inflated.
		if (!getIntent().getExtras().isEmpty()) {
			if (getIntent().getExtras().getString("ComingFrom")
					.equals("StartUp")) {
				// Startup variant: navigation stub shown, export title, button and divider hidden.
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settings);
				stub.inflate();
				findViewById(R.id.sett_exportTitel2).setVisibility(View.GONE);
				findViewById(R.id.sett_exportTitel3).setVisibility(View.GONE);
				findViewById(R.id.select_exportButton1).setVisibility(View.GONE);
				findViewById(R.id.line1).setVisibility(View.GONE);
			} else {
				// Variant for other callers: different stub, and the sett_level2 view is hidden
				// but keeps its space.
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settings1);
				stub.inflate();
				findViewById(R.id.sett_level2).setVisibility(View.INVISIBLE);
			}
		}
	}

	public void PressDoneButton_Click(View view) {
		SaveData();
		finish();
	}

	public void PressForwardButton_Click(View view) {
		SaveData();

		// The next startup step is the contacts screen, marked as part of the same flow.
		Intent j = new Intent(this, SettingsContactsActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		startActivity(j);
		finish();

	}

	public void PressBackButton_Click(View view) {
		finish();

		Intent j = new Intent(this, SettingsMapActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		startActivity(j);

	}

	public void PressRevertButton_Click(View view) {
		finish();
	}

	public void exportButton_Click(View view) {

		// A new manager is built on each click from the nickname provider URI and the program
		// name.
		GCNameManager gc = new GCNameManager(GCNameProvider.CONTENT_URI,
				Properties.getProgramname());
		gc.exportNicknames(this);

	}

	public void importButton_Click(View view) {

		GCNameManager gc = new GCNameManager(GCNameProvider.CONTENT_URI,
				Properties.getProgramname());
		gc.importNicknames(this);

	}

	/**
	 * Stores the order from the position of the checked button within viewGroup. For example, if
	 * the first child is checked, index is 0 and "VornameName" is saved; any other index,
	 * including -1 when nothing is found, saves "NameVorname".
	 */
	private void SaveData() {

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.viewGroup);
		index = radioGroup.indexOfChild(findViewById(radioGroup
				.getCheckedRadioButtonId()));

		// Comparing the string form to "0" is the same as testing index == 0.
		if (Integer.toString(index).equals("0")) {
			sh.saveSharedPrefs(this, Properties.getProgramname(),
					"ContactOrder", "VornameName");
		} else {
			sh.saveSharedPrefs(this, Properties.getProgramname(),
					"ContactOrder", "NameVorname");
		}

	}

}
