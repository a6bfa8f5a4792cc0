/*
 * Holds one waypoint's values as a mutable, serializable record: each setter stores its argument
 * unchanged and each getter returns the stored field. Nothing is validated or converted, and no
 * field is checked against another, so fields can be filled in any order.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

public class WayPoint implements java.io.Serializable
{
	/**
	 * Any field that is never set stays null, or 0 for the numeric fields.
	 */
	private String _Code;
	private String _Comment;
	private String _Description;
	private String _GUID;
	private String _GeocacheCode;
	/**
	 * Longitude and latitude are kept as text, so callers must parse them; a string that is not a
	 * number is stored as is.
	 */
	private String _Longitude;
	private String _Latitude;
	private String _Name;
	private String _Type;
	/**
	 * The setter stores the value it is given, with no unit or time zone conversion.
	 */
	private long _UTCEnteredDate;
	/**
	 * This is kept apart from _Type, and nothing here keeps the two consistent.
	 */
	private int _WptTypeID;

	public String getCode()
	{
		return _Code;
	}

	public String getComment()
	{
		return _Comment;
	}

	public String getDescription()
	{
		return _Description;
	}

	public String getGUID()
	{
		return _GUID;
	}

	public String getGeocacheCode()
	{
		return _GeocacheCode;
	}

	public String getLongitude()
	{
		return _Longitude;
	}

	public String getLatitude()
	{
		return _Latitude;
	}

	public String getName()
	{
		return _Name;
	}

	public String getType()
	{
		return _Type;
	}

	public long getUTCEnteredDate()
	{
		return _UTCEnteredDate;
	}

	public int getWptTypeID()
	{
		return _WptTypeID;
	}

	public void setCode(String Code)
	{
		_Code = Code;
	}

	public void setComment(String Comment)
	{
		_Comment = Comment;
	}

	public void setDescription(String Description)
	{
		_Description = Description;
	}

	public void setGUID(String GUID)
	{
		_GUID = GUID;
	}

	public void setGeocacheCode(String GeocacheCode)
	{
		_GeocacheCode = GeocacheCode;
	}

	public void setLatitude(String Latitude)
	{
		_Latitude = Latitude;
	}

	public void setLongitude(String Longitude)
	{
		_Longitude = Longitude;
	}

	public void setName(String Name)
	{
		_Name = Name;
	}

	public void setType(String Type)
	{
		_Type = Type;
	}

	public void setUTCEnteredDate(long UTCEnteredDate)
	{
		_UTCEnteredDate = UTCEnteredDate;
	}

	public void setWptTypeID(int WptTypeID)
	{
		_WptTypeID = WptTypeID;
	}
}
