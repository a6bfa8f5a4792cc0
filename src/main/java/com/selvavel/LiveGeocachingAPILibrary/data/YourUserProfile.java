/*
 * Holds a user profile as plain fields behind getters and setters, with no parsing or checks. An
 * object starts with null strings and zero numbers and is filled field by field through the
 * setters. Point totals and percentages are kept as strings, while counts, status code and last
 * visit are numbers.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

/**
 * 
 * UserProfile
 */
public class YourUserProfile
{
	/**
	 * Point values are strings, so a caller must parse them before doing any arithmetic and handle
	 * null when they were never set.
	 */
	private String _PercentCompleteTowardsNextPoint;
	private String _TotalPoints;
	private String _TotalUntilNextPoint;
	private String _MemberType;
	private String _MemberTypeName;
	/**
	 * Read through getGUID and written through setGUUID; both names reach this one field.
	 */
	private String _GUUID;
	private String _PointsAvailable;

// String
	private String _Url;
	private String _Username;
	private String _status;
	/**
	 * Stays 0 until SetLastVisit is called.
	 */
	private long _lastVisit;

// Int

	private int _statuscode;
	private int _FindCount;
	private int _HideCount;

	public String getPercentCompleteTowardsNextPoint()
	{
		return _PercentCompleteTowardsNextPoint;
	}

	public String getGUID()
	{
		return _GUUID;
	}

	public String getPointsAvailable()
	{
		return _PointsAvailable;
	}

	public String getTotalPoints()
	{
		return _TotalPoints;
	}

	public String getTotalUntilNextPoint()
	{
		return _TotalUntilNextPoint;
	}

	public String getMemberType()
	{
		return _MemberType;
	}

	public String getMemberTypeName()
	{
		return _MemberTypeName;
	}

	public long getLastVisit()
	{
		return _lastVisit;
	}

	public String getStatus()
	{
		return _status;
	}

	public int getStatusCode()
	{
		return _statuscode;
	}

	public void setPercentCompleteTowardsNextPoint(String PercentCompleteTowardsNextPoint)
	{
		_PercentCompleteTowardsNextPoint = PercentCompleteTowardsNextPoint;
	}

	public void setGUUID(String GUUID)
	{
		_GUUID = GUUID;
	}

	public void setPointsAvailable(String PointsAvailable)
	{
		_PointsAvailable = PointsAvailable;
	}

	public void setTotalPoints(String TotalPoints)
	{
		_TotalPoints = TotalPoints;
	}

	public void setTotalUntilNextPoint(String TotalUntilNextPoint)
	{
		_TotalUntilNextPoint = TotalUntilNextPoint;
	}

	public void setMemberType(String MemberType)
	{
		_MemberType = MemberType;
	}

	public void setMemberTypeName(String MemberTypeName)
	{
		_MemberTypeName = MemberTypeName;
	}

	public String GetAvatarUrl()
	{
		return _Url;
	}

	public void SetAvatarUrl(String AvatarUrl)
	{
		_Url = AvatarUrl;
	}

	public String GetUsername()
	{
		return _Username;
	}

	public void SetUsername(String Username)
	{
		_Username = Username;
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

	public void SetLastVisit(long t)
	{
		_lastVisit = t;
	}

	public void SetStatus(String Status)
	{
		_status = Status;
	}

	public void SetStatusCode(int StatusCode)
	{
		_statuscode = StatusCode;
	}
}
