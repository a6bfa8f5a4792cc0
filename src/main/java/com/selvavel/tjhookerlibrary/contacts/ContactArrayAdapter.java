/*
 * Fills list rows from a List<Contacts>. Each row shows the display name and GC nickname, id,
 * lookup key and photo (the avatar when there is none), plus phone, SMS and mail icons that switch
 * between two drawables by whether the contact has a number or an address. The setters store five
 * visibility values, and getView applies them to every row. The adapter holds the given list
 * itself, so changes to it show on the next redraw.
 */
package com.selvavel.tjhookerlibrary.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.R;
import com.selvavel.tjhookerlibrary.types.Contacts;

import java.util.List;

/**
 * Liste der Kontakte mit Foto, Name, GC-Nickname und den Symbolen für Telefon, SMS und Mail
 */
public class ContactArrayAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Contacts> _list;
	private int _layout = R.layout.geocaches41_contact_entry;
	/**
	 * Visibility values for the row's action views are passed straight to setVisibility, so
	 * View.VISIBLE, INVISIBLE or GONE. All start visible.
	 */
	private int _contactbutton = View.VISIBLE;
	private int _plusbutton = View.VISIBLE;
	private int _foundbutton = View.VISIBLE;
	private int _ownerbutton = View.VISIBLE;
	private int _online = View.VISIBLE;
	private boolean _turnUserGCName = false;

	public ContactArrayAdapter(Context context, List<Contacts> arr, String programmname) {
		mInflater = LayoutInflater.from(context);
		_list = arr;
	}

	/**
	 * A new layout applies only to rows inflated afterwards, because a recycled row keeps the
	 * layout it was inflated with. Set it before the list is shown.
	 */
	public void setLayout(int layout) { this._layout = layout; }
	public void setContactButtonVisible(int visible) { this._contactbutton = visible; }
	public void setPlusButtonVisible(int visible) { this._plusbutton = visible; }
	public void setFoundButtonVisible(int visible) { this._foundbutton = visible; }
	public void setOwnerButtonVisible(int visible) { this._ownerbutton = visible; }
	public void setOnlineVisible(int visible) { this._online = visible; }
	/** true: GC-Nickname in der Namenszeile, Name darunter */
	public void setTurnUserGCName(boolean turn) { this._turnUserGCName = turn; }

	public int getCount() {
		return _list.size();
	}

	public Object getItem(int position) {
		return _list.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Every text, image and visibility below is set on each call, so a recycled row carries
		// nothing over from the contact it showed before.
		if (view == null)
			view = mInflater.inflate(_layout, null);
		Contacts con = _list.get(position);

		((TextView) view.findViewById(_turnUserGCName ? R.id.gcname_entry : R.id.name_entry)).setText(con.getDisplayName());
		((TextView) view.findViewById(_turnUserGCName ? R.id.name_entry : R.id.gcname_entry)).setText(con.getGCName());
		((TextView) view.findViewById(R.id.userid)).setText(con.getID());
		((TextView) view.findViewById(R.id.lookupkey)).setText(con.getLookupKey());

		ImageView photo = (ImageView) view.findViewById(R.id.profile_pic);
		if (con.getPhoto() == null)
			photo.setImageResource(R.drawable.avatar);
		else
			photo.setImageBitmap(con.getPhoto());

		// The number flag is compared as the text "1", so any other value, null included, leaves
		// the phone and SMS icons inactive. Mail counts only when it is non-blank after trimming.
		boolean hasPhone = "1".equals(con.getHasPhoneNumber());
		boolean hasMail = con.getEMail() != null && con.getEMail().trim().length() > 0;
		((ImageView) view.findViewById(R.id.pic_phone)).setImageResource(hasPhone ? R.drawable.festnetz_a : R.drawable.festnetz);
		((ImageView) view.findViewById(R.id.pic_sms)).setImageResource(hasPhone ? R.drawable.mobil_a : R.drawable.mobil);
		((ImageView) view.findViewById(R.id.pic_email)).setImageResource(hasMail ? R.drawable.mail_a : R.drawable.mail);

		view.findViewById(R.id.gc41_anfrage).setVisibility(_contactbutton);
		view.findViewById(R.id.gc41_erledigt).setVisibility(_plusbutton);
		view.findViewById(R.id.found_entry).setVisibility(_foundbutton);
		view.findViewById(R.id.pic_spate).setVisibility(_ownerbutton);
		view.findViewById(R.id.pic_online).setVisibility(_online);
		return view;
	}
}
