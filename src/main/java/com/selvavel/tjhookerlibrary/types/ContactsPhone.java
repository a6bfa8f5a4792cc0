/*
 * Holds one phone contact entry as plain strings that are filled through setters and read back
 * through getters; nothing here checks or converts the values.
 */
package com.selvavel.tjhookerlibrary.types;

public class ContactsPhone {

		private String _ID;     // _ID from contact table
		private String _displayName;// Display_Name
		private String _phoneNumber;
		private String _phoneType;
		private String lookupKey;
		private String _inVisibleGroup;
		private String _sendToVoiceMail;

		/**
		 * Each getter returns the stored reference unchanged, so a field that was never set reads
		 * as null.
		 */
		public String getDisplayName() {
			return _displayName;
		}
		public void setDisplayName(String displayName) {
			this._displayName = displayName;
		}
		public String getID() {
			return _ID;
		}
		public void setID(String ID) {
			this._ID = ID;
		}
		public String getPhoneNumber() {
			return _phoneNumber;
		}
		public void setPhoneNumber(String phoneNumber) {
			this._phoneNumber = phoneNumber;
		}
		public String getPhoneType() {
			return _phoneType;
		}
		public void setPhoneType(String phoneType) {
			this._phoneType = phoneType;
		}
		public String getInVisibleGroup() {
			return _inVisibleGroup;
		}
		public void setInVisibleGroup(String inVisibleGroup) {
			this._inVisibleGroup = inVisibleGroup;
		}
		public String getSendToVoiceMail() {
			return _sendToVoiceMail;
		}
		public void setSendToVoiceMail(String sendToVoiceMail) {
			this._sendToVoiceMail = sendToVoiceMail;
		}
		public String getLookupKey() {
			return lookupKey;
		}
		/**
		 * The parameter has the same name as the field, so the this. prefix is what makes the
		 * assignment reach the field instead of the parameter.
		 */
		public void setLookupKey(String lookupKey) {
			this.lookupKey = lookupKey;
		}
	}
