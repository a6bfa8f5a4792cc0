/*
 * Lets the user choose a map source from a spinner and a map file, shows details of a map picked
 * from a list, and saves the choice to Properties and the settings database. onCreate inflates one
 * of two layout stubs based on the "ComingFrom" extra, restores the fields from Properties, and
 * installs a spinner listener that shows or hides the file controls and calls ShowDetail.
 * searchMapButton_Click opens either a map list (request code 1) or a file picker
 * (SELECT_MAP_FILE), and onActivityResult copies the returned path into the mapfile field. Done
 * and Forward call SaveData and leave only when it returns true.
 */
package com.selvavel.tjhookerlite.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.filefilter.FilterByFileExtension;
import com.selvavel.tjhookerlibrary.filefilter.ValidFile;
import com.selvavel.tjhookerlibrary.filepicker.FilePicker;
import com.selvavel.tjhookerlibrary.general.CustomDialog;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.mamalibrary.MapsListViewActivity;

import java.io.FileFilter;

/**
 * <b>Package: com.selvavel.tjhookerlite.settings</b><br>
 * <b>Klasse: SettingsMapActivity</b><br>
 * <b>Beschreibung:</b>
 * <p>Startet das Activity, in dem die Kartenquelle und die Kartendatei festgelegt werden koennen</p><br>
 * 
 */

public class SettingsMapActivity extends ActionBarActivity 
{
	
	/**
	 * Spinner position as set by the listener: 0, 1, or 2 for any other position. ShowDetail reads
	 * it to decide whether to show map details, and searchMapButton_Click reads it to choose
	 * between the map list and the file picker.
	 */
	private int selectedMapItem;
	/**
	 * Path returned by the map list activity, which is copied into the mapfile field.
	 */
	private String mamaPath = "";
	/**
	 * Request code for the file picker. The map list uses request code 1, so onActivityResult can
	 * tell the two results apart.
	 */
	private static final int SELECT_MAP_FILE = 0;
	/**
	 * Handed to FilePicker so that only files ending in ".map" are displayed.
	 */
	private static final FileFilter FILE_FILTER_EXTENSION_MAP = new FilterByFileExtension(".map");
	/**
	 * Selected spinner item. SaveData reads it again before comparing it with the R.array.maps
	 * entries.
	 */
	private Object mapSource;
	private EditText mapFile;
	private RadioGroup radioGroup;
	private Spinner SpinnerMaps;
	private AdapterView.OnItemSelectedListener listener;
	/**
	 * Default shared preferences holding "Shortname" and "Status" of the map last picked from the
	 * list; ShowDetail reads them on later visits.
	 */
	private SharedPreferences settings;
	
	/**
	 * <h1>onCreate</h1>
	 * <p>Startet die Activity
	 * 
	 * @param savedInstanceState Bundle mit den gespeicherten Instanzdaten
	 * 
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsmap);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) 
		{
	        setSupportActionBar(toolbar);
	        getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
		// Keeps the soft keyboard hidden on open, even though mapfile is an EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// The extras bundle is dereferenced without a check and, when not empty, must hold
		// "ComingFrom". The value "StartUp" inflates the wizard stub; any other value inflates the
		// second stub and hides settings5.
		if(!getIntent().getExtras().isEmpty())
		{
			// Aufrufparameter überprüfen
			if(getIntent().getExtras().getString("ComingFrom").equals("StartUp"))
			{
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settingsmap);
				stub.inflate();
			}
			else
			{
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settingsmap1);
				stub.inflate();
				TextView layout = (TextView) findViewById(R.id.settings5);
				layout.setVisibility(View.INVISIBLE);
			}
		}
		
		TextView t2 =  (TextView) this.findViewById(R.id.mapsourcetext);  
		// Makes links inside the map source text clickable.
		t2.setMovementMethod(LinkMovementMethod.getInstance());
		radioGroup = (RadioGroup) findViewById(R.id.viewGroup);
		
		// Spinner für die Kartenauswahl setzen	und auslesen
		SpinnerMaps = (Spinner) findViewById(R.id.mapsourceSpinner);
		EditText selectFile = (EditText) findViewById(R.id.mapfile);
		
		// Spinner entries come from R.array.maps. The restore code below and SaveData compare
		// against entries 0, 1 and 2 of this same array, so the order of the array matters.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.maps, R.layout.spinner_style);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnerMaps.setAdapter(adapter);
		SpinnerMaps.setOnItemSelectedListener(listener);
		mapSource = SpinnerMaps.getSelectedItem();
		
		mapFile = (EditText) findViewById(R.id.mapfile);
		mapFile.setText(Properties.getMapFile());
		
		// Restores the radio choice from Properties: 0 checks viewAlle and 1 checks
		// viewBestaetigung.
		switch(Properties.getMapSelect())
		{
		case 0 : ((RadioButton) findViewById(R.id.viewAlle)).setChecked(true);
				 break;
		case 1 : ((RadioButton) findViewById(R.id.viewBestaetigung)).setChecked(true);
				 break;
		default : ((RadioButton) findViewById(R.id.viewBestaetigung)).setClickable(true);
				  break;
		}
		
		selectFile.setText(Properties.getMapFile());
			
		// The stored source is compared case-insensitively with entries 0 and 1 of the array. Any
		// other value, for example one that no longer appears in the array, falls back to position
		// 0.
		if(Properties.getMapSource().equalsIgnoreCase(getResources().getStringArray(R.array.maps)[0]))
			SpinnerMaps.setSelection(0);
		else if(Properties.getMapSource().equalsIgnoreCase(getResources().getStringArray(R.array.maps)[1]))
			SpinnerMaps.setSelection(1);
		else
			SpinnerMaps.setSelection(0);

		
		// The listener is attached after the selection is restored. The spinner reports its
		// selection to it after layout, so the visibility of the file controls and ShowDetail
		// match the restored source.
		SpinnerMaps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			
			@Override  
			public void onItemSelected(AdapterView<?> aParentView, View aView, int aPosition, long anId)
			{ 

            	Button selectMapfile = (Button) findViewById(R.id.select_mapfile);
            	
            	// Position 0 shows the file button and field, and position 1 hides both. Any other
            	// position shows them and stores 2; for example, position 2 leads to the file
            	// picker when searching.
            	if(aPosition == 0)
            	{
            		 selectMapfile.setVisibility(View.VISIBLE);
            		 selectFile.setVisibility(View.VISIBLE);
            		 selectedMapItem = 0;
            	}
            	else if (aPosition == 1)
            	{
            		selectMapfile.setVisibility(View.INVISIBLE);
            		selectFile.setVisibility(View.INVISIBLE);
            		selectedMapItem = 1;
            	}
            	else
            	{
            		selectMapfile.setVisibility(View.VISIBLE);
            		selectFile.setVisibility(View.VISIBLE);
            		selectedMapItem = 2;
            	}
            	
            	// Called after selectedMapItem is updated, because ShowDetail decides visibility
            	// from that field.
            	ShowDetail();
			}

			

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        
	}
	
	/**
	 * <h1>ShowDetail</h1>
	 * <p>Zeigt den gewaehlten Karteneintrag an, wenn einer vorhanden ist sowie den
	 * Status
	 * 
	 */
	
	private void ShowDetail()
	{
		TextView mapName = (TextView) findViewById(R.id.init_mapnameleft);
		TextView mapStatus = (TextView) findViewById(R.id.init_mapstatus);
		TextView mapSel = (TextView) findViewById(R.id.init_mapsel);
		
		// The three detail labels are visible only for source 0, and only when a non-empty
		// "Shortname" is stored in preferences. For example, source 0 with no map picked yet hides
		// them, and source 1 always hides them.
		if(selectedMapItem == 0)
		{
			if(!settings.getString("Shortname", "").isEmpty())
			{
				mapName.setVisibility(View.VISIBLE);
				mapStatus.setVisibility(View.VISIBLE);
				mapSel.setVisibility(View.VISIBLE);
				mapName.setText(settings.getString("Shortname", ""));
				// The status is shown with a "Status: " prefix, the same format onActivityResult
				// uses.
				mapStatus.setText("Status: " + settings.getString("Status", ""));
			}
			else
			{
				mapName.setVisibility(View.INVISIBLE);
				mapStatus.setVisibility(View.INVISIBLE);
				mapSel.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			mapName.setVisibility(View.INVISIBLE);
			mapStatus.setVisibility(View.INVISIBLE);
			mapSel.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * <h1>PressDoneButton_Click</h1>
	 * <p>Liest die "Fertig"-Schaltflaeche aus
	 * 
	 * @param view View
	 * 
	 */
	
	public void PressDoneButton_Click(View view)
	{
		// A false result means SaveData has shown the error dialog, so the activity stays open for
		// correction.
		if (SaveData())
			this.finish();
	}
	
	/**
	 * <h1>PressForwardButton_Click</h1>
	 * <p>Liest die "Weiter"-Schaltflaeche aus
	 * 
	 * @param view View
	 * 
	 */
	
	public void PressForwardButton_Click(View view)
	{
		if (!SaveData()) return;
		// After a successful save, the wizard continues with the contacts step, again marked as
		// coming from "StartUp".
		Intent j = new Intent(SettingsMapActivity.this, SettingsContactsActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		this.startActivity(j);
		this.finish();
	}
	
	/**
	 * <h1>PressBackButton_Click</h1>
	 * <p>Liest die "Zurueck"-Schaltflaeche aus
	 * 
	 * @param view View
	 * 
	 */
	
	public void PressBackButton_Click(View view)
	{
		// Returns to the security level step of the wizard without saving anything here.
		this.finish();
		Intent j = new Intent(SettingsMapActivity.this, SettingsSecurityLevelActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		this.startActivity(j);
	}
	
	/**
	 * <h1>PressRevertButton_Click</h1>
	 * <p>Liest die "Abbrechen"-Schaltflaeche aus
	 * 
	 * @param view View
	 * 
	 */
	public void PressRevertButton_Click(View view)
	{
		// Closes without saving; edits to the field and spinner are dropped.
		this.finish();
	}
	
	
	/**
	 * <h1>searchMapButton_Click</h1>
	 * <p>startet je nachdem welche Kartenquelle ausgewaehlt wurde eine Auswahl oder den
	 * MapPicker
	 * 
	 * @param view View
	 * 
	 */
	
	public void searchMapButton_Click(View view)
	{
		
		try
		{
			// Source 0 opens MapsListViewActivity with request code 1, and every other source
			// opens the file picker. Failures are only logged.
			if(selectedMapItem == 0)
			{
				Intent mapslistview = new Intent(SettingsMapActivity.this, MapsListViewActivity.class);
				startActivityForResult(mapslistview, 1);
			}
			else
				startMapFilePicker();
		}
		catch(Exception ex)
		{
			Log.e("TJHookerLite", "Fehler in SettingsMapActivity->searchMapButton: " + ex.getLocalizedMessage());
		}
	}
	
	/**
	 * <h1>SaveData</h1>
	 * <p>Speichert die Daten, wenn der Nutzer auf einen Button geklickt hat
	 * 
	 * @return false, wenn die Kartendatei fehlt und nichts gespeichert wurde
	 */
	
	
	private boolean SaveData()
	{
		try
		{
			// Reads the spinner again so the check below uses the current selection.
			Spinner SpinnerMaps = (Spinner) findViewById(R.id.mapsourceSpinner);
			mapSource = SpinnerMaps.getSelectedItem();
			
			// When this check matches, an error dialog with R.string.saveerror is shown and
			// nothing is stored.
			if(mapFile.getText().toString().isEmpty() && mapSource.toString().equals(getResources().getStringArray(R.array.maps)[0]) | 
			   mapSource.toString().equals(getResources().getStringArray(R.array.maps)[2]))
			{
				CustomDialog customDialog = new CustomDialog(this);
				customDialog.SetText(this.getResources().getString(R.string.saveerror));
				customDialog.show();
				return false;
			}
			else
			{
				// Properties is updated first. Then the source, file and position of the checked
				// radio button are written to the settings database for the record keyed "0".
				Properties.setMapFile(mapFile.getText().toString());
				Properties.setMapSource(mapSource.toString());
				int index = radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
				TJHookerSettingsLayer settingsLayer = new TJHookerSettingsLayer(this, "tjhookerlite.db", Properties.getProgramname());
				settingsLayer.updateSettings("0", mapSource.toString(), mapFile.getText().toString(), index);
				// Closes the settings layer after the single update.
				settingsLayer.schliessen();
			}
		}
		catch(Exception ex)
		{
			Log.e("TJHookerLite", "Fehler in SettingsMapActivity->saveData: " + ex.getLocalizedMessage());
		}
		mapSource = SpinnerMaps.getSelectedItem();
		return true;
	}
	
	
	/**
	 * <h1>startMapFilePicker</h1>
	 * <p>Startet den MapFilePicker, damit der Nutzer nach Kartendateien suchen kann
	 * 
	 */
	
	private void startMapFilePicker() 
	{
		// The filters are set statically on FilePicker before it starts: only ".map" files are
		// displayed, and selection is checked by ValidFile.
		FilePicker.setFileDisplayFilter(FILE_FILTER_EXTENSION_MAP);
		FilePicker.setFileSelectFilter(new ValidFile());
		Intent filepickerView = new Intent(this, FilePicker.class);
		startActivityForResult(filepickerView, SELECT_MAP_FILE);
	}
	
	/**
	 * <h1>onActivityResult</h1>
	 * <p>Uebernimmt das Ergebnis des FilePickers bzw. der Kartenauswahl
	 * 
	 * @param requestCode int, gibt an, welcher Code uebermittelt wurde
	 * 
	 * @param resultCode int, gibt das Ergebnis an, z.B. "OK"
	 * 
	 * @param intent Intent mit der ausgewaehlten Datei bzw. Karte
	 * 
	 */
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		try
		{
			// A file picker result replaces the field only on RESULT_OK with a non-null
			// "selectedFile"; a cancelled pick leaves the field unchanged.
			if(requestCode == SELECT_MAP_FILE)
			{
				if (resultCode == RESULT_OK)
				{
					if (intent != null && intent.getStringExtra("selectedFile") != null)
					{
						EditText mapfile = (EditText) findViewById(R.id.mapfile);
						mapfile.setText(intent.getStringExtra("selectedFile"));
					}
				}
			}
			else if(requestCode == 1)
				if (resultCode == RESULT_OK)
				{
					// A map list result needs a "Name" extra. The "Path" extra fills the field,
					// and "Shortname" and "Status" are shown at once.
					if (intent != null && intent.getStringExtra("Name") != null)
					{
						Bundle bundle = intent.getExtras();
						mamaPath = bundle.getString("Path");
						EditText mapfile = (EditText) findViewById(R.id.mapfile);
						mapfile.setText(mamaPath);
						TextView mapSel = (TextView) findViewById(R.id.init_mapsel);
						TextView mapName = (TextView) findViewById(R.id.init_mapnameleft);
						mapName.setText(bundle.getString("Shortname"));
						TextView mapStatus = (TextView) findViewById(R.id.init_mapstatus);
						mapStatus.setText("Status: " + bundle.getString("Status"));
						mapSel.setVisibility(View.VISIBLE);
						mapName.setVisibility(View.VISIBLE);
						mapStatus.setVisibility(View.VISIBLE);
						// Shortname and Status are stored so that ShowDetail can show them the
						// next time this screen opens with source 0.
						settings.edit().putString("Shortname", bundle.getString("Shortname")).commit();
						settings.edit().putString("Status", bundle.getString("Status")).commit();
					}
				}
		}
		catch(Exception ex)
		{
			Log.e("TJHookerLite", "Fehler in SettingsMapActivity->onActivityResult: " + ex.getLocalizedMessage());
		}
	}	

}
