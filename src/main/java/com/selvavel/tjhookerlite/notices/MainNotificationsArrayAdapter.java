package com.selvavel.tjhookerlite.notices;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.general.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.Notifications;
import com.selvavel.tjhookerlite.ContactActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.defaults.StaticNumberOfNotifications;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the list adapter and as the Runnable that the button listeners hand to their
 * background threads.
 */
public class MainNotificationsArrayAdapter extends BaseAdapter implements Runnable {
	
	private LayoutInflater mInflater;
	private List<Notifications> list;
	private Resources res;
	/**
	 * Holds this adapter, so the anonymous listeners can start a Thread on the adapter's run()
	 * instead of on themselves.
	 */
	private Runnable run;
	private ProgressDialog prog=null;
	/**
	 * One payload shared by all rows: each click overwrites the same keys, and run() reads it
	 * later on the worker thread.
	 */
	private JSONObject object=new JSONObject();
	/**
	 * Set just before a progress dialog is shown, so the handler dismisses prog only when a dialog
	 * is up.
	 */
	private boolean pdIsShow=false;
	/**
	 * Action code written by the last click: 0 accept, 1 reject, 2 add contact, 5 either delete.
	 * run() reads it to pick the endpoint and the handler reads it to decide on a result dialog.
	 */
	private int todo;
	private Activity _context;
	/**
	 * Last row view bound by getView; the listeners take its context to show the progress dialog.
	 */
	private View view;
	
	/**
	 * Cleared on each add click, so the intent always carries exactly one contact.
	 */
	private ArrayList<Contacts> conList = new ArrayList<Contacts>();
	
	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to it show up after a
	 * refresh; any exception here is swallowed and leaves the fields null.
	 */
	public MainNotificationsArrayAdapter(Activity context, ArrayList<Notifications> arrPublicData) {
		super();
		try {
			mInflater = LayoutInflater.from(context);
			list=arrPublicData;
			res=context.getResources();
			run=this;
			_context = context;
		}catch (Exception e){}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		view = convertView;
		try {
			ViewHolder holder;
			// A new row is inflated once and its child views are cached in a ViewHolder tag; a
			// recycled row reuses that tag and skips the lookups.
			if(view == null){
				view = mInflater.inflate(R.layout.tj_notification_entry, null);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.notification_title);
				holder.date = (TextView) view.findViewById(R.id.notification_date);
				holder.text = (TextView) view.findViewById(R.id.notification_text);
				holder.gcname = (TextView) view.findViewById(R.id.notification_gcname);
				holder.id = (TextView) view.findViewById(R.id.notification_id);
				holder.annehmen = (Button) view.findViewById(R.id.notification_annehmen);
				holder.ablehnen = (Button) view.findViewById(R.id.notification_ablehnen);
				holder.hinzufugen = (Button) view.findViewById(R.id.notification_hinzufugen);
				holder.delete= (Button) view.findViewById(R.id.notification_delete);
				holder.delete2= (Button) view.findViewById(R.id.notification_delete2);
				holder.zusatztext=(TextView) view.findViewById(R.id.notification_zusatztext);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			
			// Listeners are replaced on every bind, so a recycled row's buttons act on the
			// position it now shows.
			holder.annehmen.setClickable(true);
			// Lets each listener hide the buttons of the row it was bound with.
			final ViewHolder clicked=holder;
			holder.annehmen.setOnClickListener(new View.OnClickListener() {
				
				// Stores the row index at bind time, so the click reads the matching notice from
				// list.
				private int pos;
				{pos=position;}
				@Override
				public void onClick(View v) {
					try {
						// Accept sends notice_accepted 2 and notice_inquiry 2, from the notice's
						// GC name to the user's own, with the current time as both dates.
						todo=0;
						Date now=new Date();
						DateConverter dc=new DateConverter();
						Notifications notice=list.get(pos);
						object.put("notice_from", notice.getGCName());
						object.put("notice_to", Properties.getGCName());
						object.put("notice_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted", 2);
						object.put("notice_inquiry", 2);
						clicked.ablehnen.setVisibility(View.INVISIBLE);
						clicked.annehmen.setVisibility(View.INVISIBLE);
					
						pdIsShow=true;
						// Indeterminate and not cancelable, so only the handler's dismiss closes
						// it.
						prog = ProgressDialog.show(view.getContext(), res.getString(R.string.notification_entry_title2),"", true, false);
						prog.setMessage(res.getString(R.string.notification_MessageText2));
						Thread thread = new Thread(run);
						thread.start();
					} catch (Exception e) {
						Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
						e.printStackTrace();
					}
				}
			});
			
			holder.ablehnen.setClickable(true);
			holder.ablehnen.setOnClickListener(new View.OnClickListener() {
				
				private int pos;
				{pos=position;}
				@Override
				public void onClick(View v) {
					try {
						// Same as accept, but it sends notice_accepted 3 and shows a different
						// message.
						todo=1;
						Date now=new Date();
						DateConverter dc=new DateConverter();
						Notifications notice=list.get(pos);
						object.put("notice_from", notice.getGCName());
						object.put("notice_to", Properties.getGCName());
						object.put("notice_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted", 3);
						object.put("notice_inquiry", 2);
						clicked.ablehnen.setVisibility(View.INVISIBLE);
						clicked.annehmen.setVisibility(View.INVISIBLE);
					
						pdIsShow=true;
						prog = ProgressDialog.show(view.getContext(), res.getString(R.string.notification_entry_title2),"", true, false);
						prog.setMessage(res.getString(R.string.notification_MessageText6));
						Thread thread = new Thread(run);
						thread.start();
					} catch (Exception e) {
						Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
					}
				}
			});
			
			holder.hinzufugen.setClickable(true);
			holder.hinzufugen.setOnClickListener(new View.OnClickListener() {
				
				private int pos;
				{pos=position;}
				@Override
				public void onClick(View v) {
					try {
						// Nothing goes to the server here: the notice's sender becomes a single
						// Contacts entry, the notification counter is lowered and ContactActivity
						// receives the list under "contactlist".
						todo=2;
						Notifications notice=list.get(pos);
						conList.clear();
						Contacts contact=new Contacts();
						contact.setGCName(notice.getGCName());
						contact.setEMail(notice.getEmail());
						contact.setFirstName(notice.getFirstName());
						contact.setLastName(notice.getLastName());
						contact.setPhoneNumber(notice.getTelephone());
						conList.add(contact);
						clicked.hinzufugen.setVisibility(View.INVISIBLE);
						clicked.delete.setVisibility(View.INVISIBLE);
						StaticNumberOfNotifications.setNumberOfNotifications(StaticNumberOfNotifications.getNumberOfNotifications()-1);
							
						Intent k = new Intent(_context, ContactActivity.class);
						k.putParcelableArrayListExtra("contactlist", conList);
						_context.startActivity(k);
					} catch (Exception e) {
						Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
					}
				}
			});
			
			holder.delete.setClickable(true);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				
				private int pos;
				{pos=position;}
				@Override
				public void onClick(View v) {
					try {
						// Code 5 sends the payload to the delete endpoint, with notice_accepted 0
						// and notice_inquiry 0.
						todo=5;
						Notifications notice=list.get(pos);
						Date now=new Date();
						DateConverter dc=new DateConverter();
						object.put("notice_from", notice.getGCName());
						object.put("notice_to", Properties.getGCName());
						object.put("notice_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted", 0);
						object.put("notice_inquiry", 0);
						clicked.delete.setVisibility(View.INVISIBLE);
						clicked.hinzufugen.setVisibility(View.INVISIBLE);
							
						pdIsShow=true;
						prog = ProgressDialog.show(view.getContext(), res.getString(R.string.notification_entry_title2),"", true, false);
						prog.setMessage(res.getString(R.string.notification_MessageText3));
						Thread thread = new Thread(run);
						thread.start();	
						
					} catch (Exception e) {
						Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
					}				
				}
			});
			
			holder.delete2.setClickable(true);
			holder.delete2.setOnClickListener(new View.OnClickListener() {
				
				private int pos;
				{pos=position;}
				@Override
				public void onClick(View v) {
					try {
						// Also code 5 and the delete endpoint, but with notice_accepted 1, and it
						// hides delete2 instead of delete.
						todo=5;
						Notifications notice=list.get(pos);
						Date now=new Date();
						DateConverter dc=new DateConverter();
						object.put("notice_from", notice.getGCName());
						object.put("notice_to", Properties.getGCName());
						object.put("notice_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted_date", dc.GetMySQLDateString(now));
						object.put("notice_accepted", 1);
						object.put("notice_inquiry", 0);
						clicked.delete2.setVisibility(View.INVISIBLE);
						clicked.hinzufugen.setVisibility(View.INVISIBLE);
							
						pdIsShow=true;
						prog = ProgressDialog.show(view.getContext(), res.getString(R.string.notification_entry_title2),"", true, false);
						prog.setMessage(res.getString(R.string.notification_MessageText3));
						Thread thread = new Thread(run);
						thread.start();	
					} catch (Exception e) {
						Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
					}				
				}
			});
			
			// An inquiry value of 2 selects the second title string; every other value gets the
			// first.
			if(list.get(position).getInquiry()==2){
				holder.title.setText(res.getString(R.string.notification_entry_title2));
			}
			else{
				holder.title.setText(res.getString(R.string.notification_entry_title1));
			}
			
			String datum="";
			// Reads the stored yyyy-MM-dd text and re-renders it in the device's date format; if
			// parsing fails, datum stays empty.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date expiry = formatter.parse(list.get(position).getDate());
				DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(_context);
				datum=dateFormat.format(expiry);
			} catch (Exception e){
				e.printStackTrace();
			}
			
		    if(!list.get(position).getDate().equals("")){
		    	holder.date.setText(datum);
		    }
			
		    // A recycled row may have these buttons hidden from an earlier bind or click, so they
		    // are reset before the status switch.
		    holder.ablehnen.setVisibility(View.VISIBLE);
		    holder.annehmen.setVisibility(View.VISIBLE);
			
		    String accept="";
			// The status picks the buttons and the status text: 1 accept/reject, 2 add and delete,
			// 3 delete only, 4 delete2 only. Any other value keeps accept/reject visible, leaves
			// the other three buttons as they were and appends no status text.
			switch(list.get(position).getAccepted()){
				case 1:
					holder.ablehnen.setVisibility(View.VISIBLE);
					holder.annehmen.setVisibility(View.VISIBLE);
					holder.hinzufugen.setVisibility(View.INVISIBLE);
					holder.delete.setVisibility(View.INVISIBLE);
					holder.delete2.setVisibility(View.INVISIBLE);
					accept=res.getString(R.string.notification_entry_text1);
					break;
				case 2:
					holder.ablehnen.setVisibility(View.INVISIBLE);
					holder.annehmen.setVisibility(View.INVISIBLE);
					holder.hinzufugen.setVisibility(View.VISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete2.setVisibility(View.INVISIBLE);
					accept=res.getString(R.string.notification_entry_text2);
					break;
				case 3:
					holder.ablehnen.setVisibility(View.INVISIBLE);
					holder.annehmen.setVisibility(View.INVISIBLE);
					holder.hinzufugen.setVisibility(View.INVISIBLE);
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete2.setVisibility(View.INVISIBLE);
					accept=res.getString(R.string.notification_entry_text4);
					break;
				case 4:
					holder.ablehnen.setVisibility(View.INVISIBLE);
					holder.annehmen.setVisibility(View.INVISIBLE);
					holder.hinzufugen.setVisibility(View.INVISIBLE);
					holder.delete.setVisibility(View.INVISIBLE);
					holder.delete2.setVisibility(View.VISIBLE);
					accept=res.getString(R.string.notification_entry_text3);
					break;	
			}
			
			// For GC name "abc", first name "Ann", last name "Lee" and status 2, this gives "abc
			// (Ann Lee) " followed by the notification_entry_text2 string.
			String name=list.get(position).getGCName()+" ("+list.get(position).getFirstName()+" "+list.get(position).getLastName()+") "+accept;
			holder.text.setText(name);
			holder.id.setText(list.get(position).getID());
		} catch (Exception e) {
			Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->getView: " + e.getLocalizedMessage());
		}
		return view;
		
	}
	
	@Override
	public void run() {
		try{
			JSONParser parser = new JSONParser();
			// The notification counter drops before the request is sent, so it is lowered even
			// when sendJson throws.
			StaticNumberOfNotifications.setNumberOfNotifications(StaticNumberOfNotifications.getNumberOfNotifications()-1);
			// Only code 5 goes to the delete endpoint; accept and reject share the other one.
			if(todo==5){
				parser.sendJson("https://www.server.example/APP_tjhooker/json/tjh_delete_notification.php", object);	
			}else{
				parser.sendJson("https://www.server.example/APP_tjhooker/json/tjh_send_notibutton.php", object);
			}
			// Message 0 means the send returned and 1 means it threw. The dialogs are then handled
			// through the handler, not on this worker thread.
			handler.sendEmptyMessage(0);
		}catch (Exception e){
			Log.e(Properties.getProgramname(), "MainNotificationArrayAdapter->run: " + e.getLocalizedMessage());
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * the adapter has to be created on a thread with a Looper, such as the UI thread.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (pdIsShow==true){
				prog.dismiss();
			}
			pdIsShow=false;
			// Only accept (0) and reject (1) get a success or error dialog; a delete just closes
			// the progress dialog.
			if(todo<2){
				switch(msg.what)
				{
					case 0:
						Dialogs.helpDialog(_context, res.getString(R.string.consearch_infotitel),
	       						res.getString(R.string.consearch_infotext), 
	       						res.getDrawable(R.drawable.information));
						break;
						
					case 1:
						Dialogs.helpDialog(_context, res.getString(R.string.consearch_infotitel),
	    						res.getString(R.string.consearch_infotexterror), 
	    						res.getDrawable(R.drawable.indicator_input_error));
						break;
				}
			}	
		}
	};
	
	/**
	 * Caches a row's child views after the first inflate, so getView can skip findViewById on
	 * recycled rows.
	 */
	static class ViewHolder {
		protected TextView title;
		protected TextView date;
		protected TextView text;
		protected TextView gcname;
		protected Button annehmen;
		protected Button ablehnen;
		protected Button hinzufugen;
		protected Button delete;
		protected Button delete2;
		protected TextView id;
		protected TextView zusatztext;
	}
}
