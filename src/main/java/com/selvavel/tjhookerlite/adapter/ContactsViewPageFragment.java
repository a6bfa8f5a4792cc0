/*
 * Builds one of two pages, picked by the number stored in the fragment's arguments: page 0
 * searches the server for a nickname, and page 1 takes input for a new contact and stores it. On
 * page 0 the button starts a thread that runs this fragment's run(). run() fetches JSON for the
 * nickname, turns it into Contacts and signals the handler. The handler closes the progress dialog
 * and then either opens the search result screen with the list or shows the error text. Both pages
 * load a banner ad unless a stored preference matches a fixed product id. Page 1 checks the phone
 * and e-mail fields, saves through the content provider and finishes the activity.
 */
package com.selvavel.tjhookerlite.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.contacts.SaveContact;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.Geocaches44SearchTJActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsViewPageFragment extends Fragment implements Runnable
{
	private View v;
	private EditText tv;
    private String nickname;
    private Resources res;
    /**
     * Refers to this fragment, so the click listener can pass it to a new Thread.
     */
    private Runnable run;
    private ProgressDialog prog = null;
    /**
     * Written by the worker thread in run() and read by the handler after message 0.
     */
    private JSONObject resultObject = null;
    private ArrayList<Contacts> lc = new ArrayList<Contacts>();
    /**
     * 0 selects the search page and 1 the edit page; any other value returns the blank View
     * created in onCreateView.
     */
    private int fragmentNR;
    private general gen = new general();
    /**
     * Set by run() just before it sends message 1, so the handler can show it.
     */
    private String errormessage = "";
    /**
     * Built without a Looper argument, so it runs on the thread that creates the fragment; message
     * 0 means success and 1 means failure.
     */
    private Handler handler = new Handler() 
	{
	        @Override
	        public void handleMessage(Message msg) 
	        {
	        	// Close dialog
	        	prog.dismiss();
	        	    	        	
	        	// For every message, the progress dialog shown when the search started is closed
	        	// first.
	        	switch (msg.what) 
	        	{
	        	      case 0:
	        	      {
	        	    	  // start the search result activity when fragmentNR == 0
	            	      if( fragmentNR == 0 )
	            	      { 
	            		  // An empty result still opens the result screen, with an empty list
	            		  // under "listen".
	            		  Intent intent = new Intent(v.getContext(), Geocaches44SearchTJActivity.class);
	                       
	            		  intent.putParcelableArrayListExtra("listen", lc);
	                	  startActivity(intent);
	            	      }
	            	      // the search result shows itself, only an error gets the message of case 1
	            	      break;
	        	      }
                      case 1:
                    	  
                    		// Shows the exception's localized message saved by run(); that message
                    		// may be null.
                    		Dialogs.helpDialog(getActivity(),
    	                     	res.getString(R.string.settingserrortitle),
    	                     	errormessage,
    	                     	res.getDrawable(R.drawable.indicator_input_error));
	            		
                    	break;
                      default:
                    	break;
	            	}
	            }
	}; 
	
	public ContactsViewPageFragment()
	{
		// the system re-creates the page with this constructor, its number comes back from the arguments
	}

	/**
	 * The number also goes into the arguments, because onCreateView reads it from there and
	 * arguments survive re-creation.
	 */
	public ContactsViewPageFragment(int fragmentNR) 
	{
		// Constructor
		this.fragmentNR = fragmentNR;
		Bundle args = new Bundle();
		args.putInt("fragmentNR", fragmentNR);
		setArguments(args);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{   
		// Reading the number from the arguments keeps the page right after the system rebuilds the
		// fragment with the empty constructor.
		fragmentNR = getArguments().getInt("fragmentNR");
		// This blank View supplies the resources and is returned unchanged when the number is
		// neither 0 nor 1.
		this.v = new View(this.getActivity());
		res = v.getResources();
        run = this;
        SystemInformation sys = new SystemInformation();
        sys.isNetworkAvailable(this.getActivity());
        
		if(fragmentNR == 0)
		{	
		 v = inflater.inflate(R.layout.contacts_search_gcnickname, container, false);
 	 	 Button button = (Button)v.findViewById(R.id.button1);
 	 	 tv = (EditText)v.findViewById(R.id.edtGCname);
 	 	 
		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		 AdView mAdView = (AdView) v.findViewById(R.id.adView1);
			
		 // Both values are upper-cased, so the comparison ignores case; a missing key defaults to
		 // "" and so ads load.
		 if(!settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
		 {
			 AdRequest adRequest = new AdRequest.Builder().build();
			 	    
	  	  	 // Start loading the ad in the background.
			 mAdView.loadAd(adRequest);
		 }
		 else
		 {
				mAdView.setVisibility(View.GONE);  
		 }
 	 
 	 	button.setOnClickListener(new View.OnClickListener() 
     	{
		     public void onClick(View v) 
		     {
				Activity activity = getActivity();
				   
	               if( activity != null)
	               {
 	 	            // The trimmed nickname is stored in the field, where run() reads it on the
 	 	            // worker thread.
 	 	            nickname = tv.getText().toString().trim();
 	 	            
   		            // When general.isEmpty reports the nickname empty, no dialog opens and no
   		            // thread starts.
   		            if (!general.isEmpty( nickname ) ) 
                   	{
   		            	// start async thread
  		            	prog = ProgressDialog.show(v.getContext(),res.getString(R.string.consearch_errortitle), "", true, false);  
  		    			// message for the loader
  		    			prog.setMessage(res.getString(R.string.consearch_errortext)); 
  		    			// start the http communication thread
   		    			Thread thread = new Thread(run);//creates a new thread
   		    			// The dialog opened with the last argument false cannot be cancelled, so
   		    			// it stays up until the handler dismisses it.
   		    			thread.start();//start the new thread

                   	}
	                } 
		     	}
         	});
		}
		else
	    {
		    if(fragmentNR == 1)
		    {
				v = inflater.inflate(R.layout.contacts_editcontact, container, false);
				// set new layout
				ViewStub stub = (ViewStub) v.findViewById(R.id.stub_conedit);
				// The edit form must be inflated before the email, phone and button lookups below
				// can find those views.
				stub.inflate();
				 
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				AdView mAdView = (AdView) v.findViewById(R.id.adView1);
				
				// Uses the same ad check as page 0, comparing case-insensitively against the fixed
				// product id.
				if(!settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
				{
				    AdRequest adRequest = new AdRequest.Builder().build();
				    
		  	  	    // Start loading the ad in the background.
				    mAdView.loadAd(adRequest);
				}
				else
				{
					mAdView.setVisibility(View.GONE);
				}
								
		    	final TextView eMailTV =  (TextView)v.findViewById(R.id.conedit_email);
		    	final TextView phoneNumberTV =    (TextView)v.findViewById(R.id.conedit_telefon);
		    	
		    	Button button = (Button)v.findViewById(R.id.btn_done); 
			
				button.setOnClickListener(new View.OnClickListener() 
		     	{
				     public void onClick(View v) 
				     {
					 	boolean isChecked = true;
						Activity activity = getActivity();

						String eMail =  eMailTV.getText().toString();
						String phoneNumber= phoneNumberTV.getText().toString();

				    	// Both checks run even when the first one fails, so each bad field opens
				    	// its own dialog; empty fields skip validation.
				    	if( phoneNumber.length() > 0)
				    	{
						    if (!general.isValidPhone(phoneNumber)) 
				    		{
						   		// mark input as invalid
				    			isChecked = false;
			                	// Show Message box as Dialog
					           
			                	Dialogs.helpDialog(activity,
			                			res.getString(R.string.conedit_errorTitel),
			                			res.getString(R.string.conedit_errorTelephone),
			                         	res.getDrawable(R.drawable.indicator_input_error));
			                	
				    		}
				    	}
				        
		    			// validate e-mail
				        if( eMail.length() > 0)
				        {
				        	if (!general.isValidEmail(eMail)) 
			                {
						   		// mark input as invalid
				        		isChecked = false;
				        	
			                	// Show Message box as Dialog
			                	Dialogs.helpDialog(activity,
			                	res.getString(R.string.conedit_errorTitel),
			                    res.getString(R.string.conedit_errorMail),
		    	             	res.getDrawable(R.drawable.indicator_input_error));
			                
			                }
			        	}
				    	
					    // Saving and closing happen only when every non-empty field passed its
					    // check.
					    if( isChecked == true)
					    {
					    	// SaveContact looks its fields up in the activity, so their ids must
					    	// resolve in the activity's view tree.
					    	SaveContact(getActivity( ));
					    	
					    	// Now end the activity to go back to the main menu
		                	activity.finish();
					    }
					    
				     }
		     	});
			
		    }

	    }
		return v;
	}
 	
	/**
	 * Runs on the worker thread. Any exception, including JSON errors, ends it with message 1;
	 * otherwise lc is replaced and message 0 follows.
	 */
	public void run() 
	{
		
       	// Define HTTP Communication Class
       	TJServerUsers tjSC = new TJServerUsers();
       	
    	try 
    	{
			// The program name comes from Properties, which the start-up screen sets.
			resultObject = tjSC.getSearchUserDataFromDB(this.nickname, Properties.getProgramname());
			
			// create array list from json
     	    lc = this.createContactArrayFromJSON(this.resultObject);
           	
		} 
    	catch (Exception e) 
		{
			errormessage = e.getLocalizedMessage();
			handler.sendEmptyMessage(1);
			return;
		}
     	
       	// End with positiv result
    	handler.sendEmptyMessage(0);

	}
	/**
	 * A null object or one without "items" gives an empty list. Each entry must hold all seven
	 * keys read below, or getString throws and the whole search fails.
	 */
	private ArrayList<Contacts> createContactArrayFromJSON(JSONObject resultObject) throws JSONException 
	{
		ArrayList<Contacts> arr = new ArrayList<Contacts>();
		
		if(resultObject != null )
		{
			if( resultObject.has("items"))
			{
				JSONArray item = resultObject.getJSONArray("items");
				
				for( int i = 0; i <  item.length(); i++ ) 
				{ 
					Contacts con = new Contacts();
					// Objekt auswählen
					JSONObject object = item.getJSONObject(i);
					
					con.setID(object.getString("clientid"));
					con.setFirstName(object.getString("firstname"));
					con.setLastName(object.getString("lastname"));
					con.setGCName(object.getString("gcnickname"));
					con.setPhoneNumber(object.getString("telephone"));
					
					// Any telephone value that is non-blank after trimming gives "1"; for example
					// "  " gives "0".
					if( object.getString("telephone") != null && object.getString("telephone").trim().length() > 0){
						con.setHasPhoneNumber("1");
					}
					else
					{
						con.setHasPhoneNumber("0");
					}
					con.setEMail(object.getString("email"));
					con.setCountry(object.getString("land"));
					
					arr.add(con);
				}
			}
		}
		
		return arr;
	}
	/**
	 * Returns 1 without saving when both names are blank; otherwise it returns the result of
	 * InsertContact.
	 */
	private int SaveContact(Activity view) 
	{
		
		// Fill the Contact object with the user data from the gui
        Contacts contact = new Contacts();
        
        contact.setGCName(((TextView)view.findViewById(R.id.coneditGCNick)).getText().toString());
        contact.setFirstName(((TextView)view.findViewById(R.id.conedit_vorname)).getText().toString());
        contact.setLastName(((TextView)view.findViewById(R.id.conedit_nachname)).getText().toString());
        contact.setEMail(((TextView)view.findViewById(R.id.conedit_email)).getText().toString()); 
        contact.setPhoneNumber(((TextView)view.findViewById(R.id.conedit_telefon)).getText().toString());
        
        // First and last names are joined with a space; for example "Ann" and "" give "Ann ",
        // which trims to "Ann" and is saved, while two blanks give " ", which trims to empty.
        contact.setDisplayName(contact.getFirstName() + " " + contact.getLastName());
        
        int i = 1;
        SaveContact con = null;
        
        if (!general.isEmpty(contact.getDisplayName().trim()) ) 
        {
           	// Store the contact
        	con = new SaveContact(GCNameProvider.CONTENT_URI, Properties.getProgramname());
       		// call save method
        	i = con.InsertContact(view, contact ); 
        }
		return i;
	}
	
}
