/*
 * Lets the user choose a message level with a radio group and saves it to Properties, the local
 * settings database and the server. Forward and Done set flag and call SaveData, which reads the
 * checked index, shows a progress dialog and starts a thread that executes run. run writes the
 * database, sends the level to the server, and posts message 0 on success or 1 on failure to the
 * handler. The handler, on the main thread, dismisses the dialog and either closes the activity
 * (opening the map step when flag is 1) or shows the error text.
 */
package com.selvavel.tjhookerlite.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

/**
 * <b>Package: com.selvavel.tjhookerlite.settings</b><br>
 * <b>Klasse: SettingsSecurityLevelActivity</b><br>
 * <b>Beschreibung:</b>
 * <p>Startet das Activity, in dem der Nutzer das Nachrichtenlevel auswählen kann</p><br>
 * 
 */

public class SettingsSecurityLevelActivity extends ActionBarActivity implements Runnable {
	
	/**
	 * Progress dialog shown while run works; pdIsShow tells the handler whether there is one to
	 * dismiss.
	 */
	private ProgressDialog prog = null;
	private boolean pdIsShow = false;
	private String errormessage = "";
	/**
	 * Set to 1 by Forward and 0 by Done; the handler reads it on success to decide whether to open
	 * the map step.
	 */
	private int flag = 0;
	/**
	 * Resources captured in onCreate; the handler uses them for dialog texts and the error icon.
	 */
	private static Resources res;
	/**
	 * Position of the checked radio button. It is written by SaveData on the main thread and read
	 * by run on the worker thread.
	 */
	private int index;
	
	/**
	 * <h1>onCreate</h1>
	 * <p>Startet das Activity
	 * 
	 * @param savedInstanceState Bundle mit den gespeicherten Instanzdaten
	 * 
	 * 
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingssecuritylevel);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) 
		{
			setSupportActionBar(toolbar);
			ActionBar actionbar = getSupportActionBar();
			actionbar.setDisplayShowTitleEnabled(false);
		}
		
		res = this.getBaseContext().getResources();
		
		TextView textView = (TextView) findViewById(R.id.sett_level5);
		SpannableString content = new SpannableString(res.getString(R.string.settings_Sicherheit3));
		// Underlines the whole text, from 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		textView.setText(content);
		
		// Aktuelles Level setzen
		switch(Properties.getSicherheit())
		{
		// Restores the level: 0 checks viewAlle, 1 checks viewBestaetigung, and any other value
		// checks viewKeine.
		case 0 : RadioButton but1 = (RadioButton) findViewById(R.id.viewAlle);
				 but1.setChecked(true);
				 break;
		case 1 : RadioButton but2 = (RadioButton) findViewById(R.id.viewBestaetigung);
				 but2.setChecked(true);
				 break;
		default : RadioButton but3 = (RadioButton) findViewById(R.id.viewKeine);
				  but3.setChecked(true);
				  break;
		}
		
		// Same "ComingFrom" handling as the map step: "StartUp" inflates the wizard stub, and any
		// other value inflates the second stub and hides sett_level2.
		if(!getIntent().getExtras().isEmpty())
		{
			// Aufrufparameter überprüfen
			if(getIntent().getExtras().getString("ComingFrom").equals("StartUp"))
			{
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settingssecurity);
				stub.inflate();
			}
			else
			{
				ViewStub stub = (ViewStub) findViewById(R.id.stub_settingssecurity1);
				stub.inflate();
				TextView layout = (TextView) findViewById(R.id.sett_level2);
				layout.setVisibility(View.INVISIBLE);
			}
		}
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
		// Set before SaveData, because the handler reads flag only after the background save
		// finishes.
		flag = 1;
		SaveData();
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
		this.finish();
		// Returns to the login step of the wizard without saving the level.
		Intent j = new Intent(SettingsSecurityLevelActivity.this, SettingsAnmeldungActivity.class);
		j.putExtra("ComingFrom", "StartUp");
		this.startActivity(j);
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
		flag = 0;
		SaveData();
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
		// Closes without saving the chosen level.
		this.finish();
	}
	
	/**
	 * <h1>SaveData</h1>
	 * <p>Speichert die Daten, wenn der Nutzer auf einen Button geklickt hat
	 * 
	 */
	
	private void SaveData()
	{
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.viewGroup);
		index = radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
		// Properties takes the new level before the database and server are written, so it keeps
		// the new value even if run fails.
		Properties.setSicherheit(index);  
		// The dialog is indeterminate and not cancelable, which keeps the user waiting until the
		// handler dismisses it.
		prog = ProgressDialog.show(this, res.getString(R.string.settingserrortitel), "", true, false); 
    	prog.setMessage(res.getString(R.string.settingserrortext));
    	pdIsShow = true;
		// Database and network work runs off the main thread; its outcome comes back only through
		// the handler.
		Thread thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * dialogs and start activities.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(pdIsShow)
			{
				prog.dismiss();
			}
			switch(msg.what)
			{
				case 0:
					// On success the screen closes, and with flag 1 the map step opens as part of
					// the "StartUp" flow.
					finish();
					if (flag == 1) 
					{
						Intent j = new Intent(SettingsSecurityLevelActivity.this, SettingsMapActivity.class);
						j.putExtra("ComingFrom", "StartUp");
						startActivity(j);
					}
					break;
				case 1:
					// On failure the activity stays open with the error text, so the user can
					// press Done or Forward again.
					Dialogs.helpDialog(SettingsSecurityLevelActivity.this, res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
					break;
			}
		}
	};
	
	@Override
	public void run() 
	{
		try
		{
			// The database is updated before the server call. If the server call throws, the
			// database already holds the new level, but the handler still reports an error.
			TJHookerSettingsLayer userLayer = new TJHookerSettingsLayer(this, "tjhookerlite.db", Properties.getProgramname());
			userLayer.updateSettingsSicherheit("0", index);
			userLayer.schliessen();
			TJServerUsers user = new TJServerUsers();
			user.sendSecurity(Properties.getServerClientID(), index, Properties.getProgramname());
			handler.sendEmptyMessage(0);
		} 
		catch (Exception e) 
		{
			// Set before message 1 is sent, so the handler shows the text from this failure.
			errormessage = e.getLocalizedMessage();
			Log.e(Properties.getProgramname(), "SettingsSecurityLevel->run: " + e.getLocalizedMessage());
			handler.sendEmptyMessage(1);
		}
	}


}
