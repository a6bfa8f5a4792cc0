/*
 * Carries a nickname with an ID and a lookup key, and implements Parcelable so instances can be
 * flattened into an Android Parcel and rebuilt from it through CREATOR and the private Parcel
 * constructor.
 */
package com.selvavel.tjhookerlibrary.types;

import android.os.Parcel;
import android.os.Parcelable;

public class GCNickname implements Parcelable {

	private String _ID;     // _ID from contact table
	private String gcNickName;  
	private String lookupkey;
	
	public String getGCNickName() {
		return gcNickName;
	}
	public void setGCNickName(String gcNickName) {
		this.gcNickName = gcNickName;
	}
	public String getID() {
		return _ID;
	}
	public void setID(String ID) {
		this._ID = ID;
	}
	public String getLookupKey() {
		return lookupkey;
	}
	public void setLookupKey(String lookupkey) {
		this.lookupkey = lookupkey;
	} 

	public int describeContents() {
		return 0;
	}
	/**
	 * Writes _ID, gcNickName and lookupkey in that order; the private constructor reads them back
	 * in the same order, so adding or reordering a field means changing both methods together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_ID);
		dest.writeString(gcNickName);
		dest.writeString(lookupkey);
	}
	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild instances;
	 * newArray supplies a typed array of the requested size.
	 */
	public static final Parcelable.Creator<GCNickname> CREATOR
	= new Parcelable.Creator<GCNickname>() {
		public GCNickname createFromParcel(Parcel in) {
			return new GCNickname(in);
		}

		public GCNickname[] newArray(int size) {
			return new GCNickname[size];
		}
	};
	
	private GCNickname(Parcel in) {
		_ID = in.readString();
		gcNickName = in.readString();
		lookupkey = in.readString();
	}
	
	public GCNickname(String ID, String gcNickname, String lookupKey) {
		_ID = ID;
		gcNickName = gcNickname;
		lookupkey = lookupKey;
	}
	/**
	 * Leaves all three fields null.
	 */
	public GCNickname() {
	
	}
}
