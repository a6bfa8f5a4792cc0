/*
 * Mutable bean of ten string properties, each with a getter and setter that store and return the
 * reference unchanged. With no constructor beyond the default, an instance starts with every
 * property null and is filled one field at a time.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

public class AttributeTypes {

	/**
	 * All ten values are Strings, including the ID, the category ID and both option values. No
	 * conversion or validation happens here, so any comparison on them is a text comparison.
	 */
	private String _CategoryID, _Description, _HasNoOption, _HasYesOption, _ID, _IconName, _Name, _NoIconName,
			_NotChosenIconName, _YesIconName;

	public String getCategoryID() {
		return _CategoryID;
	}

	public void setCategoryID(String CategoryID) {
		_CategoryID = CategoryID;
	}

	public String getDescription() {
		return _Description;
	}

	public void setDescription(String description) {
		_Description = description;
	}

	public String getHasNoOption() {
		return _HasNoOption;
	}

	public void setHasNoOption(String hasNoOption) {
		_HasNoOption = hasNoOption;
	}

	public String getHasYesOption() {
		return _HasYesOption;
	}

	public void setHasYesOption(String hasYesOption) {
		_HasYesOption = hasYesOption;
	}

	public String getID() {
		return _ID;
	}

	public void setID(String ID) {
		_ID = ID;
	}

	public String getIconName() {
		return _IconName;
	}

	public void setIconName(String iconName) {
		_IconName = iconName;
	}

	public String getName() {
		return _Name;
	}

	public void setName(String name) {
		_Name = name;
	}

	public String getNoIconName() {
		return _NoIconName;
	}

	public void setNoIconName(String noIconName) {
		_NoIconName = noIconName;
	}

	public String getNotChosenIconName() {
		return _NotChosenIconName;
	}

	public void setNotChosenIconName(String notChosenIconName) {
		_NotChosenIconName = notChosenIconName;
	}

	public String getYesIconName() {
		return _YesIconName;
	}

	public void setYesIconName(String yesIconName) {
		_YesIconName = yesIconName;
	}
}
