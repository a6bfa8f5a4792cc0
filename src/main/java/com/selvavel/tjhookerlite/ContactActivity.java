/*
 * Edits a contact handed over in the intent, saves it through the contacts content provider and
 * answers the related notice on the server. onCreate fills five text fields from the first element
 * of the "contactlist" extra. The done button saves the fields locally and, only if that insert
 * returns 0, posts an answer on a worker thread. The revert button posts an answer without saving
 * anything. Both worker threads report back through the handler, which closes the progress dialog
 * and either opens the notices list or shows the error text.
 */
package com.selvavel.tjhookerlite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;

import com.selvavel.tjhookerlibrary.contacts.SaveContact;
import com.selvavel.tjhookerlibrary.general.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.server.TJServerOnline;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.notices.NoticesViewActivity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ContactActivity extends Activity {

	/**
	 * The nickname field; the worker threads read its current text as notice_to, so any edit made
	 * before pressing a button is what gets sent.
	 */
	private EditText name;
	/**
	 * Static and set in each onCreate; the handler and the error dialogs read it, so they depend
	 * on onCreate having run first.
	 */
	private static Resources res;
	private ArrayList<Contacts> gcList;
	private ProgressDialog prog = null;
	/**
	 * Set together with prog when a progress dialog is shown; the handler dismisses prog only
	 * while this flag is set, so it never calls dismiss on a null dialog.
	 */
	private boolean pdIsShow = false;
	private Thread threadDone;
	private Thread threadCancel;
	/**
	 * Written by a worker thread or a catch block before message 1 is sent, and then shown as the
	 * dialog text by the handler.
	 */
	private String errormessage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contacts_editcontact);
		
		res = getResources();

		// The form lives in a ViewStub, so it has to be inflated before the findViewById calls
		// below can reach the text fields.
		ViewStub stub = (ViewStub)findViewById(R.id.stub_conedit);
		@SuppressWarnings("unused")
		View inflated = stub.inflate();
		
		// Only index 0 is used; an empty list makes get(0) throw, and onCreate ends there.
		gcList = getIntent().getExtras().getParcelableArrayList("contactlist");
		
		((EditText) findViewById(R.id.coneditGCNick)).setText(gcList.get(0).getGCName().trim());
		((EditText) findViewById(R.id.conedit_email)).setText(gcList.get(0).getEMail().trim());
		((EditText) findViewById(R.id.conedit_vorname)).setText(gcList.get(0).getFirstName().trim());
		((EditText) findViewById(R.id.conedit_nachname)).setText(gcList.get(0).getLastName().trim());
		((EditText) findViewById(R.id.conedit_telefon)).setText(gcList.get(0).getPhoneNumber().trim());
		name = ((EditText) findViewById(R.id.coneditGCNick));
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
			
			// Without a network connection the method returns without saving, posting or showing
			// any message.
			if(sys.isNetworkAvailable(this))
			{
				Contacts contact = new Contacts();
				
				contact.setGCName(((EditText) findViewById(R.id.coneditGCNick)).getText().toString().trim());
				contact.setFirstName(((EditText) findViewById(R.id.conedit_vorname)).getText().toString().trim());
				contact.setLastName(((EditText) findViewById(R.id.conedit_nachname)).getText().toString().trim());
				contact.setEMail(((EditText) findViewById(R.id.conedit_email)).getText().toString().trim());
				contact.setPhoneNumber(((EditText) findViewById(R.id.conedit_telefon)).getText().toString().trim());

				// First name, a space, then last name: "Ann" and "Lee" give "Ann Lee"; with both
				// blank the trimmed result is the empty string, which the check below tests.
				contact.setDisplayName(contact.getFirstName().trim() + " " + contact.getLastName().trim());

				Log.i(Properties.getProgramname(), "ContactActivity-PressDoneButton: Contactname = " + contact.getDisplayName().trim());
				
				// A nickname alone does not count, because the check looks only at the display
				// name built from the two name fields.
				if(!general.isEmpty(contact.getDisplayName().trim()))
				{
					SaveContact con = new SaveContact(GCNameProvider.CONTENT_URI, Properties.getProgramname());

					int iRet = con.InsertContact(this, contact);
						
					// A non-zero result keeps the user on the form with an error dialog, and
					// nothing is sent to the server.
					if(iRet != 0)
					{
						Log.i(Properties.getProgramname(), "ContactActivity-PressDoneButton: Kontakt konnte nicht gespeichert werden.");
						
						Dialogs.helpDialog(this,
											 res.getString(R.string.conedit_errorTitel), 
											 res.getString(R.string.conedit_errorText1),
											 res.getDrawable(R.drawable.indicator_input_error)
											 );
					}
					else
					{
						Log.i(Properties.getProgramname(), "ContactActivity-PressDoneButton: Contact inserted");
						
						// Indeterminate and not cancelable, so the user waits until the handler
						// dismisses it after the post succeeds or fails.
						prog = ProgressDialog.show(ContactActivity.this, getResources().getString(R.string.notification_MessageTitel1), "", true, false);
						
						prog.setMessage(getResources().getString(R.string.editerrortext));
						pdIsShow = true;

						// The HTTP post runs off the UI thread; its outcome comes back as message
						// 0 on success or 1 on any exception.
						threadDone = new Thread(){
							@Override
							public void run(){
								try{
									Log.i(Properties.getProgramname(), "ContactActivity->PressDoneButton Try JSON: ");
										
									JSONObject arg1 = new JSONObject();

									Date today = new Date();
									DateConverter dc = new DateConverter();

									arg1.put("notice_from", Properties.getGCName());
									arg1.put("notice_to", name.getText().toString());
									arg1.put("notice_accepted_date", dc.GetMySQLDateString(today));
									// The done path sends 4 in this field and the revert path
									// sends 2; notice_inquiry is 2 in both.
									arg1.put("notice_accepted", 4);
									arg1.put("notice_inquiry", 2);

									new JSONParser().sendJson("https://www.appserver.example/APP_tjhooker/json/tjh_send_notibutton.php", arg1);

									handler.sendEmptyMessage(0);
								}
								catch(Exception e){
									errormessage = e.getLocalizedMessage();
									Log.e(Properties.getProgramname(), "ContactActivity->PressDoneButton JSONError: " + e.getLocalizedMessage());
									handler.sendEmptyMessage(1);
								}
							}
						};
						threadDone.start();
					}
				}
			}
			
		} catch (Exception e) {
			// An exception thrown before the thread starts is only logged; errormessage is set,
			// but no dialog shows it.
			errormessage = e.getLocalizedMessage();
			Log.e(Properties.getProgramname(), "ContactActivity->PressDoneButton GL-Error: " + e.getLocalizedMessage());
		}
	}

	/**
	 * Declines without saving: it shows a progress dialog and posts the same fields as the done
	 * path, differing only in notice_accepted.
	 */
	public void PressRevertButton_Click(View v) 
	{
		try{
			prog = ProgressDialog.show(ContactActivity.this, getResources().getString(R.string.notification_entry_title2), "", true, false);

			prog.setMessage(getResources().getString(R.string.notification_MessageText5));

			pdIsShow = true;

			threadCancel = new Thread(){
				@Override
				public void run(){
					try{
						JSONObject arg1 = new JSONObject();

						Date today = new Date();
						DateConverter dc = new DateConverter();

						arg1.put("notice_from", Properties.getGCName());
						arg1.put("notice_to", name.getText().toString());
						arg1.put("notice_accepted_date", dc.GetMySQLDateString(today));
						arg1.put("notice_accepted", 2);
						arg1.put("notice_inquiry", 2);

						new JSONParser().sendJson("https://www.appserver.example/APP_tjhooker/json/tjh_send_notibutton.php", arg1);

						handler.sendEmptyMessage(0);
					}
					catch(Exception e){
						errormessage = e.getLocalizedMessage();
						Log.e(Properties.getProgramname(), "ContactActivity->PressRevertButton: " + e.getLocalizedMessage());
						handler.sendEmptyMessage(1);
					}
				}
			};
			threadCancel.start();
		}
		catch(Exception e){
			errormessage = e.getLocalizedMessage();
			Log.e(Properties.getProgramname(), "ContactActivity->PressRevertButton: " + e.getLocalizedMessage());
		}
	}

	/*
	 * Activity: Running in background
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch(keyCode)
        {
	        // The Home key is consumed after telling the server this client is offline; a failure
	        // of that call is ignored.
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

	/*
	 * Handler for display from the UI the new values
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the UI thread, so these dialog and
			// activity calls run there even when a worker thread sent the message.
			if(pdIsShow)
				prog.dismiss();
			
			switch (msg.what) {
				case 0: 
					// Case 0 closes this screen and opens the notices list; case 1 leaves the form
					// open and shows the captured error text.
					finish();
					Intent intent = new Intent(ContactActivity.this, NoticesViewActivity.class);
					startActivity(intent);
					break;
				case 1: Dialogs.helpDialog(ContactActivity.this,
							 res.getString(R.string.settingserrortitle), 
							 errormessage,
							 res.getDrawable(R.drawable.indicator_input_error)
							 );
					break;
			}
		}
	};
}
