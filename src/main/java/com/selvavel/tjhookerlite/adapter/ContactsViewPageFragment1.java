/*
 * Shows the device's contacts as a list page with their stored nicknames. onCreateView inflates
 * the layout and shows or hides a banner ad based on a stored purchase preference. It also wires
 * short and long clicks on rows to the call and edit dialogs, then starts a background thread on
 * this Runnable. run() loads and sorts the contacts on that thread, then posts message 0 (success)
 * or 1 (failure, text in errormessage) to the handler. The handler runs on the main thread, builds
 * the ContactArrayAdapter over tjArr and attaches it to the list; the click handlers use
 * contactAdapter, which exists only after that message.
 */
package com.selvavel.tjhookerlite.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.contacts.ContactArrayAdapter;
import com.selvavel.tjhookerlibrary.contacts.ContactManager;
import com.selvavel.tjhookerlibrary.contacts.ContactsContactArray;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlibrary.types.TJNicknames;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.dialogfragments.CallContactDialog;
import com.selvavel.tjhookerlite.dialogfragments.EditContactsDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ContactsViewPageFragment1 extends Fragment implements Runnable 
{
	// Needed Variables
	private ListView tjList;
	/**
	 * Written by run() on the worker thread and read by the handler and the click listeners on the
	 * main thread; a non-empty list makes later run() calls skip the reload.
	 */
	private ArrayList<Contacts> tjArr = new ArrayList<Contacts>();
	/**
	 * Set by run() just before it sends message 1, so the handler can show it in the error dialog.
	 */
	private String errormessage = "";
	/**
	 * Holds one flag per loaded contact, all false after a load; nothing in this class reads it.
	 */
	public boolean[] arrBoolean = null;
	private SharedPrefs sh = new SharedPrefs();
	private ContactArrayAdapter contactAdapter;
	private Context context;
	/**
	 * Set at the start of onCreateView so that both catch blocks and the handler can look up
	 * dialog strings and icons.
	 */
	private Resources res; 

	public ContactsViewPageFragment1()
	{
		// the system re-creates the page with this constructor
	}

	/**
	 * The argument is ignored; the page is built the same way as with the empty constructor.
	 */
	public ContactsViewPageFragment1(int nr)
	{		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// This placeholder is returned if inflation throws, and it supplies the Resources before
		// the real layout exists.
		View v = new View(getActivity());
		
		try 
		{
			// Taken before inflating, so the catch block below can still build its error dialog
			// when inflation fails.
			res = v.getResources();
			
			v = inflater.inflate(R.layout.contacts_list_tj, container, false);

			// Hole die Preferences
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			//admob einrichten
			AdView adView = (AdView) v.findViewById(R.id.adView1);
			// The comparison ignores case; ads are hidden only when the stored product id matches,
			// and a missing key reads as "" so ads are loaded.
			if(!settings.getString("InAppProduct_ADS", "").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
			{
				//eine seite lang anzeigen
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			else
			{
				adView.setVisibility(View.GONE);
			}
			
			tjList = (ListView) v.findViewById(R.id.conlisttjlist1);
			tjList.setClickable(true);
			tjList.setLongClickable(true);
			// A long press opens EditContactsDialog for the pressed row and returns true, so no
			// short click follows.
			tjList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,long id) 
				{
					contactAdapter.notifyDataSetChanged();
					final int _position = position;
					final ListView lv = tjList;
					// The dialog values are read from the row's views, not from tjArr, so they
					// show what the adapter put on screen.
					final TextView name = (TextView)view.findViewById(R.id.name_entry);
					final TextView gcname = (TextView)view.findViewById(R.id.gcname_entry);
					final TextView gcid = (TextView)view.findViewById(R.id.userid);
					
					final ImageView item = (ImageView)view.findViewById(R.id.profile_pic); 
					final TextView lookupkey = (TextView)view.findViewById(R.id.lookupkey);
			        // The cast requires the profile picture to be a BitmapDrawable; any other
			        // drawable throws ClassCastException here.
			        Bitmap bitmap = ((BitmapDrawable)item.getDrawable()).getBitmap();
			        
			        FragmentManager fm = getFragmentManager();
					EditContactsDialog editNameDialog = new EditContactsDialog();
					GCNickname nick = new GCNickname(gcid.getText().toString(),gcname.getText().toString(),lookupkey.getText().toString());
					Bundle args = new Bundle();
					args.putParcelable("GCNickname", nick);
					args.putString("username", name.getText().toString());
					args.putParcelable("Photo", bitmap);
					args.putString("comingfrom", "contacts");
					editNameDialog.setArguments(args);
					editNameDialog.show(fm, "dlg_edit_name");
					
					// Callback from Namechange
					editNameDialog.setListener(new EditContactsDialog.EditNameDialogListener() 
					{
					    @Override
					    public void onFinishEditDialog(String inputText) 
					    {
					    	
					    	//geänderten Namen in ArrayList setzen
					    	//es wurde ok geklickt sonst würde diese Methode nicht aufgerufen
							
								int firstPosition = lv.getFirstVisiblePosition() - lv.getHeaderViewsCount(); // This is the same as child #0
						        int wantedChild = _position - firstPosition;
						        // Say, first visible position is 8, you want position 10, wantedChild will now be 2
						        
						        // So that means our view is child #2 in the ViewGroup:
						        if (wantedChild >= 0 && wantedChild < lv.getChildCount()) 
						        {
						        	final TextView tv = (TextView)lv.getChildAt(wantedChild).findViewById(R.id.gcname_entry); 
						            tv.setText(inputText);
						        }
						        // Stores the new name in the list entry so that the adapter shows
						        // it when the row is drawn again; _position is used without
						        // subtracting header views.
						        tjArr.get(_position).setGCName(inputText);
					    }
					});
					    
				return true;
				}
		
			});	
			
			// A short click opens CallContactDialog with the same name, nickname, id, lookup key
			// and photo as the edit dialog.
			tjList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				  @Override
				  public void onItemClick(AdapterView<?> parent, final View view,
				    int position, long id) 
				  {
					  contactAdapter.notifyDataSetChanged();
					
		        	  final TextView name = (TextView)view.findViewById(R.id.name_entry);
		        	  final TextView gcname = (TextView)view.findViewById(R.id.gcname_entry);
		        	  final TextView gcid = (TextView)view.findViewById(R.id.userid);
		        	  final TextView lookupkey = (TextView)view.findViewById(R.id.lookupkey);
		        	  final ImageView item = (ImageView)view.findViewById(R.id.profile_pic); 
		        	  Bitmap bitmap = ((BitmapDrawable)item.getDrawable()).getBitmap();
		        	  GCNickname nick = new GCNickname(gcid.getText().toString(),gcname.getText().toString(),lookupkey.getText().toString());
			          FragmentManager fm = getFragmentManager();
					  CallContactDialog editNameDialog = new CallContactDialog();
					  Bundle args = new Bundle();
					  args.putParcelable("GCNickname", nick);
					  args.putString("username", name.getText().toString());
					  args.putParcelable("Photo", bitmap);
      
					  editNameDialog.setArguments(args);
	        				
					  // Uses the same fragment tag as the edit dialog.
					  editNameDialog.show(fm, "dlg_edit_name");
				  }
			});
			
			//Starte Datenladen
			Thread thread = new Thread(this);
			// onCreateView returns at once; the list stays empty until the handler receives the
			// thread's message.
			thread.start();	
		} 
		catch (Exception e) 
        {
            Log.e(Properties.getProgramname(),"ContactsViewPageFragment1->Fehler in onCreateView: " + e.getLocalizedMessage());
            Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
        }
		
		return v;
    }
	
    /**
     * Handler() binds to the looper of the thread that creates the fragment, so handleMessage runs
     * on the main thread and may touch views.
     */
    private Handler handler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{ 
    		if (!isAdded()) return; // the page was closed before its contacts came
    		switch (msg.what)
			{
	    		// Success: a new adapter is built over the current tjArr each time, replacing any
	    		// earlier one.
	    		case 0:
			    {
			    	try
			    	{
						contactAdapter = new ContactArrayAdapter(getActivity(),tjArr,Properties.getProgramname());
						contactAdapter.setLayout(R.layout.geocaches41_contact_entry);
						contactAdapter.setContactButtonVisible(View.INVISIBLE);
						contactAdapter.setPlusButtonVisible(View.INVISIBLE);
						contactAdapter.setFoundButtonVisible(View.INVISIBLE);
						contactAdapter.setOwnerButtonVisible(View.INVISIBLE);
						contactAdapter.setOnlineVisible(View.INVISIBLE);
						// Passes false here, so the adapter keeps its default arrangement of user
						// name and nickname.
						contactAdapter.setTurnUserGCName(false);
			        
						tjList.setAdapter(contactAdapter);
						tjList.setFastScrollEnabled(true);
			    		
		        	}
			    	catch(Exception e) 
		        	{
			            Log.e(Properties.getProgramname(),"ContactsViewPageFragment1->Fehler in handler: " + e.getLocalizedMessage());
			            Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
		        	}
			    	break;   	
			    }
			    // Failure: shows the text that run() saved in errormessage.
			    case 1:
		        {
		    		//Fehlermeldung in dialog anzeigen
	        		Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle), errormessage, res.getDrawable(R.drawable.indicator_input_error));
	        		
		        	break;
		        } 
			    default:
				{
			    	break;
				}
	    	}
    	}
    };


	/**
	 * Runs on the worker thread started in onCreateView.
	 */
	public void run() 
    {
		try
		{   
			//wenn files noch nicht neu geladen werden mussen
			//TRUE wenn Liste ungleich Null ist
			if (tjArr.size()<=0)
			{
				ContactManager util = new ContactManager();
				String result = "";
				tjArr = new ArrayList<Contacts>();
			
				// The context is taken from the worker thread, so this throws into the catch below
				// if the fragment is already detached.
				context = getActivity();
				
				ContactsContactArray cr = new ContactsContactArray(GCNameProvider.CONTENT_URI,Properties.getProgramname());
				ArrayList<TJNicknames> nick = util.GetNicknames(getActivity(), GCNameProvider.CONTENT_URI);
				// The contact-order preference defaults to "NameVorname" and is passed through to
				// displayContacts.
				result = sh.getSharedPrefs(getActivity(),Properties.getProgramname(),"ContactOrder","NameVorname");
				//hole alle contacts
				tjArr =  cr.displayContacts(context,nick,result);
			
				tjArr.trimToSize();	
					
				//array der einträge nach gc name sortieren
				if (tjArr.size()>1){
					Collections.sort(tjArr, new Comparator<Contacts>() {
					    @Override
					    public int compare(Contacts contact1, Contacts contact2) {
					        // Im Fehlerfall gelten die Objekte als gleich
					        int x=0; try {x = contact1.getGCName().compareToIgnoreCase(contact2.getGCName());
					                          } catch (Exception e) {};
					        return x;
					    }
					});
				}
				
				//array für boolean mit größe initalisieren
				arrBoolean = new boolean[tjArr.size()];
				//setzte alle in array auf false
				Arrays.fill(arrBoolean, false);
			}
			
			//erzeugt view call contact	
			handler.sendEmptyMessage(0);
		} 
		catch (Exception e) 
		{
			Log.e(Properties.getProgramname(),"ContactsViewPageFragment1->Fehler in run: " + e.getLocalizedMessage());
        	// Message 1 reads this field on the main thread after the send.
        	errormessage = e.getLocalizedMessage();
    		handler.sendEmptyMessage(1);
		}
    }
}
