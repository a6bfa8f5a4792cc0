/*
 * Turns a list of Contacts into list rows, reusing each inflated row through a ViewHolder stored
 * in the row's tag so child views are looked up once. For every row, getView writes the contact's
 * texts, picks icons from the contact's fields and sets the request button to open an
 * AskForContactDialog for that contact. The two setters change fields that getView reads on each
 * bind, so they only affect rows bound after the call.
 */
package com.selvavel.tjhookerlite.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.selvavel.tjhookerlite.dialogfragments.AskForContactDialog;

import java.util.ArrayList;
import java.util.List;

public class GCContactArrayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Contacts> _list;
    private Activity _context;
    /**
     * Holds a View visibility constant that getView applies to every row's contact button; it
     * starts as View.VISIBLE.
     */
    private int _contactbutton = View.VISIBLE;
    /**
     * When false, getView skips writing the display name into the row.
     */
    private boolean _showUsername = true;
    private View view;

    /**
     * The passed list itself is kept, not a copy, so getCount and getView see later changes made
     * to it.
     */
    public GCContactArrayAdapter(Activity context, ArrayList<Contacts> arr) {
        mInflater = LayoutInflater.from(context);
        _list = arr;
        _context = context;
    }

    /**
     * Caches the row's child views so that a recycled row does not need findViewById again.
     */
    static class ViewHolder {
        protected TextView gcname, username, id, found;
        protected ImageView photo, online, sms, phone, email, owner;
        protected ImageView plus;
        protected Button contact;
    }

    /**
     * Expects one of the View visibility constants, such as View.GONE; rows already on screen
     * change only when they are bound again.
     */
    public void setContactButtonVisible(int contactbutton) {
        this._contactbutton = contactbutton;
    }

    public void setDisplaynameVisible(boolean isVisible) {
        this._showUsername = isVisible;
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        view = convertView;
        // A final copy is needed for the anonymous listener, which captures the position that was
        // bound when the listener was created.
        final int posi = position;

        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.geocaches41_contact_entry, null);

            viewHolder = new ViewHolder();
            viewHolder.username = (TextView) view.findViewById(R.id.name_entry);
            viewHolder.gcname = (TextView) view.findViewById(R.id.gcname_entry);
            viewHolder.photo = (ImageView) view.findViewById(R.id.profile_pic);
            viewHolder.sms = (ImageView) view.findViewById(R.id.pic_sms);
            viewHolder.phone = (ImageView) view.findViewById(R.id.pic_phone);
            viewHolder.email = (ImageView) view.findViewById(R.id.pic_email);
            viewHolder.id = (TextView) view.findViewById(R.id.userid);
            viewHolder.found = (TextView) view.findViewById(R.id.found_entry);
            viewHolder.owner = (ImageView) view.findViewById(R.id.pic_spate);
            viewHolder.contact = (Button) view.findViewById(R.id.gc41_anfrage);
            viewHolder.online = (ImageView) view.findViewById(R.id.pic_online);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Button b = (Button) view.findViewById(R.id.gc41_anfrage);
        Button b2 = (Button) view.findViewById(R.id.gc41_erledigt);
        // The second button is hidden on every bind, whatever state a recycled row had.
        b2.setVisibility(View.INVISIBLE);
        // A new listener replaces the old one on each bind, so a recycled row's button always
        // targets its current contact.
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    AskForContactDialog aDlg = new AskForContactDialog(_context, _list.get(posi), Properties.getGCName());
                    aDlg.show();

                } catch (Exception ex) {
                    // Exceptions from building or showing the dialog are printed here and do not
                    // reach the list.
                    ex.printStackTrace();
                }
            }
        });

        final ViewHolder holder = (ViewHolder) view.getTag();
        if (_showUsername) {
            holder.username.setText(_list.get(position).getDisplayName());
        }
        holder.gcname.setText(_list.get(position).getGCName());
        // Contacts without a photo get the default avatar, which also clears a bitmap left in a
        // recycled row.
        if (_list.get(position).getPhoto() == null) {
            holder.photo.setImageResource(R.drawable.avatar);
        } else {
            holder.photo.setImageBitmap(_list.get(position).getPhoto());
        }
        // The address counts only if it is non-null and not blank after trimming, so "  " shows
        // the inactive mail icon.
        if (_list.get(position).getEMail() != null && !_list.get(position).getEMail().trim().equals(""))
            holder.email.setImageResource(R.drawable.mail_a);
        else
            holder.email.setImageResource(R.drawable.mail);

        // The flag must equal "1" after trimming: " 1 " lights the icon, while "true" or null do
        // not.
        if (_list.get(position).getHasPhoneNumber() != null && _list.get(position).getHasPhoneNumber().trim().equals("1"))
            holder.phone.setImageResource(R.drawable.festnetz_a);
        else
            holder.phone.setImageResource(R.drawable.festnetz);

        // The same "1" test on the phone flag picks the sms icon.
        if (_list.get(position).getHasPhoneNumber() != null && _list.get(position).getHasPhoneNumber().trim().equals("1"))
            holder.sms.setImageResource(R.drawable.mobil_a);
        else
            holder.sms.setImageResource(R.drawable.mobil);

        holder.id.setText(_list.get(position).getID());

        // Formats dates with the user's locale date setting.
        final java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(_context);

        // Zero means no found date. Any other value is taken as milliseconds since the epoch by
        // DateFormat.format and shown after the found label. The empty text clears a recycled row.
        if (_list.get(position).getFoundDate() != 0)
            holder.found.setText(view.getResources().getText(R.string.gc43_found) + " " + df.format(_list.get(position).getFoundDate()));
        else
            holder.found.setText("");

        // The owner icon shows only for the value 1. INVISIBLE keeps its layout space, so the row
        // does not shift.
        if (_list.get(position).getIsOwner() == 1)
            holder.owner.setVisibility(View.VISIBLE);
        else
            holder.owner.setVisibility(View.INVISIBLE);

        holder.contact.setVisibility(_contactbutton);

        if (_list.get(position).getIsOnline() == 1)
            viewHolder.online.setImageResource(R.drawable.tjh_on);
        else
            viewHolder.online.setImageResource(R.drawable.tjh_off);

        return view;
    }
}
