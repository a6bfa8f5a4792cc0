/*
 * Shows a contact decoded from a MECARD string passed as the "contents" extra, lets the user edit
 * it and saves it through the contacts content provider. onCreate also loads an ad unless the
 * stored in-app purchase preference names the ad-free product. Saving builds the display name in
 * the order set by ContactOrder. The screen closes after a successful insert or when no name was
 * given, and no server call is made.
 */
package com.selvavel.tjhookerlite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.selvavel.tjhookerlibrary.contacts.SaveContact;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.qrcode.QRCodeDecoder;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ContactSaveActivity extends Activity {
	/**
	 * Static and set in onCreate; the error dialog in the done handler reads it.
	 */
	private static Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_editcontact);
		
		res = getResources();

		ViewStub stub = (ViewStub)findViewById(R.id.stub_conedit);
		@SuppressWarnings("unused")
		View inflated = stub.inflate();
		
		String contents = "";
		
		// Only an extras bundle with at least one entry is read; otherwise contents stays "" and
		// that empty string goes to the decoder.
		if (!getIntent().getExtras().isEmpty())
		{
			contents = getIntent().getExtras().getString("contents");
		}

	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Ads nur bei Free anzeigen
		AdView mAdView = (AdView) findViewById(R.id.adView1);

		// Both sides are upper-cased, so the stored product id matches regardless of letter case;
		// any other value, including the "" default, loads an ad.
		if(!settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
    	{
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
    	} 
		else {
			 
			mAdView.setVisibility(View.GONE);
		}
		
		QRCodeDecoder decod = new QRCodeDecoder();
		
		Contacts con = decod.decodeMECARD(contents);
		
		((EditText) findViewById(R.id.coneditGCNick)).setText(con.getGCName());
		((EditText) findViewById(R.id.conedit_email)).setText(con.getEMail());
		((EditText) findViewById(R.id.conedit_vorname)).setText(con.getFirstName());
		((EditText) findViewById(R.id.conedit_nachname)).setText(con.getLastName());
		((EditText) findViewById(R.id.conedit_telefon)).setText(con.getPhoneNumber());
	}
	
	@Override
	public boolean  onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void PressDoneButton_Click(View v) 
	{
		try
		{
			SystemInformation sys = new SystemInformation();
			
			// Without a network connection the button does nothing and the form stays open.
			if(sys.isNetworkAvailable(this))
			{
				Contacts contact = new Contacts();
				
				contact.setGCName(((EditText) findViewById(R.id.coneditGCNick)).getText().toString().trim());
				contact.setFirstName(((EditText) findViewById(R.id.conedit_vorname)).getText().toString().trim());
				contact.setLastName(((EditText) findViewById(R.id.conedit_nachname)).getText().toString().trim());
				contact.setEMail(((EditText) findViewById(R.id.conedit_email)).getText().toString().trim());
				contact.setPhoneNumber(((EditText) findViewById(R.id.conedit_telefon)).getText().toString().trim());

				// Read from the "TJHookerLite" preferences file, not the default preferences used
				// for the ad check in onCreate.
				SharedPreferences settings = getSharedPreferences("TJHookerLite", MODE_PRIVATE);
				
				// The default "NameVorname" puts the last name first, so first "Ann" and last
				// "Lee" give "Lee Ann"; any other stored value gives "Ann Lee".
				if(settings.getString("ContactOrder","NameVorname").equals("NameVorname"))
					contact.setDisplayName(contact.getLastName().trim() + " " + contact.getFirstName().trim());
				else
					contact.setDisplayName(contact.getFirstName().trim() + " " + contact.getLastName().trim());

				Log.i(Properties.getProgramname(), "ContactActivity-PressDoneButton: Contactname = " + contact.getDisplayName().trim());
				
				if(!general.isEmpty(contact.getDisplayName().trim()))
				{
					SaveContact con = new SaveContact(GCNameProvider.CONTENT_URI, Properties.getProgramname());

					int iRet = con.InsertContact(this, contact);
						
					// A non-zero result shows an error and returns early, keeping the form open
					// for another try.
					if(iRet != 0)
					{
						Log.i(Properties.getProgramname(), "ContactActivity-PressDoneButton: Kontakt konnte nicht gespeichert werden.");
						
						Dialogs.helpDialog(this,
											 res.getString(R.string.conedit_errorTitel), 
											 res.getString(R.string.conedit_errorText1),
											 res.getDrawable(R.drawable.indicator_input_error)
											 );
						return;
					}
				}								
				// Reached after a successful insert, and also when the display name is empty, in
				// which case nothing was saved.
				finish();
			}
		} catch (Exception e) {
			Log.e(Properties.getProgramname(), "ContactActivity->PressDoneButton GL-Error: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Discards the edits; nothing is saved.
	 */
	public void PressRevertButton_Click(View v) 
	{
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
	        // The Home key is consumed after marking this client offline on the server; errors
	        // from that call are ignored.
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
}
