/*
 * Holds one geocache log entry as plain fields and carries it between Android components through
 * the Parcelable protocol. Getters and setters read and write each field directly. writeToParcel
 * flattens every field, then the image list, in a fixed order. The private Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Any field that is added or moved
 * must be changed in both places, or every later value is read from the wrong position.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * GeocacheLog
 */
public class UsersGeocacheLogs implements Parcelable
{

	/**
	 * These identifiers and texts stay null until a constructor, a setter or a parcel fills them.
	 */
	private String _CacheCode;
	private String _Code;
	private String _Finder;
	private String _FinderID;
	private String _UserName;
	private String _LogText;
	private String _WptLogTypeName;

	private String _Url;
// int
	private int _FindCount;
	private int _HideCount;
	/**
	 * These are kept as ints and written with writeInt; the class gives no meaning to particular
	 * values.
	 */
	private int _IsApproved;
	private int _IsArchived;
	private int _LogIsEncoded;
	private int _WptLogTypeId;
// long
	private long _UTCCreateDate;
	private long _VisitDate;

// Array
	private ArrayList<LogImages> images;

	/**
	 * Fills only the three codes; every other field keeps its default of null or 0.
	 */
	public UsersGeocacheLogs(String _cashecode, String _code, String _finder)
	{
		_CacheCode = _cashecode;
		_Code = _code;
		_Finder = _finder;
	}

	public UsersGeocacheLogs()
	{

	}

	/**
	 * Reads strings, ints and longs in exactly the sequence writeToParcel writes them; one
	 * mismatch shifts every read after it.
	 */
	private UsersGeocacheLogs(Parcel in)
	{
		_CacheCode = in.readString();
		_Code = in.readString();
		_Finder = in.readString();
		_FinderID = in.readString();
		_FindCount = in.readInt();
		_HideCount = in.readInt();
		_UserName = in.readString();
		_IsApproved = in.readInt();
		_IsArchived = in.readInt();
		_LogIsEncoded = in.readInt();
		_LogText = in.readString();
		_WptLogTypeId = in.readInt();
		_WptLogTypeName = in.readString();
		_UTCCreateDate = in.readLong();
		_Url = in.readString();
		_VisitDate = in.readLong();
		// A fresh list is needed because readList appends into the list it is given. This class's
		// loader is passed so the LogImages entries can be rebuilt.
		images = new ArrayList<LogImages>();
		in.readList(images, getClass().getClassLoader());
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object.
	 */
	public ArrayList<LogImages> GetImages()
	{
		return images;
	}

	/**
	 * Keeps the given reference rather than a copy; null is accepted.
	 */
	public void SetImages(ArrayList<LogImages> _Images)
	{
		images = _Images;
	}

	public String getCacheCode()
	{
		return _CacheCode;
	}

	public void SetCacheCode(String CacheCode)
	{
		_CacheCode = CacheCode;
	}

	public String getCode()
	{
		return _Code;
	}

	public void SetCode(String Code)
	{
		_Code = Code;
	}

	public String getFinder()
	{
		return _Finder;
	}

	public void SetFinder(String Finder)
	{
		_Finder = Finder;
	}

	public String getFinderID()
	{
		return _FinderID;
	}

	public void SetFinderID(String FinderID)
	{
		_FinderID = FinderID;
	}

	public String getUserName()
	{
		return _UserName;
	}

	public void SetUserName(String UserName)
	{
		_UserName = UserName;
	}

	public String getLogText()
	{
		return _LogText;
	}

	public void SetLogText(String LogText)
	{
		_LogText = LogText;
	}

	public String getWptLogTypeName()
	{
		return _WptLogTypeName;
	}

	public void SetWptLogTypeName(String WptLogTypeName)
	{
		_WptLogTypeName = WptLogTypeName;
	}

	public String getUrl()
	{
		return _Url;
	}

	public void SetUrl(String _url)
	{
		_Url = _url;
	}

	public int getFindCount()
	{
		return _FindCount;
	}

	public void SetFindCount(int FindCount)
	{
		_FindCount = FindCount;
	}

	public int getHideCount()
	{
		return _HideCount;
	}

	public void SetHideCount(int HideCount)
	{
		_HideCount = HideCount;
	}

	public int getIsApproved()
	{
		return _IsApproved;
	}

	public void SetIsApproved(int IsApproved)
	{
		_IsApproved = IsApproved;
	}

	public int getIsArchived()
	{
		return _IsArchived;
	}

	public void SetIsArchived(int IsArchived)
	{
		_IsArchived = IsArchived;
	}

	public int getLogIsEncoded()
	{
		return _LogIsEncoded;
	}

	public void SetLogIsEncoded(int LogIsEncoded)
	{
		_LogIsEncoded = LogIsEncoded;
	}

	public int getWptLogTypeId()
	{
		return _WptLogTypeId;
	}

	public void SetWptLogTypeId(int WptLogTypeId)
	{
		_WptLogTypeId = WptLogTypeId;
	}

	public long getUTCCreateDate()
	{
		return _UTCCreateDate;
	}

	public void SetUTCCreateDate(long UTCCreateDate)
	{
		_UTCCreateDate = UTCCreateDate;
	}

	public long getVisitDate()
	{
		return _VisitDate;
	}

	public void SetVisitDate(long VisitDate)
	{
		_VisitDate = VisitDate;
	}

	/**
	 * Returns 0 because the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(_CacheCode);
		dest.writeString(_Code);
		dest.writeString(_Finder);
		dest.writeString(_FinderID);
		dest.writeInt(_FindCount);
		dest.writeInt(_HideCount);
		dest.writeString(_UserName);
		dest.writeInt(_IsApproved);
		dest.writeInt(_IsArchived);
		dest.writeInt(_LogIsEncoded);
		dest.writeString(_LogText);
		dest.writeInt(_WptLogTypeId);
		dest.writeString(_WptLogTypeName);
		dest.writeLong(_UTCCreateDate);
		dest.writeString(_Url);
		dest.writeLong(_VisitDate);
		// The list is written last and read last, and its entries must be types that
		// Parcel.writeList can write.
		dest.writeList(images);
	}

	/**
	 * Android finds this static field by name to rebuild objects from a parcel, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<UsersGeocacheLogs> CREATOR = new Parcelable.Creator<UsersGeocacheLogs>()
																		{
																			@Override
																			public UsersGeocacheLogs createFromParcel(
																					Parcel in)
																			{

																				return new UsersGeocacheLogs(in);
																			}

																			@Override
																			public UsersGeocacheLogs[] newArray(int size)
																			{
																				// Gives an array of nulls of the requested size for
																				// Android to fill.
																				return new UsersGeocacheLogs[size];
																			}
																		};
}
