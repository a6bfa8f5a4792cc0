/*
 * Builds one list of Contacts entries for a contact id, putting phone numbers or email addresses
 * into the same number and type fields, each tagged with the requested call type.
 */
package com.selvavel.tjhookerlite.contacts;

import android.content.Context;

import com.selvavel.tjhookerlibrary.contacts.ContactManager;
import com.selvavel.tjhookerlibrary.types.Contacts;
import com.selvavel.tjhookerlibrary.types.ContactsPhone;

import java.util.ArrayList;

public class CallDialogArray {

	private ContactManager utils = new ContactManager(); 
	
	/**
	 * callType matches case-sensitively: "Phone" or "SMS" gives numbers, "email" gives addresses;
	 * any other value, including null, returns an empty list.
	 */
	public ArrayList<Contacts> displayContacts(Context ctx, String id,
											   String callType) {

		ArrayList<Contacts> arr = new ArrayList<Contacts>();

        if("Phone".equals(callType)|"SMS".equals(callType)) {
            ArrayList<ContactsPhone> phone = utils.getPhoneNumbers(ctx,
                id);

            for (ContactsPhone item : phone)
            {
                Contacts con = new Contacts();

                con.setPhoneNumber(item.getPhoneNumber());
                con.setPhoneType(item.getPhoneType());
                con.setCallType(callType);
                arr.add(con);
            }
        }
        if("email".equals(callType)){
            ArrayList<Contacts> email = utils.getEMailAdress(ctx, id);
            for (Contacts item : email){
                Contacts con = new Contacts();

                // The address is stored as the phone number and its mail type as the phone type,
                // so callers read both kinds alike.
                con.setPhoneNumber(item.getEMail());
                con.setPhoneType(item.getMailType());
                con.setCallType(callType);
                arr.add(con);
            }
		    }
        return arr;
	}
}
