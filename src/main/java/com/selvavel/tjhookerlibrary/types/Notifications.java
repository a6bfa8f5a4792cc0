/*
 * Plain holder for one notification record with a title, date, names, contact details, an ID, two
 * int fields and a notice text. Every field is set and read through paired accessors, with no
 * checks or conversions.
 */
package com.selvavel.tjhookerlibrary.types;

public class Notifications {
	
	private String _title;
	private String _date;
	private String _gcname;
	private String _lastname;
	private String _firstname;
	private String _email;
	private String _telephone;
	private String _id;
	/**
	 * The int fields default to 0 until set, while the string fields default to null.
	 */
	private int _inquiry;
	private int _accepted;
	/**
	 * Read and written by getAcceptDate and setAcceptDate, whose names differ from the field's.
	 */
	private String _accepteddate;
	private String _noticetext;
	
	public int getInquiry() {
		return _inquiry;
	}
	public void setInquiry(int inquiry) {
		_inquiry = inquiry;
	}
	public int getAccepted() {
		return _accepted;
	}
	public void setAccepted(int accepted) {
		_accepted = accepted;
	}

	/**
	 * This is the only setter for the notice text, so the field stays null unless it is called.
	 */
	public void setNoticeText(String noticetext) {
		_noticetext  = noticetext;
	}

	
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		_title = title;
	}
	public String getDate() {
		return _date;
	}
	public void setDate(String date) {
		_date = date;
	}

	
	public String getAcceptDate() {
		return _accepteddate;
	}
	
	public String getNoticeText() {
		return _noticetext;
	}
	
	public void setAcceptDate(String acceptdate) {
		_accepteddate = acceptdate;
	}

	public String getGCName() {
		return _gcname;
	}
	public void setGCName(String gcname) {
		_gcname = gcname;
	}
	public String getFirstName() {
		return _firstname;
	}
	public void setFirstName(String firstname) {
		_firstname = firstname;
	}
	public String getLastName() {
		return _lastname;
	}
	public void setLastName(String lastname) {
		_lastname = lastname;
	}
	public String getID() {
		return _id;
	}
	public void setID(String id) {
		_id = id;
	}
	public String getEmail() {
		return _email;
	}
	public void setEmail(String email) {
		_email = email;
	}
	public String getTelephone() {
		return _telephone;
	}
	public void setTelephone(String telephone) {
		_telephone = telephone;
	}	
}
