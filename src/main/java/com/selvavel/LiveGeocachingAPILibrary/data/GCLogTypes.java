/*
 * Bean of six string properties with plain getters and setters and only the default constructor,
 * so each property is null until set. No value is parsed or checked, including the type ID and the
 * two actionable values.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

public class GCLogTypes {

	/**
	 * The type ID is stored as text, so callers comparing it with numbers must convert it
	 * themselves.
	 */
	private String _AdminActionable, _ImageName, _ImageURL, _OwnerActionable, _WptLogTypeId, _WptLogTypeName;

	public String getAdminActionable() {
		return _AdminActionable;
	}

	public void setAdminActionable(String adminActionable) {
		_AdminActionable = adminActionable;
	}

	public String getImageName() {
		return _ImageName;
	}

	public void setImageName(String imageName) {
		_ImageName = imageName;
	}

	public String getImageURL() {
		return _ImageURL;
	}

	public void setImageURL(String imageURL) {
		_ImageURL = imageURL;
	}

	public String getOwnerActionable() {
		return _OwnerActionable;
	}

	public void setOwnerActionable(String ownerActionable) {
		_OwnerActionable = ownerActionable;
	}

	public String getWptLogTypeId() {
		return _WptLogTypeId;
	}

	public void setWptLogTypeId(String wptLogTypeId) {
		_WptLogTypeId = wptLogTypeId;
	}

	public String getWptLogTypeName() {
		return _WptLogTypeName;
	}

	public void setWptLogTypeName(String wptLogTypeName) {
		_WptLogTypeName = wptLogTypeName;
	}
}
