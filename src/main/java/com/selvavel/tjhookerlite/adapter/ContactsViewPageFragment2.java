/*
 * Shows every device contact as a list page, while a progress dialog blocks input during loading.
 * onCreateView inflates the layout and shows or hides a banner ad from a stored purchase
 * preference. It wires short and long clicks on rows to the call and edit dialogs, opens the
 * progress dialog, and starts a worker thread on this Runnable. run() loads the contacts through
 * ContactArray, sorts them by display name, and posts message 0 on success or 1 on failure. The
 * handler dismisses the progress dialog, then attaches the adapter or shows the error. onDestroy
 * dismisses the progress dialog and clears the drawables of the container views.
 */
package com.selvavel.tjhookerlite.adapter;

import android.app.ProgressDialog;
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

import com.selvavel.tjhookerlibrary.contacts.ContactArray;
import com.selvavel.tjhookerlibrary.contacts.ContactArrayAdapter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.GCNickname;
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

public class ContactsViewPageFragment2 extends Fragment implements Runnable 
{
	private ListView allList;
	/**
	 * Filled by run() on the worker thread and read on the main thread by the handler and the
	 * click listeners; a non-empty list skips the reload.
	 */
	private ArrayList<Contacts> allArr = new ArrayList<Contacts>();
	/**
	 * Holds one false flag per loaded contact after a load; nothing in this class reads it.
	 */
	private boolean[] arrBoolean = null;
	private String errormessage = "";
	private SharedPrefs sh = new SharedPrefs();
	private ProgressDialog prog = null;
	/**
	 * Static, so one flag is shared by every instance of this page; it is set to true once the
	 * progress dialog has been shown.
	 */
	private static boolean pdIsShow = false;
	private Thread thread;
	/**
	 * Static, so each new view of any instance overwrites the shared Resources.
	 */
	private static Resources res;
    private ContactArrayAdapter adapter;
    /**
     * Keeps the parent container so onDestroy can clear drawables in it.
     */
    private ViewGroup m_contentView;
    private Context _context;
	
	public ContactsViewPageFragment2()
	{
		// the system re-creates the page with this constructor
	}

	public ContactsViewPageFragment2(int nr)
    {
		
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View v = new View(getActivity());	        	        
        
        _context = getActivity();
        // Fetched outside the try, so the catch block can always build its error dialog.
        res = v.getResources();
        m_contentView = container;	        
        
		try 
        {
			v = inflater.inflate(R.layout.contacts_list_all, container, false);
		
			// Hole die Preferences
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
			//admob einrichten
			AdView adView = (AdView) v.findViewById(R.id.adView1);
			// The comparison ignores case; only a matching stored product id hides the ad, and a
			// missing key reads as "" and loads it.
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
			
			allList = (ListView) v.findViewById(R.id.conlistalllist2);
			allList.setClickable(true);
			allList.setLongClickable(true);
			allList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, final View view, int position,long id) 
				{
					adapter.notifyDataSetChanged();
					final int _position = position;
					final ListView lv = allList;
					// The views are read crosswise here: the user name comes from gcname_entry and
					// the nickname from name_entry.
					final TextView name = (TextView)view.findViewById(R.id.gcname_entry);
					final TextView gcname = (TextView)view.findViewById(R.id.name_entry);
					final TextView gcid = (TextView)view.findViewById(R.id.userid);
			        final TextView lookupkey = (TextView)view.findViewById(R.id.lookupkey);
			        final ImageView item = (ImageView)view.findViewById(R.id.profile_pic); 
			        // The cast requires the profile picture to be a BitmapDrawable; any other
			        // drawable throws ClassCastException.
			        Bitmap bitmap = ((BitmapDrawable)item.getDrawable()).getBitmap();
			        GCNickname nick = new GCNickname(gcid.getText().toString(),gcname.getText().toString(),lookupkey.getText().toString());
		        	FragmentManager fm = getFragmentManager();
					EditContactsDialog editNameDialog = new EditContactsDialog();
					Bundle args = new Bundle();
					args.putParcelable("GCNickname", nick);
					args.putString("comingfrom", "contacts");
					args.putString("username", name.getText().toString());
			        args.putParcelable("Photo", bitmap);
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
						            // Writes into name_entry, the view that the nickname was read
						            // from in this listener.
						            final TextView tv = (TextView)lv.getChildAt(wantedChild).findViewById(R.id.name_entry);
						            tv.setText(inputText);		        
						        }
						        // Stores the new nickname so the adapter shows it when the row is
						        // drawn again; header views are not subtracted from _position.
						        allArr.get(_position).setGCName(inputText);
						}
					});
						
					return true;
				}
		
			});	
			
			// A short click opens CallContactDialog with the same crosswise-read values as the
			// long-press dialog.
			allList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				  @Override
				  public void onItemClick(AdapterView<?> parent, final View view,
				    int position, long id) 
				  {
					  adapter.notifyDataSetChanged();
					
					  final TextView name = (TextView)view.findViewById(R.id.gcname_entry);
					  final TextView gcname = (TextView)view.findViewById(R.id.name_entry);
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
				
			          editNameDialog.show(fm, "dlg_edit_name");
				  }
			});
			
			//ladebalken anzeigen, da er bearbeitet wird
			prog = ProgressDialog.show(_context, res.getString(R.string.settingscontactserrortitle), "", true, false);
			prog.setMessage(res.getString(R.string.settingscontactserrortext));
			pdIsShow = true;
					
			//Starte Datenladen
			thread = new Thread(this);
			// The thread calls run(); this method returns while loading is still going on.
			thread.start();
		}  
		catch (Exception e) 
		    {
	            Log.e(Properties.getProgramname(),"ContactsViewPageFragment2->Fehler in onCreateView: " + e.getLocalizedMessage());
	            Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
		    }
		return v;
    }
	
	private Handler handler = new Handler() 
    {
    	@Override
    	public void handleMessage(Message msg) 
    	{	            
    		if (!isAdded()) return; // the page was closed before its contacts came
    		// Dismissed before the switch, so both the success and the failure message close the
    		// progress dialog.
    		if (pdIsShow){
    			prog.dismiss();
    		}
    		switch (msg.what)
			{
	    		case 0:
			    {
			    	try
			    	{
			    		
						// Uses the context saved in onCreateView, not getActivity(), when it
						// builds the adapter.
						adapter = new ContactArrayAdapter(_context , allArr ,Properties.getProgramname());
						adapter.setLayout(R.layout.geocaches41_contact_entry);
						adapter.setContactButtonVisible(View.INVISIBLE);
						adapter.setPlusButtonVisible(View.INVISIBLE);
						adapter.setFoundButtonVisible(View.INVISIBLE);
						adapter.setOwnerButtonVisible(View.INVISIBLE);
						adapter.setOnlineVisible(View.INVISIBLE);
						// Passes true, so the adapter switches its arrangement of user name and
						// nickname for this page.
						adapter.setTurnUserGCName(true);
						allList.setAdapter(adapter);						
						allList.setFastScrollEnabled(true);
			        
		        	}
			    	catch(Exception e) 
		        	{
			            Log.e(Properties.getProgramname(),"ContactsViewPageFragment2->Fehler in handler: " + e.getLocalizedMessage());
			            Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle), e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
		        	}
			    	break;   	
			    }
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
			String result = "";
			
			//wenn array im speicher... nur neu laden, wenn noch nicht geladen wurde
	        if (allArr.size()<=0)
	        {   
		                        
	        	allArr = new ArrayList<Contacts>();
				// The contact-order preference defaults to "NameVorname" and is passed to
				// displayContacts.
				result = sh.getSharedPrefs(getActivity(),Properties.getProgramname(),"ContactOrder","NameVorname");
				ContactArray cr = new ContactArray(GCNameProvider.CONTENT_URI,Properties.getProgramname());//COntentProvider von lite
				// Loads contacts with the context from onCreateView and, unlike a nickname-based
				// load, passes no nickname list.
				allArr =  cr.displayContacts(_context, result);
			
				allArr.trimToSize();		
				
				//array der einträge nach namen sortieren
				if (allArr.size()>1){
					Collections.sort(allArr, new Comparator<Contacts>() {
					    @Override
					    public int compare(Contacts contact1, Contacts contact2) {
					        // Im Fehlerfall gelten die Objekte als gleich
					        int x=0; try {x = contact1.getDisplayName().compareToIgnoreCase(contact2.getDisplayName());
					                          } catch (Exception e) {};
					        return x;
					    }
					});
				}
				
					//array für boolean mit größe initalisieren
				arrBoolean = new boolean[allArr.size()];
				//setzte alle in array auf false
				Arrays.fill(arrBoolean, false);
										
			}
	        
	           
			//erzeugt view all contact	
			handler.sendEmptyMessage(0);
			
		} 
		catch (Exception e) 
		{
			Log.e(Properties.getProgramname(),"ContactsViewPageFragment2->Fehler in run: " + e.getLocalizedMessage());
        	// Read on the main thread by the handler when message 1 arrives.
        	errormessage = e.getLocalizedMessage();
    		handler.sendEmptyMessage(1);
		}
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog in case the page is destroyed before the handler has closed it.
        if (prog != null) prog.dismiss();
        // This only asks the runtime to collect garbage; it may ignore the request.
        System.gc();
        
        general gen = new general();
        // Clears the drawables in the container saved in onCreateView, then drops the reference to
        // it.
        gen.nullViewDrawablesRecursive(m_contentView);
        m_contentView = null;
        

    }
}
