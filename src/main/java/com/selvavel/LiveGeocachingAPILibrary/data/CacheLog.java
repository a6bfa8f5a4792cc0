/*
 * Carries a finder name, a long created value and an int owner value, and can be passed through an
 * Android Parcel; CREATOR rebuilds instances through the private Parcel constructor.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CacheLog implements Parcelable {
	private long created;
	private String finder;
	private int isOwner;

	public CacheLog(String finder, long created, int isowner) {
		this.created = created;
		this.finder = finder;
		this.isOwner = isowner;
	}

	/**
	 * Reads string, long, int in exactly the order writeToParcel writes them; changing one side
	 * without the other misreads every later field.
	 */
	private CacheLog(Parcel in) {
		finder = in.readString();
		created = in.readLong();
		isOwner = in.readInt();
	}

	public long getCreated() {
		return created;
	}

	public void SetCreated(long created) {
		this.created = created;
	}

	public String getFinder() {
		return finder;
	}

	public void SetFinder(String finder) {
		this.finder = finder;
	}

	public int getIsOwner() {
		return isOwner;
	}

	public void SetIsOwner(int isOwner) {
		this.isOwner = isOwner;
	}

	@Override
	public int describeContents() {
		// Zero means no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(finder);
		dest.writeLong(created);
		dest.writeInt(isOwner);
	}

	public static final Parcelable.Creator<CacheLog> CREATOR = new Parcelable.Creator<CacheLog>() {
		public CacheLog createFromParcel(Parcel in) {
			return new CacheLog(in);
		}

		public CacheLog[] newArray(int size) {
			return new CacheLog[size];
		}
	};
}
