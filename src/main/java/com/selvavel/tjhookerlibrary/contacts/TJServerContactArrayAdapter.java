/*
 * Fills list rows with contacts and lets the user send a contact request for a row to a server.
 * getView binds each row through a cached ViewHolder and restores per-row button state from
 * mCellStates. A row's button fills the shared JSON object with sender, recipient and date, marks
 * the row as done, shows a progress dialog and starts a thread running this adapter's run. run
 * sends the object and reports the outcome to handler, which closes the dialog and shows an info
 * or error dialog.
 */
package com.selvavel.tjhookerlibrary.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.R;
import com.selvavel.tjhookerlibrary.general.DateConverter;
import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlibrary.types.Contacts;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Adapter für ArrayList von Contacts. Füllt die vorgesehenen Views des Listview
// mit Inhalt
public class TJServerContactArrayAdapter extends BaseAdapter implements
		Runnable {

	/**
	 * Caches the row's child views so a recycled row is rebound without repeating findViewById.
	 */
	static class ViewHolder {
		protected TextView username;
		protected Button contact;
		protected ImageView photo;
		protected ImageView email;
		protected ImageView sms;
		protected ImageView phone;
		protected ImageView plus;
		protected Button erledigtButton;
		protected TextView gcname;
		protected TextView id;
		protected TextView found;
		protected ImageView owner;
		protected ImageView tjh_online;
	}

	private LayoutInflater mInflater;
	/**
	 * One flag per list item, sized at construction: 1 once a request was sent for that row, else
	 * 0; it keeps that state across view recycling.
	 */
	private int[] mCellStates;
	private List<Contacts> _list;
	private Activity _context;
	private Resources res;
	/**
	 * The row view most recently passed through getView; the click listener takes the progress
	 * dialog's context from it.
	 */
	private View view;
	private String _gcname;
	private Runnable run;
	private ProgressDialog prog = null;
	/**
	 * Request payload filled on the UI thread and read by run on the worker thread; each click
	 * overwrites its keys.
	 */
	private JSONObject object = new JSONObject();

	public TJServerContactArrayAdapter(Activity context, List<Contacts> arr,
			String gcName) {
		mInflater = LayoutInflater.from(context);
		_list = arr;
		_context = context;
		res = context.getResources();
		run = this;
		_gcname = gcName;
		mCellStates = (_list != null) ? new int[getCount()] : null;

	}

	public int getCount() {
		return _list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		view = convertView;
		// ViewHolder-Pattern, Objekte müssen nicht immer wieder neu erzeugt
		// werden, sondern nur ihre Position verändert werden
		if (view == null) { // if it's not recycled, initialize some attributes
			view = mInflater.inflate(R.layout.geocaches41_contact_entry, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.username = (TextView) view
					.findViewById(R.id.name_entry);
			viewHolder.gcname = (TextView) view.findViewById(R.id.gcname_entry);
			viewHolder.photo = (ImageView) view.findViewById(R.id.profile_pic);
			viewHolder.sms = (ImageView) view.findViewById(R.id.pic_sms);
			viewHolder.phone = (ImageView) view.findViewById(R.id.pic_phone);
			viewHolder.email = (ImageView) view.findViewById(R.id.pic_email);
			viewHolder.id = (TextView) view.findViewById(R.id.userid);
			viewHolder.found = (TextView) view.findViewById(R.id.found_entry);
			viewHolder.owner = (ImageView) view.findViewById(R.id.pic_spate);
			viewHolder.contact = (Button) view.findViewById(R.id.gc41_anfrage);
			viewHolder.erledigtButton = (Button) view
					.findViewById(R.id.gc41_erledigt);
			viewHolder.tjh_online = (ImageView) view
					.findViewById(R.id.pic_online);

			viewHolder.contact.setClickable(true);
			viewHolder.contact.setVisibility(View.VISIBLE);
			viewHolder.erledigtButton.setVisibility(View.INVISIBLE);

			// The listener is attached only when a row is first inflated, so it reads the current
			// position from the button's tag set in getView rather than from the position captured
			// here.
			viewHolder.contact.setOnClickListener(new View.OnClickListener() {
				private int pos;

				{
					pos = position;
				}

				@Override
				public void onClick(View v) {

					try {

						Date date = new Date();
						DateConverter dc = new DateConverter();
						Contacts con = _list.get((Integer) v.getTag());
						// Marking the row here lets getView show the done button again when this
						// row is rebound later.
						mCellStates[(Integer) v.getTag()] = 1;
						object.put("notice_from", _gcname);
						object.put("notice_to", con.getGCName());
						// ---erstellen des JSON-Objektes und füllen mit den
						// aktuellen Treffern---
						object.put("notice_date", dc.GetMySQLDateString(date));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The buttons switch before the request is sent, so the row shows as done even
					// if the send fails.
					viewHolder.contact.setVisibility(View.GONE);
					viewHolder.erledigtButton.setVisibility(View.VISIBLE);
					prog = ProgressDialog
							.show(view.getContext(), res.getString(R.string.kontakteMessageTitel), "", true, false);

					prog.setMessage(Html.fromHtml("<font color='white'>"
							+ res.getString(R.string.kontakteMessageText)
							+ "</font>"));

					// The network send runs off the UI thread; run reports back through handler,
					// which dismisses prog.
					Thread thread = new Thread(run);

					thread.start();
				}
			});

			view.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		// Refreshing the tag on every bind keeps the reused listener pointing at this row's
		// current position.
		holder.contact.setTag(position);
		holder.username.setText(_list.get(position).getDisplayName());
		holder.gcname.setText(_list.get(position).getGCName());
		holder.id.setText(_list.get(position).getID());
		holder.photo.setImageResource(R.drawable.avatar);

		// Ist eine E-Mail Adresse vorhanden, wird das Symbol
		// aktiviert
		if (_list.get(position).getEMail() != null)
			holder.email.setImageResource(R.drawable.mail_a);
		else
			holder.email.setImageResource(R.drawable.mail);

		// The phone and SMS icons both depend only on the HAS_PHONE_NUMBER value "1".
		if (_list.get(position).getHasPhoneNumber().equals("1"))
			holder.phone.setImageResource(R.drawable.festnetz_a);
		else
			holder.phone.setImageResource(R.drawable.festnetz);

		if (_list.get(position).getHasPhoneNumber().equals("1"))
			holder.sms.setImageResource(R.drawable.mobil_a);
		else
			holder.sms.setImageResource(R.drawable.mobil);

		holder.photo.setVisibility(View.VISIBLE);
		holder.found.setVisibility(View.INVISIBLE);
		holder.owner.setVisibility(View.INVISIBLE);
		// Button visibility is restored from mCellStates because a recycled view may still show
		// another row's state.
		holder.contact.setVisibility(mCellStates[position] == 1 ? View.GONE : View.VISIBLE);
		holder.erledigtButton.setVisibility(mCellStates[position] == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.tjh_online.setVisibility(View.INVISIBLE);

		return view;
	}

	// Schickt die Kontaktanfrage als Notification an den Server. Wird in
	// einem Thread ausgeführt.
	@Override
	public void run() {
		try {

			JSONParser jsonParser = new JSONParser();

			// Any exception from creating the parser or sending the request is caught and reported
			// as message 1.
			jsonParser.sendJson(
					"https://www.notify-host.example/APP_tjhooker/json/tjh_send_notification_neu.php",
					this.object);

			handler.sendEmptyMessage(0);

		} catch (Exception e) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the adapter; messages sent from run are handled there, where the dialogs are shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// The progress dialog is closed first, for success and error alike.
			prog.dismiss();
			switch (msg.what) {
			// 0 means the send returned normally; 1 means it threw.
			case 0:
				// handler call after background thread finishes
				Dialogs.helpDialog(
						_context,
						res.getString(R.string.consearch_infotitel),
						res.getString(R.string.consearch_infotext),
						res.getDrawable(R.drawable.information));

				break;
			case 1:
				// handler call after background thread finishes
				Dialogs.helpDialog(
						_context,
						res.getString(R.string.consearch_infotitel),
						res.getString(R.string.consearch_infotexterror),
						res.getDrawable(R.drawable.indicator_input_error));

				break;
			}
		}
	};

}
