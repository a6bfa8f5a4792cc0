/*
 * Turns a ContactsContract phone type code into a short English label for display.
 */
package com.selvavel.tjhookerlibrary.types;

import android.provider.ContactsContract;

public class PhoneTypes {
	
	/**
	 * Nine codes get their own label. Any other int falls to "Other", whether it is TYPE_OTHER,
	 * TYPE_CUSTOM, TYPE_ASSISTANT or a value outside the platform constants, so the result is
	 * never null or empty.
	 */
	public static String GetPhoneType(int typeID) {
		// This empty start value never reaches the caller, because every branch, the default
		// included, assigns a label.
		String sType = "";
		
		switch (typeID) {
				case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
					sType = "Home";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
					sType = "Mobile";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
					sType = "Work";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
					sType = "Fax work";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
					sType = "Fax home";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
					sType = "Pager";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
					sType = "Work mobile";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
					sType = "Company main";
					break;
				case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
					sType = "Car";
					break;
				default:
					sType = "Other";
					break;					
			}	
		
		return sType;
	}
}
