/*
 * Feeds a list of Contacts into a dialog list, one row per entry, showing the phone number, the
 * phone type and an icon chosen by the call type. Rows are recycled through a holder kept in the
 * view tag, so the child views are looked up only when a row is first inflated.
 */
package com.selvavel.tjhookerlite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlite.R;

import java.util.ArrayList;
import java.util.List;

public class CallDialogArrayAdapter extends BaseAdapter 
{
	private LayoutInflater mInflater;
	private List<Contacts> list;
	
	/**
	 * The list is kept by reference, so changes to it appear once the adapter is notified.
	 */
	public CallDialogArrayAdapter(Context context, ArrayList<Contacts> _arrPublicData)
	{
		mInflater = LayoutInflater.from(context);
		
		this.list = _arrPublicData;
	}
	
	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		// The position serves as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;

		  if (v == null) 
		  {
			   v = mInflater.inflate(R.layout.dialogfragment_phone_entry, null);
			   ViewPhoneHolder viewHolder = new ViewPhoneHolder();
			   viewHolder.phonenumber = (TextView) v.findViewById(R.id.lbl_number_entry);
			   viewHolder.phoneType = (TextView) v.findViewById(R.id.lbl_phonetype_entry);
			   viewHolder.type = (ImageView) v.findViewById(R.id.pic_typ);

			   v.setTag(viewHolder);
		   
		  }
		  
		  // Fields that are null are skipped, so the row keeps whatever its views already showed.
		  ViewPhoneHolder hq = (ViewPhoneHolder) v.getTag();
		  
		  // Phone number
		  if(  list.get(position).getPhoneNumber() != null){
			  hq.phonenumber.setText(list.get(position).getPhoneNumber());
		  }
		  // Type 
		  if(  list.get(position).getPhoneType()  != null){
			  hq.phoneType.setText(list.get(position).getPhoneType());
		  }
		  
		  // Picture
		  if( list.get(position).getCallType()  != null)
		  {
				// Matching is exact and case-sensitive: "Phone", "SMS" and "email" select the
				// three icons, and any other value sets no image.
				if( list.get(position).getCallType().equals("Phone"))
				{
					hq.type.setImageResource(R.drawable.contact_phone);
				}
				else
				{
					if( list.get(position).getCallType().equals("SMS")) 
					{
						hq.type.setImageResource(R.drawable.contact_sms);
					}
					else
					{
						if( list.get(position).getCallType().equals("email") ) 
						{
							hq.type.setImageResource(R.drawable.contact_email);
						}
					}
				}
		  }


		  return v;
	}
	
	/**
	 * Holds a row's three child views, so getView reaches them through the tag instead of
	 * searching again.
	 */
	static class ViewPhoneHolder 
	{
		protected TextView phonenumber;
		protected TextView phoneType;
		protected ImageView type;
		
	}

}
