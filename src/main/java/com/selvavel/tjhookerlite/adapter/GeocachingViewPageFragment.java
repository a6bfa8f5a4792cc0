/*
 * Shows one of two pages listing the people who logged the current cache: page 0 lists finders
 * whose name matches a locally stored nickname, and page 1 lists all other finders. The page
 * number and the log list come from the fragment arguments, and onCreateView reads them back on
 * every creation. A worker thread builds the cache-log entries, asks the server for user data and
 * matches the result into contact lists. It then posts message 0 (ready) or 1 (error) to a
 * Handler, which builds the list adapter or shows an error dialog on the UI thread.
 */
package com.selvavel.tjhookerlite.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.data.CacheLog;
import com.selvavel.tjhookerlibrary.contacts.ContactManager;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.SharedPrefs;
import com.selvavel.tjhookerlibrary.server.TJServerUsers;
import com.selvavel.tjhookerlibrary.types.CacheType;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlibrary.types.TJCacheLogInfo;
import com.selvavel.tjhookerlibrary.types.TJNicknames;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.contentprovider.GCNameProvider;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.StaticCache;
import com.selvavel.tjhookerlite.dialogfragments.CallContactDialog;
import com.selvavel.tjhookerlite.dialogfragments.SendSOSMessageDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GeocachingViewPageFragment extends Fragment {

	/**
	 * Hosting activity, set in onCreateView; used for the adapters and the SOS dialog.
	 */
	private Activity _context;
	private SharedPreferences settings;
	private Resources res;
	/**
	 * Page selector: 0 builds the local page and 1 the online page; these are the only values that
	 * inflate a layout.
	 */
	private int fragmentNR;
	private GCContactArrayAdapter adapter; 
	private GCContactArrayAdapter adapterOnline;
	private ListView list;
	/**
	 * Finders matched to a local nickname, filled by LoadLocalTJ; the online matching also
	 * receives it.
	 */
	private ArrayList<TJCacheLogInfo> arrLocal = new ArrayList<TJCacheLogInfo>();
	/**
	 * Static, so one list is shared by every instance: page 0 clears it, page 1's thread replaces
	 * it, and both SOS buttons read it at click time.
	 */
	private static ArrayList<Contacts> arrayOfOnlineContacts = new ArrayList<Contacts>();
	/**
	 * Finders with no local nickname, filled by LoadOnlineTJ.
	 */
	private ArrayList<TJCacheLogInfo> arrOnline = new ArrayList<TJCacheLogInfo>();
	private ArrayList<Contacts> arrayOfLocalContacts = new ArrayList<Contacts>();
	private ProgressDialog prog = null;
	private Thread threadLocal;
	private Thread threadOnline;
	/**
	 * Set to true only after page 0 shows its progress dialog; both handlers check it because page
	 * 1 never creates prog.
	 */
	private boolean pdIsShow = false;
	private ListView listOnline;
	private List<CacheLog> listCacheLog = new ArrayList<CacheLog>();
	private JSONObject userObject;
	/**
	 * Written by the worker threads just before they send message 1, and read by the handler that
	 * shows the dialog.
	 */
	private String errormessage = "";
	private View inflateView;
	/**
	 * Default only; onCreateView overwrites it from the stored preference.
	 */
	private String sortOrder = "Name, Vorname";
	/**
	 * Created with the fragment, so handleMessage runs on that thread's looper. what 0 means the
	 * local results are ready, and 1 means errormessage should be shown.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
	       	 //dismiss the progressdialog
	    	 if (pdIsShow){prog.dismiss();}
	             switch (msg.what) 
	             {
	                 case 0:
						//Fill List
	                	 	if (fragmentNR==0)
	                	 	{
			                	// The thread assigns arrayOfLocalContacts before sending message
			                	// 0, so the adapter is built from the fresh list.
			                	arrayOfLocalContacts.trimToSize();
								adapter=new GCContactArrayAdapter(_context, arrayOfLocalContacts);
								// Local entries hide the contact button in each row.
								adapter.setContactButtonVisible(View.INVISIBLE);
								list.setAdapter(adapter);
			               		list.setFastScrollEnabled(true);
			               		break;
	                	 	}
	                 case 1:
			          		Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle),errormessage, res.getDrawable(R.drawable.indicator_input_error));
	                	break;
	             }
               }
        };
        /**
         * Page 1 counterpart of handler, with the same message codes.
         */
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
    	       	 //dismiss the progressdialog
		    	 if (pdIsShow){prog.dismiss();}
                 switch (msg.what) 
                 {
                     case 0:
     					//Fill List
                    	 	if (fragmentNR==1)
                    	 	{
    			               	adapterOnline=new GCContactArrayAdapter(_context, arrayOfOnlineContacts);
    			               	// Online finders show the contact button but hide the display
    			               	// name, since they have no local contact entry.
    			               	adapterOnline.setContactButtonVisible(View.VISIBLE);
    			               	adapterOnline.setDisplaynameVisible(false);
    			           		listOnline.setAdapter(adapterOnline);
    			           		listOnline.setFastScrollEnabled(true);
    			           		break;
                    	 	}
                     case 1:
    			          		Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle),errormessage, res.getDrawable(R.drawable.indicator_input_error));
                    	break;
                 }
                   }
            };

            /**
             * Leaves the fields at their defaults; onCreateView restores the page and logs from
             * the arguments.
             */
            public GeocachingViewPageFragment()
            {
            	// the system re-creates the page with this constructor, page and logs come back from the arguments
            }

            public GeocachingViewPageFragment(int viewpage)
            {
            	// Delegates with no log list.
            	this(viewpage, null);
            }
            
	public GeocachingViewPageFragment(int viewpage, ArrayList<CacheLog> cacheLog)
	{
		 // Sets the fields directly and also stores them in the arguments, so a copy recreated
		 // through the empty constructor ends up on the same page with the same logs.
		 fragmentNR= viewpage;
		 listCacheLog=cacheLog;
		 Bundle args = new Bundle();
		 args.putInt("fragmentNR", viewpage);
		 args.putParcelableArrayList("cacheLog", cacheLog);
		 setArguments(args);
	 }  
		 
		    @Override
		    public View onCreateView(LayoutInflater inflater, ViewGroup container,
		                             Bundle savedInstanceState) {
				try
				{
					// Reads from the arguments rather than the fields, so both construction paths
					// behave alike.
					fragmentNR = getArguments().getInt("fragmentNR");
					listCacheLog = getArguments().getParcelableArrayList("cacheLog");
					_context= this.getActivity();
					settings = PreferenceManager.getDefaultSharedPreferences(getActivity());				
					// A ContactOrder of "NameVorname" (also the default) gives "Name, Vorname";
					// any other stored value gives "Vorname Name". The result is passed to
					// createLogArrayFromJSON.
					sortOrder = new SharedPrefs().getSharedPrefs(getActivity(), Properties.getProgramname(), "ContactOrder", "NameVorname").equals("NameVorname") ? "Name, Vorname" : "Vorname Name";
					res = getActivity().getResources();
						
					if (fragmentNR==0)
					{
						// Clears all four lists, the shared static online list included, so
						// results from an earlier cache are not shown while loading.
						arrayOfOnlineContacts.clear();
						arrayOfLocalContacts.clear();
						arrLocal.clear();
						arrOnline.clear();
						inflateView = inflater.inflate(R.layout.geocaches41, container, false);
						TextView cachename = (TextView) inflateView.findViewById(R.id.geo41_Text1);
						cachename.setText(StaticCache.getGCCacheName());
						TextView cachecode = (TextView) inflateView.findViewById(R.id.geo41_Text2);
						cachecode.setText(StaticCache.getGCCacheCode());
						ImageView iv = (ImageView) inflateView.findViewById(R.id.geo41_image1);
						// The cache type is stored as a string; a non-numeric value throws
						// NumberFormatException, which the outer catch reports.
						iv.setImageDrawable(res.getDrawable(CacheType.getCacheType(Integer.parseInt(StaticCache.getGCCacheType()))));
						list=(ListView) inflateView.findViewById(R.id.contactlist1);
						list.setClickable(true);
						list.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
							
								@Override
							    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
							    {
									adapter.notifyDataSetChanged();
							    	// The dialog data is read from the clicked row's hidden text
							    	// views (user id, lookup key) and its picture, not from this
							    	// object.
							    	TJCacheLogInfo gcobj = arrLocal.get(arg2);
							        TextView gcname = (TextView) arg1.findViewById(R.id.gcname_entry); 
							        TextView username = (TextView) arg1.findViewById(R.id.name_entry);
							        TextView phone = (TextView) arg1.findViewById(R.id.found_entry);
							        TextView userID = (TextView) arg1.findViewById(R.id.userid);
							        TextView lookupkey = (TextView) arg1.findViewById(R.id.lookupkey);
							        ImageView picture = (ImageView) arg1.findViewById(R.id.profile_pic);
							        GCNickname nick = new GCNickname(userID.getText().toString(), gcname.getText().toString(), lookupkey.getText().toString());
									FragmentManager fm = getFragmentManager();
									CallContactDialog editNameDialog = new CallContactDialog();
									Bundle args = new Bundle();
									
							        // The row's picture must hold a BitmapDrawable for this cast,
							        // because the bitmap is passed to the dialog as a Parcelable.
							        Bitmap bitmap = ((BitmapDrawable)picture.getDrawable()).getBitmap();
							        args.putParcelable("GCNickname", nick);
							        args.putString("username", username.getText().toString());
							        args.putParcelable("Photo", bitmap);
									editNameDialog.setArguments(args);
									editNameDialog.show(fm, "dlg_edit_name");                    
								}
							});
						
						Button sosButton = (Button) inflateView.findViewById(R.id.gc41_SOSButton);
						sosButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									SendSOSMessageDialog dlg =  new SendSOSMessageDialog(_context,StaticCache.getGCCacheName(), StaticCache.getGCCacheCode(), arrayOfOnlineContacts);
									 dlg.show();
							}});
					
					//Progdialog erzeugen
					prog = ProgressDialog.show(_context, res.getString(R.string.editerrortitel), "", true, false);
				    // The two message parts are joined with "<br>".
				    prog.setMessage(res.getString(R.string.editerrortext) + "<br>" + res.getString(R.string.editerrortext1));
				    pdIsShow =true;
				    // Contact queries and the server request run off the UI thread; results reach
				    // the UI only through handler.
				    threadLocal = new Thread()
		              {
							public void run()
							{
								try {
									LoadLocalTJ();
									// The server is contacted only when at least one finder
									// matched. Otherwise arrayOfLocalContacts stays the cleared
									// list and message 0 shows an empty list.
									if (arrLocal!=null && arrLocal.size()>0)
									{
										TJServerUsers user = new TJServerUsers();
										// The steps chain: fetch user data for these finders, turn
										// the JSON into contacts sorted by sortOrder, then pair
										// each contact with its log info.
										userObject = user.getSearchUserDataFromDB(arrLocal, Properties.getProgramname());
										ArrayList<Contacts> arrContacts = user.createLogArrayFromJSON(userObject, sortOrder);
										arrayOfLocalContacts = user.matchLocalContactLogInfoArray(arrContacts, arrLocal);
									}
									// LoadLocalTJ catches its own errors and sends message 1
									// itself, then returns normally, so message 0 still follows in
									// that case.
									handler.sendEmptyMessage(0);
								}
								catch (Exception e) {
									Log.e(Properties.getProgramname(),"GeocachingViewPageFragment->onCreateView: "+ e.getLocalizedMessage());
									errormessage = e.getLocalizedMessage();
									handler.sendEmptyMessage(1);
								}
						    }
							
					  };
					
					  threadLocal.start();  
					}
					// Page 1 shows no progress dialog; pdIsShow stays false unless page 0 ran on
					// this instance.
					if (fragmentNR==1)
					{
						arrOnline.clear();
						inflateView = inflater.inflate(R.layout.geocaches42, container, false);
						TextView cachename = (TextView) inflateView.findViewById(R.id.geo42_Text1);
						cachename.setText(StaticCache.getGCCacheName());
						TextView cachecode = (TextView) inflateView.findViewById(R.id.geo42_Text2);
						cachecode.setText(StaticCache.getGCCacheCode());
						ImageView iv = (ImageView) inflateView.findViewById(R.id.geo42_image1);
						iv.setImageDrawable(res.getDrawable(CacheType.getCacheType(Integer.parseInt(StaticCache.getGCCacheType()))));
						Button sosButton = (Button) inflateView.findViewById(R.id.gc42_SOSButton);
						sosButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									SendSOSMessageDialog dlg =  new SendSOSMessageDialog(_context,StaticCache.getGCCacheName(), StaticCache.getGCCacheCode(), arrayOfOnlineContacts);
									dlg.show();
							}});
						listOnline=(ListView) inflateView.findViewById(R.id.contactlist2);
					    threadOnline = new Thread()
			              {
								public void run()
								{
									try {
										LoadOnlineTJ();
										TJServerUsers user = new TJServerUsers();
										// Only finders without a local nickname reach the server;
										// with none, the static list keeps its current content.
										if (arrOnline!=null && arrOnline.size()>0)
										{
											arrOnline.trimToSize();
											//Get Searchdata from Server
											userObject = user.getSearchUserDataFromDB(arrOnline, Properties.getProgramname());
											ArrayList<Contacts> arrContacts = user.createLogArrayFromJSON(userObject,sortOrder);
											// Online matching also receives arrLocal, this
											// instance's local matches.
											arrayOfOnlineContacts = user.matchOnlineCacheLogInfoArray(arrContacts, arrOnline,arrLocal);
										}
										messageHandler.sendEmptyMessage(0);
										
									}catch (Exception e) {
										Log.e(Properties.getProgramname(),"GeocachingViewPageFragment->onCreateView: "+ e.getLocalizedMessage());
										errormessage = e.getLocalizedMessage();
										messageHandler.sendEmptyMessage(1);
									}
							    }
								
						  };
						  
						  
						  threadOnline.start();
						  
					}
				}catch (Exception e)
				{
					Log.e(Properties.getProgramname(),"GeocachingViewPageFragment->onCreateView: "+ e.getLocalizedMessage());
					Dialogs.helpDialog(getActivity(), res.getString(R.string.settingserrortitle),e.getLocalizedMessage(), res.getDrawable(R.drawable.indicator_input_error));
				}
				
		         
				AdView adView = (AdView)inflateView.findViewById(R.id.adView1);
				// Ads are hidden only when the stored InAppProduct_ADS equals the product id,
				// ignoring case; a missing key defaults to "" and ads load.
				if (!settings.getString("InAppProduct_ADS","").toUpperCase().equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase()))
				{
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
	  			}
				else
				{
					adView.setVisibility(View.GONE);
				}

				return inflateView;
	
		    }
		    
	/**
	 * Runs on the page 0 worker thread. For each cache log it finds the first stored nickname
	 * equal to the finder and builds an entry, using that nickname's TJNickId as the phone contact
	 * _ID to read the name, phone flag, email and photo.
	 */
	private void LoadLocalTJ()
	{
	     ContentResolver cr = getActivity().getBaseContext().getContentResolver();
	     
	     try {
	    	 
	    	 //Build an ArrayList from Cache Log and GCNickNames 
	    	 ContactManager util = new ContactManager();
	    	 List<TJNicknames> names = util.GetNicknames(getActivity(), GCNameProvider.CONTENT_URI);
	    	 
	    	 //Finde alle CacheLogs für diesen Cache
	    	 for (CacheLog log : listCacheLog)
	    	 {

	    		 //Jetzt noch mal in names nachgucken ob der Finder schon in der Liste ist
	    		 for (TJNicknames item : names)
	    		 {
		    		 // Compares ignoring case and surrounding spaces: a stored nickname " Foo "
		    		 // matches the finder "foo".
		    		 if (item.getNickname().toUpperCase().trim().equals(log.getFinder().toUpperCase().trim()))
		    		 {
		    			 TJCacheLogInfo cache = new TJCacheLogInfo(item.getTJNickId().trim(),item.getNickname().trim(), log.getCreated(), log.getFinder().trim());
		    			 cache.setFinder(log.getFinder().trim());
		    			 cache.setFoundDate(log.getCreated());
		    			 cache.setIsOwner(log.getIsOwner());
		    	 
		    			 // Looks the contact up by its _ID; if several rows come back, the last
		    			 // row's name and phone flag win.
		    			 Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, 
	                             null, 
	                             ContactsContract.Contacts._ID + " = ?", 
	                             new String[]{String.valueOf(item.getTJNickId())}, null); 
		    			 
	                     if (cur.getCount() > 0) {
	                         while (cur.moveToNext()) {
	                        	 String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); 
	                        	 cache.setUsername(name.trim());
	                        	 String hasPhoneNumber = cur.getString(
					                         cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	                        	 cache.setHasPhoneNumber(hasPhoneNumber);
	                         }
	                     }   
	                     cur.close();  
	                     
						 // Each email row overwrites the previous one, so only the last address is
						 // kept.
						 Cursor emailCur = cr.query( 
							         ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
							         null,
							         ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
							         new String[]{String.valueOf(item.getTJNickId())}, null); 
							         if ( emailCur != null && emailCur.moveToFirst() ) 
							         { 
							           do 
							           { 
							            String email = emailCur.getString( 
							            emailCur.getColumnIndex( ContactsContract.CommonDataKinds.Email.DATA ) ); 
							            cache.setEmail(email);
							           }while( emailCur.moveToNext() );
							         } 
						 emailCur.close();
						 // Long.valueOf throws for a non-numeric id; the catch below turns that
						 // into message 1.
						 cache.setPhoto(util.getPhoto(cr, Long.valueOf(item.getTJNickId())));
						 cache.setOwner(StaticCache.getGCOwnerName().trim());
						 arrLocal.add(cache);
		    			 // Stops at the first matching nickname, so each log yields at most one
		    			 // entry.
		    			 break;
		    		 }
	    		 }
	    	 } 
				// Entries added before a failure stay in arrLocal, because the catch leaves them
				// in place.
				arrLocal.trimToSize();
	    	 
	    	 } catch (Exception e) 
		      {
		    		Log.e(Properties.getProgramname(),"GeocachingViewPageFragment->LoadLocalTJ: "+ e.getLocalizedMessage());
					errormessage = e.getMessage();
					// Reports through handler, whose case 1 shows the error dialog on the UI
					// thread.
					handler.sendEmptyMessage(1);
		      }
	}
	    		    				
	   
	
	/**
	 * Inverse of LoadLocalTJ, run on the page 1 worker thread: a log becomes an entry only when no
	 * stored nickname matches its finder, and the entry carries only log data, no contact details.
	 */
	private void LoadOnlineTJ()
	{
	     
	     try {
	    	 
	    	 //Build an ArrayList from Cache Log and GCNickNames 
	    	 ContactManager util = new ContactManager();
	    	 List<TJNicknames> names = util.GetNicknames(getActivity(), GCNameProvider.CONTENT_URI);
	    	 
	    	 //Finde alle CacheLogs für diesen Cache
	    	 for (CacheLog log : listCacheLog)
	    	 {
		    	 boolean foundLocalName=false;

		    	 //Jetzt noch mal in names nachgucken ob der finder den namen schon in Liste ist, wenn ja wird das Flag entsprechend gesetzt
		    	 for (TJNicknames item : names)
		    	 {
		    		 // Same test as in LoadLocalTJ, trimming before upper-casing, so " Foo " and
		    		 // "FOO" count as a local name.
		    		 if (item.getNickname().trim().toUpperCase().equals(log.getFinder().trim().toUpperCase()))
		    		 {
		    			 foundLocalName=true;
		    			 break;
		    		 }
		    	 } 
		    	 
		    	 //Nur wenn der Finder lokal nicht gefunden wurde
		    	 if (!foundLocalName)
		    	 {
			    	 // Found date and created date both take the log's creation value.
			    	 TJCacheLogInfo cache = new TJCacheLogInfo();
			    	 cache.setFinder(log.getFinder().trim());
			    	 cache.setFoundDate(log.getCreated());
			    	 cache.setCreated(log.getCreated());
			    	 cache.setIsOwner(log.getIsOwner());
			    	 arrOnline.add(cache);
		    	 }
	    	 }
	    	 
	     } catch (Exception e) 
	      {
	    		Log.e(Properties.getProgramname(),"GeocachingViewPageFragment->LoadOnlineTJ: "+ e.getLocalizedMessage());
				errormessage = e.getMessage();
				// Errors go to handler rather than messageHandler; handler's case 1 shows the same
				// error dialog.
				handler.sendEmptyMessage(1);
	      }
	}

}
