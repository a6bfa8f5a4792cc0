/*
 * Shows a dialog for one contact with its user name, its stored nickname and a photo, plus two
 * buttons. One button opens MainEditGCNickNameActivity for a result, and onActivityResult hands
 * the returned nickname to the registered listener and refreshes the label. The other button opens
 * the system contacts editor for the same contact. The inflated view and the nickname are kept in
 * fields so the click handlers and the result callback can still reach them after onCreateView
 * returns.
 */
package com.selvavel.tjhookerlite.dialogfragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.types.GCNickname;
import com.selvavel.tjhookerlite.MainEditGCNickNameActivity;
import com.selvavel.tjhookerlite.R;

public class EditContactsDialog extends DialogFragment {
	
	private GCNickname nickname;
	private String comingfrom;
	// 1. Defines the listener interface with a method passing back data result.
	public interface EditNameDialogListener {
	    void onFinishEditDialog(String gcname);
	}	

	/**
	 * Must be set through setListener before a result comes back, since onActivityResult calls it
	 * without a null check.
	 */
	private EditNameDialogListener mListener;
	private View view;
	public void setListener( EditNameDialogListener listener ) {
	     this.mListener = listener;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, leaves both the listener and the label
		// untouched.
		if (resultCode == (Activity.RESULT_OK)) {
			mListener.onFinishEditDialog(data.getStringExtra("GCNickname"));
			TextView tv1 = (TextView) view.findViewById(R.id.lbl_gcname);
			tv1.setText(data.getStringExtra("GCNickname"));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fragment must have been given an arguments bundle that holds a nickname, because its
		// text is read just below.
		nickname = getArguments().getParcelable("GCNickname");
		final String username = getArguments().getString("username");
		final Bitmap photo = getArguments().getParcelable("Photo");
		comingfrom = getArguments().getString("comingfrom");
		
		view = inflater.inflate(R.layout.dialogfragment_edit_contacts,container);
		TextView tv = (TextView) view.findViewById(R.id.lbl_your_name);
		tv.setText(username);
		tv = (TextView) view.findViewById(R.id.lbl_gcname);
		tv.setText(nickname.getGCNickName());
		
		ImageView iv = (ImageView)view.findViewById(R.id.dfcontacts_photo);
		if (photo!=null) { 
			iv.setImageBitmap(photo);
		} else {
			// Without a photo argument the bundled avatar drawable is shown instead.
			iv.setImageResource(R.drawable.avatar);
		} 
	
		
		Button showButton = (Button) view.findViewById(R.id.dfcontacts_nickname);
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	// Passes a fresh GCNickname built from the ID, name and lookup key rather than the
		    	// field itself.
		    	GCNickname nick = new GCNickname(nickname.getID(), nickname.getGCNickName(),nickname.getLookupKey());
		    	Intent i = new Intent(getActivity(), MainEditGCNickNameActivity.class);
		    	i.putExtra("GCNickname",nick);
		    	i.putExtra("username", username);
				// Started from the fragment with request code 0, so the result is delivered to
				// this fragment's onActivityResult.
				startActivityForResult(i, 0);
				// Only when the dialog was opened from settings does it close straight after the
				// editor starts; comingfrom must not be null here.
				if (comingfrom.equals("settings")) {
					dismiss();
				}
			}
			
		});
		
		
		Button contact = (Button) view.findViewById(R.id.dfcontacts_contact);
		contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
	            Intent intent = new Intent(Intent.ACTION_EDIT);
	            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, nickname.getID());
	            intent.setData(uri);
	            startActivity(intent);
			}
		});
		return view;
	}
	
	
}
