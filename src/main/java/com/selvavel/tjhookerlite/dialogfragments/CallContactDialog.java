/*
 * Shows a contact's name, GC nickname and photo in a dialog without a title, with three buttons
 * that fill a list with the contact's phone, SMS or mail entries as loaded by CallDialogArray.
 * Tapping an entry starts a call, SMS or mail intent with that entry's value and closes the
 * dialog. The arguments must hold a GCNickname parcelable and may hold a Photo bitmap and a
 * username.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.adapter.CallDialogArrayAdapter;
import com.selvavel.tjhookerlite.contacts.CallDialogArray;

import java.util.ArrayList;

/**
 * Anrufen, SMS oder Mail an einen Kontakt: zeigt seine Nummern oder Adressen und startet den Intent
 */
public class CallContactDialog extends DialogFragment {
	/**
	 * Starts empty, so the list shows nothing until a button is pressed. Each button replaces this
	 * list together with the adapter, which keeps list positions and entries in step.
	 */
	private ArrayList<Contacts> entries = new ArrayList<Contacts>();
	private ListView list;
	private String contactId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before the dialog's content is set, so this call comes
		// first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		GCNickname nickname = getArguments().getParcelable("GCNickname");
		Bitmap photo = getArguments().getParcelable("Photo");
		contactId = nickname.getID();
		View view = inflater.inflate(R.layout.dialogfragment_call_contact, container);
		((TextView) view.findViewById(R.id.lbl_your_name)).setText(getArguments().getString("username"));
		((TextView) view.findViewById(R.id.lbl_gcname)).setText(nickname.getGCNickName());
		ImageView iv = (ImageView) view.findViewById(R.id.dfcontacts_photo);
		if (photo != null)
			iv.setImageBitmap(photo);
		else
			iv.setImageResource(R.drawable.avatar);

		list = (ListView) view.findViewById(R.id.dfcall_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Contacts entry = entries.get(position);
				Intent intent;
				// Any call type other than Phone or SMS, email included, builds a mailto address
				// from the value kept in the phone number field. For example, after the SMS
				// button, tapping an entry gives smsto: followed by its number.
				if ("Phone".equals(entry.getCallType()))
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entry.getPhoneNumber()));
				else if ("SMS".equals(entry.getCallType()))
					intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + entry.getPhoneNumber()));
				else
					intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + entry.getPhoneNumber()));
				startActivity(intent);
				dismiss();
			}
		});
		view.findViewById(R.id.dfcall_phone).setOnClickListener(show("Phone"));
		view.findViewById(R.id.dfcall_sms).setOnClickListener(show("SMS"));
		view.findViewById(R.id.dfcall_email).setOnClickListener(show("email"));
		return view;
	}

	/** Zeigt die Nummern (Phone, SMS) oder Mailadressen (email) des Kontakts */
	private OnClickListener show(final String callType) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				entries = new CallDialogArray().displayContacts(getActivity(), contactId, callType);
				list.setAdapter(new CallDialogArrayAdapter(getActivity(), entries));
			}
		};
	}
}
