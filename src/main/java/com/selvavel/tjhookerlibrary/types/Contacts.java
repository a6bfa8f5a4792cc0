/*
 * Holds one contact's details as plain fields with getters and setters, and lets a contact travel
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * walk the same twenty fields in the same order. The CREATOR connects reading back to that
 * constructor. The photo Bitmap is the one held field that is not parceled, so it stays null on an
 * object rebuilt from a Parcel.
 */
package com.selvavel.tjhookerlibrary.types;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Contacts implements Parcelable {

        private String _ID;     // _ID from contact table
        private String photoID; // Photo_ID
        private String firstName;
        private String lastName;
        private String DisplayName;// Display_Name
        private String gcname; // Nickname
        private String email;
        private String country;
        private String phoneNumber;
        /**
         * Kept as a String rather than a boolean, and parceled with writeString like the other
         * text fields.
         */
        private String hasPhoneNumber;
        private String phoneType;
        private String callType;
        private String lookupKey;
        /**
         * writeToParcel never writes this field, so a copy made through a Parcel loses it and it
         * must be set again after unparceling.
         */
        private Bitmap photo;
        /**
         * Written and read with writeLong and readLong; nothing in this class gives it a unit or
         * range.
         */
        private long foundDate;
        private String ownerName;
        /**
         * isOnline and isOwner are ints, not booleans, parceled with writeInt; the class accepts
         * any int value for either.
         */
        private int isOnline;
        private int isOwner;
        private String _mailType;
        private String _inVisibleGroup;
        private String _sendToVoiceMail;

        public String getDisplayName() {
                return DisplayName;
        }
        public void setDisplayName(String displayName) {
                this.DisplayName = displayName;
        }
        public String getFirstName() {
                return firstName;
        }
        public int getIsOnline() {
                return isOnline;
        }
        public int getIsOwner() {
                return isOwner;
        }
        public String getLookupKey() {
                return lookupKey;
        }
        public void setFirstName(String firstName) {
                this.firstName = firstName;
        }
        public String getLastName() {
                return lastName;
        }
        public void setLastName(String lastName) {
                this.lastName = lastName;
        }
        public String getPhotoID() {
                return photoID;
        }
        public void setPhotoID(String photoID) {
                this.photoID = photoID;
        }
        public String getID() {
                return _ID;
        }
        public void setID(String ID) {
                this._ID = ID;
        }
        public String getGCName() {
                return gcname;
        }
        public String getOwnerName() {
                return ownerName;
        }
        public void setGCName(String name) {
                this.gcname = name;
        }
        public String getPhoneNumber() {
                return phoneNumber;
        }
        public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
        }
        public String getEMail() {
                return email;
        }
        public long getFoundDate() {
                return foundDate;
        }
        public void setEMail(String EMail) {
                this.email = EMail;
        }
        public String getHasPhoneNumber() {
                return hasPhoneNumber;
        }

        public void setHasPhoneNumber(String hasPhoneNumber) {
                this.hasPhoneNumber = hasPhoneNumber;
        }

        public Bitmap getPhoto() {
                return photo;
        }
        public void setPhoto(Bitmap photo) {
                this.photo = photo;
        }
        public void setLookupKey(String lookupKey) {
                this.lookupKey = lookupKey;
        }
        public String getCountry() {
                return country;
        }
        public void setCountry(String country) {
                this.country = country;
        }
        public void setFoundDate(long foundDate) {
                this.foundDate = foundDate;
        }
        public void setOwnerName(String ownerName) {
                this.ownerName = ownerName;
        }
        public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
        }
        public void setIsOwner(int isOwner) {
                this.isOwner = isOwner;
        }
        public void setPhoneType(String phoneType) {
                this.phoneType = phoneType;
        }
        public void setCallType(String callType) {
                this.callType = callType;
        }
        public String getPhoneType() {
                return phoneType;
        }
        public String getCallType() {
                return callType;
        }
        public String getMailType() {
                return _mailType;
        }
        public void setMailType(String mailType) {
                this._mailType = mailType;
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


        /**
         * Returns 0 because none of the written values carries a file descriptor; the Bitmap is
         * the only non-primitive, non-String field and it is not written.
         */
        @Override
        public int describeContents() {
                return 0;
        }

        /**
         * The order of writes is the whole format, since a Parcel stores no field names: each
         * write must match the read at the same position in the private constructor. To add a
         * field, insert it at the same spot in both, for example after callType in each. A null
         * String goes through writeString and comes back as null from readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(_ID);
                dest.writeString(DisplayName);
                dest.writeString(gcname);
                dest.writeString(phoneNumber);
                dest.writeString(email );
                dest.writeString(country);
                dest.writeString(hasPhoneNumber);
                dest.writeString(photoID);
                dest.writeString(firstName);
                dest.writeString(lastName);
                dest.writeString(ownerName);
                // The three numeric fields sit between ownerName and lookupKey; reading them as
                // strings, or in another order, would shift every value read after them.
                dest.writeInt(isOnline);
                dest.writeLong(foundDate);
                dest.writeInt(isOwner);
                dest.writeString(lookupKey);
                dest.writeString(_mailType);
                dest.writeString(_inVisibleGroup);
                dest.writeString(_sendToVoiceMail);
                dest.writeString(phoneType);
                dest.writeString(callType);
        }
        /**
         * Android looks up this public static field by the name CREATOR to rebuild Contacts from a
         * Parcel, so its name and static modifier must stay.
         */
        public static final Parcelable.Creator<Contacts> CREATOR
        = new Parcelable.Creator<Contacts>() {
                public Contacts createFromParcel(Parcel in) {
                        return new Contacts(in);
                }

                // Gives an array of the requested size with every slot null, for callers that
                // unparcel arrays of contacts.
                public Contacts[] newArray(int size) {
                        return new Contacts[size];
                }
        };

        /**
         * Reached only through CREATOR. It reads in exactly the order writeToParcel writes and
         * leaves photo at null.
         */
        private Contacts(Parcel in) {
                _ID = in.readString();
                DisplayName = in.readString();
                gcname = in.readString();
                phoneNumber = in.readString();
                email = in.readString();
                country = in.readString();
                hasPhoneNumber = in.readString();
                photoID = in.readString();
                firstName = in.readString();
                lastName = in.readString();
                ownerName = in.readString();
                isOnline = in.readInt();
                foundDate = in.readLong();
                isOwner = in.readInt();
                lookupKey = in.readString();
                _mailType = in.readString();
                _inVisibleGroup = in.readString();
                _sendToVoiceMail = in.readString();
                phoneType = in.readString();
                callType = in.readString();
        }
        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one;
         * every field starts at null or zero.
         */
        public Contacts() {
        }
}
