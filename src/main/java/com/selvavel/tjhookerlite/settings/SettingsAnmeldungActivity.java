/*
 * Collects a user's first and last name, phone, e-mail and country, prefills them from the server,
 * and on save writes them to the local settings database and the static Properties before
 * registering them with a server. The e-mail choices come from the device accounts whose names
 * look like addresses. The activity is its own Runnable: whereFlag, which must be set before each
 * thread is started, makes run() either load (0) or save (1). Afterwards the handler reads the
 * same flag to decide between filling the fields and finishing. fromWhere, taken from the
 * "ComingFrom" extra, picks the layout stub and decides whether the security-level screen follows.
 */
package com.selvavel.tjhookerlite.settings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SettingsAnmeldungActivity extends ActionBarActivity implements Runnable
{
	protected Resources res = null;
	private EditText  edtVorname,edtNachname,edtTelephone;
	private Spinner  SpinnerMail;
	private TJHookerSettingsLayer userLayer = null;
	private ProgressDialog prog = null;
	private boolean pdIsShow = false;
	private String errormessage = "";
	private String fromWhere = "";
	private Spinner SpinnerLetters = null;
	/**
	 * Shared by the main thread and the worker thread: 0 selects loading and 1 selects saving,
	 * both in run() and in the handler's success branch.
	 */
	private int whereFlag = 0;
	/**
	 * Written by the worker thread in loadDataFromDB and read on the main thread in
	 * showDatainActivity. It stays null when the load fails.
	 */
	private JSONObject userData = null;
	
	private  Handler handler = new  Handler () 
	{ 
	    @Override 
	    public void  handleMessage (Message msg) 
	    {
	    	// Dismisses whichever progress dialog was created most recently, since each button
	    	// press replaces prog.
	    	if (pdIsShow) prog.dismiss();
	    	switch (msg.what) 
	        {
	            case 0:	// OK
	            	if (whereFlag == 0)	// data loaded
	                	showDatainActivity();
	                else	// data saved
	                {
	                	// After a successful save the screen closes only if Properties holds both
	                	// a GCName and a member type. Otherwise a dialog shows the authority
	                	// string as both its title and its text.
	                	if (!(general.isEmpty(Properties.getGCName())) && !(general.isEmpty(Properties.getMemberType())))
	                	{
		                	finish();
		                	// When this screen was reached from "StartUp", the security-level
		                	// screen is opened next with the same extra, so the setup sequence
		                	// continues.
		                	if (fromWhere.equals("StartUp"))
		                	{
		                		Intent j = new Intent(SettingsAnmeldungActivity.this,SettingsSecurityLevelActivity.class);
		                		j.putExtra("ComingFrom", "StartUp");
		                    	startActivity(j);
		                	}
	                	}
	                	else
	                	{
	                		Dialogs.helpDialog(SettingsAnmeldungActivity.this,res.getString(R.string.mainOptAuthority), res.getString(R.string.mainOptAuthority),res.getDrawable(R.drawable.indicator_input_error));
	                	}
	                }
	                break;
	            case 1:	// error
	                Dialogs.helpDialog(SettingsAnmeldungActivity.this, res.getString(R.string.settingserrortitle),errormessage,res.getDrawable(R.drawable.indicator_input_error));
	                break;
	        } 
	    } 
	}; 
	
    /** Called when the activity is first created. */
    @Override
	 public void onCreate (Bundle savedInstanceState)
	 {
    	try
    	{
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.settingsanmeldung);
    	 
    	 // With "StartUp" the stub_settings layout is inflated. Any other origin inflates
    	 // stub_settings1 and hides the settings2 text.
    	 if (getIntent().getExtras().isEmpty() != true)
    	 {
    		 fromWhere = getIntent().getExtras().getString("ComingFrom");
    		 if (fromWhere.equals("StartUp"))
    		 {
    			 ViewStub stub = (ViewStub) findViewById(R.id.stub_settings);
    			 stub.inflate();
    		 }
    		 else
    		 {
    			 ViewStub stub1 = (ViewStub) findViewById(R.id.stub_settings1); 
    			 stub1.inflate();
    			 TextView text = (TextView) findViewById(R.id.settings2);
    			 text.setVisibility(View.INVISIBLE);
    		 }
    	 }

	  	// get E-Mail adresses to show
	  	 int Position = 0;
	 	 List<String> list = new ArrayList<String>();
	 	 Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	 	 AccountManager manager = AccountManager.get(this); 
	 	 Account[] accounts = manager.getAccounts(); 
	 	 for (Account account: accounts)  
	 	 { 
	 		 // Only accounts whose names match the e-mail pattern are offered, and each address is
	 		 // listed once. For example, two accounts of different types with the same name give a
	 		 // single entry.
	 		 if(emailPattern.matcher(account.name).matches())
		 	 { 
	 			 String possibleEmail = account.name; 
		 		 if(!list.contains(possibleEmail)) 
		 		 {
		 			 list.add(possibleEmail); 
		 		 }
		 	 }
	 	 }
	 	 
	 	 SpinnerMail = (Spinner) findViewById(R.id.email);
	     
	 	 // Creating adapter for spinner
	 	 ArrayAdapter<String> adapterMail = new ArrayAdapter<String>(this, R.layout.spinner_style, list);

	     // Drop down layout style - list view with radio button
	 	 adapterMail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	     // attaching data adapter to spinner
	 	 SpinnerMail.setAdapter(adapterMail);
	 	 // Position is always 0, so the first address is preselected.
	 	 SpinnerMail.setSelection(Position);
	 	 
	 	 SpinnerLetters = (Spinner)  this.findViewById(R.id.land);
	     // Create an ArrayAdapter using the string array and a default spinner layout
	 	 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.countries,R.layout.spinner_style);
	     // Specify the layout to use when the list of choices appears
	     adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     // Apply the adapter to the spinner
	     SpinnerLetters.setAdapter(adapter);
	  	 
    	 TextView text = (TextView) findViewById(R.id.Anmeldung_GCName);
    	 text.setText(Properties.getGCName());

    	 edtVorname		= (EditText) findViewById(R.id.vorname);
    	 edtNachname	= (EditText) findViewById(R.id.nachname);
    	 edtTelephone	= (EditText) findViewById(R.id.telefon);

    	 res = getResources();

    	 String anmeldeText = res.getString(R.string.settings_Anmeldung1);
    	 String member = Properties.getMemberType();
    	 // The resource string is a format pattern whose placeholder is filled with the member
    	 // type.
    	 String anmeldeText1 = String.format(anmeldeText, member);
    	 text = (TextView) findViewById(R.id.settings_Anmeldung1);
    	 text.setText(anmeldeText1);

    	 // Opened here and closed in onDestroy.
    	 userLayer = new TJHookerSettingsLayer(this,"tjhookerlite.db",Properties.getProgramname());
         whereFlag = 0;
         prog = ProgressDialog.show(SettingsAnmeldungActivity.this, res.getString(R.string.settingserrortitel), "", true,false); 
         prog.setMessage(res.getString(R.string.settingserrortext1));
         pdIsShow = true;
         // whereFlag is 0 at this point, so run() loads the user data.
         new Thread (SettingsAnmeldungActivity.this).start();
    	}
    	catch(Exception e)
    	{
    		// Any exception during setup is logged and then reported in an error dialog.
    		Log.e(Properties.getProgramname(),"SettingsAnmeldungActivity->onCreate: " + e.getLocalizedMessage());
    		Dialogs.helpDialog(SettingsAnmeldungActivity.this,res.getString(R.string.settingserrortitle),errormessage,res.getDrawable(R.drawable.indicator_input_error));
    	}
	 }

    public void legalNote_Click(View view)
    {
    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.geocaching.com/about/termsofuse.aspx")));
    }
    
    /**
     * Forward and Done both start the save path. They differ only in how the progress message is
     * formatted.
     */
    public void PressForwardButton_Click(View view)
    {
    	 prog = ProgressDialog.show(SettingsAnmeldungActivity.this, res.getString(R.string.settingserrortitel), "", true,false); 
    	 prog.setMessage(res.getString(R.string.settingserrortext));
         pdIsShow = true;
         // The flag is set before the thread starts so that run() saves instead of loading.
         whereFlag = 1;
         Thread thread =  new Thread (SettingsAnmeldungActivity.this); 
    	 thread.start();
    }
    
    public void PressBackButton_Click(View view)
    {
    	finish();
    	// Going back reopens the login screen with the "StartUp" extra.
    	Intent j = new Intent(SettingsAnmeldungActivity.this,SettingsGCOAuthLoginActivity.class);
    	j.putExtra("ComingFrom", "StartUp");
    	startActivity(j);
    }
    
    public void PressDoneButton_Click(View view)
    {
    	 prog = ProgressDialog.show(SettingsAnmeldungActivity.this, res.getString(R.string.settingserrortitel), "", true,false);
    	 prog.setMessage(Html.fromHtml("<font color='white'>"+res.getString(R.string.settingserrortext)+"</font>"));
         pdIsShow = true;
         whereFlag = 1;
    	 Thread thread =  new Thread (SettingsAnmeldungActivity.this); 
    	 thread.start();
    }
    
    public void PressRevertButton_Click(View view)
    {
    	finish();
    }
    
	/**
	 * Reads the five inputs and requires every one to be non-blank after trimming. It then writes
	 * them to the database and to Properties, and sends them together with the stored client id
	 * and GCName to the server. The reply's "clientid" must be non-blank and is stored in both
	 * places. The method returns false, with errormessage set, when input is blank or on any
	 * exception, such as a failed request, a missing key or a non-numeric id.
	 */
	private boolean SaveData()
    {
    	String vorname = "", nachname = "",email = "",land ="",telephone ="";
    	JSONObject jsonresult = null;
    	boolean result = true;
    	
    	try
    	{
    		vorname = ((EditText) findViewById(R.id.vorname)).getText().toString();
    		nachname = ((EditText) findViewById(R.id.nachname)).getText().toString();
    		Object selectedMail = ((Spinner) findViewById(R.id.email)).getSelectedItem();
    		// A spinner with no addresses returns null here. Mapping it to "" makes it fail the
    		// blank check below instead of throwing.
    		email = selectedMail == null ? "" : selectedMail.toString();
    		land = ((Spinner) findViewById(R.id.land)).getSelectedItem().toString();
    		telephone = ((EditText) findViewById(R.id.telefon)).getText().toString();
    		
    		Log.i(Properties.getProgramname(),"SettingsAnmeldungActivity: vorname=" + vorname.trim() + " nachname=" + nachname.trim());
    		Log.i(Properties.getProgramname(),"SettingsAnmeldungActivity: fromWhere=" + fromWhere + " getServerClientID=" + Properties.getServerClientID());
    		// For example, a telephone of "  " trims to "", so errormessage becomes
    		// settings_Anmeldung3, the method returns false and nothing is written.
    		if (!(vorname.trim().equals("")) && !(nachname.trim().equals("")) && !(telephone.trim().equals("")) && !(email.trim().equals("")) && !(land.trim().equals("")))
    		{
    			// update entries in database
    			userLayer.updateSettings("0", vorname, nachname,email,land,telephone);
    			// update entries in static Properties layer
        		Properties.setLogin(vorname, nachname, email, land, telephone);
        		
        		// register client at server
        		JSONObject json = new JSONObject();
        		// The request is built from Properties after setLogin, so it carries the values
        		// just entered.
        		json.put("clientid", Properties.getServerClientID());
				json.put("gcnickname", Properties.getGCName());
				json.put("firstname", Properties.getVorname());
				json.put("lastname", Properties.getNachname());
				json.put("telephone", Properties.getTelephone());
				json.put("email", Properties.getEMailAdresse());
				json.put("land", Properties.getLand());
				// send to server
				JSONParser jsonParser = new JSONParser();
				jsonresult = jsonParser.sendJson("https://server.example/APP_tjhooker/json/tjh_client_parser.php", json);
    			Log.i(Properties.getProgramname(),"SettingsAnmeldungActivity: JSONResult_ClientID=" + jsonresult.getString("clientid").trim());
        		
        		// save clientID into settings
    			if (jsonresult.getString("clientid").trim().equals(""))
        		{
    				Log.i(Properties.getProgramname(),"SettingsAnmeldungActivity: JSONResult=" + jsonresult.toString());
        			throw new Exception("ClientId not allowed to be " + jsonresult.getString("clientid").trim());
        		}
        		else
        		{
        			userLayer.updateSettings("0", jsonresult.getString("clientid").trim());
        			// update entries in static Properties layer
                	Properties.setServerClientID(Long.parseLong(jsonresult.getString("clientid").trim()));
        		}
    			
    		}
    		else
    		{
    			errormessage = res.getString(R.string.settings_Anmeldung3);
    			result = false;
    		}
    		
    	}
    	catch (Exception e)
    	{
    		result = false;
    		// This message text is what the error dialog displays.
    		errormessage = e.getMessage();
    		Log.e(Properties.getProgramname(),"SettingsAnmeldungActivity->SaveData: " + e.getLocalizedMessage());
    	}
		return result;
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		userLayer.schliessen();
		finish();
	}
	
	@Override 
	 public void  run () 
	 { 
		 // The load path always reports success, because loadDataFromDB only logs its failures and
		 // leaves userData unchanged.
		 if (whereFlag == 0)
		 {
		     loadDataFromDB();
		     handler.sendEmptyMessage(0);
		 }
		 else
		 {
			 if (SaveData())
		     {
		    	 handler.sendEmptyMessage(0);
		     }
		     else
		     {
		    	 handler.sendEmptyMessage(1);
		     }
		 }
	 }
	 
	 /**
	  * Runs on the worker thread. Any exception is only logged, so the later display uses whatever
	  * userData holds.
	  */
	 private void loadDataFromDB()
	 {
		TJServerUsers user = new TJServerUsers();
		try 
		{
			userData = user.getUserDataFromDB(Properties.getServerClientID(), Properties.getProgramname(),Properties.getGCName());
		} 
		catch (Exception e) 
		{
			Log.e(Properties.getProgramname(),"SettingsAnmeldungActivity->loadDataFromDb: " + e.getLocalizedMessage());
		}
	 }
	 
	private void showDatainActivity()
	{
		try
		{
			// Each field is copied into Properties only when it is present, non-empty and not the
			// literal "NULL" in any letter case; otherwise the value already in Properties is
			// kept. For example, "firstname":"null" is skipped.
			if (userData != null && userData.has("firstname") && !(general.isEmpty(userData.get("firstname").toString())) && !(userData.get("firstname").toString().toUpperCase().equals("NULL")))
				Properties.setVorname(userData.get("firstname").toString());
			if (userData != null && userData.has("lastname") && !(general.isEmpty(userData.get("lastname").toString())) && !(userData.get("lastname").toString().toUpperCase().equals("NULL")))
				Properties.setNachname(userData.get("lastname").toString());
			if (userData != null && userData.has("email") && !(general.isEmpty(userData.get("email").toString())) && !(userData.get("email").toString().toUpperCase().equals("NULL")))
				Properties.setEMailAdresse(userData.get("email").toString());
			if (userData != null && userData.has("telephone") && !(general.isEmpty(userData.get("telephone").toString())) && !(userData.get("telephone").toString().toUpperCase().equals("NULL")))
				Properties.setTelephone(userData.get("telephone").toString());
			if (userData != null && userData.has("land") && !(general.isEmpty(userData.get("land").toString())) && !(userData.get("land").toString().toUpperCase().equals("NULL")))
				Properties.setLand(userData.get("land").toString());
		}
		catch(Exception e)
		{
			 Log.e(Properties.getProgramname(),"SettingsAnmeldungActivity->showDataInActivity: " + e.getLocalizedMessage());
		}
		
		// set current country in spinner
		if (Properties.getLand().length() > 0 )
		{
		    ArrayAdapter myAdap = (ArrayAdapter) SpinnerLetters.getAdapter(); //cast to an ArrayAdapter
		    int spinnerPosition = myAdap.getPosition(Properties.getLand());
		    //set the default according to value
		    SpinnerLetters.setSelection(spinnerPosition);
		}
		else
		{
			ArrayAdapter myAdap = (ArrayAdapter) SpinnerLetters.getAdapter();
		    int spinnerPosition = myAdap.getPosition(Locale.getDefault().getDisplayCountry(Locale.US));
		    if (spinnerPosition >= 0)
		    	SpinnerLetters.setSelection(spinnerPosition);
		    else
		    	SpinnerLetters.setSelection(0);
		}
		// set current username
		edtVorname.setText(Properties.getVorname());
		edtNachname.setText(Properties.getNachname());
		edtTelephone.setText(Properties.getTelephone());
	}
}
