/*
 * Holds one mutable record of a nickname id and name, a creation time, a finder and some contact
 * details. Every String starts empty, the numbers start at zero and the photo starts null, so the
 * String getters return "" rather than null until a setter passes null. Beyond getters and
 * setters, the only behaviour is a partial reset.
 */
package com.selvavel.tjhookerlibrary.types;

import android.graphics.Bitmap;

public class TJCacheLogInfo {
	private String _nickid ="";
	private String _nickname="";
	private long _created= 0;
	private String _finder="";
	private String _username = "";
	private String _email="";
	private Bitmap _photo = null;
	private String _hasPhoneNumber= "";
	private String _owner = "";
	/**
	 * An int flag rather than a boolean; clear() sets it back to 0.
	 */
	private int _isOwner = 0;
	private long _founddate =0;

	public TJCacheLogInfo() {}

	/**
	 * Fills only the four given fields; the rest keep their defaults, so getEmail() returns "" and
	 * getPhoto() returns null.
	 */
	public TJCacheLogInfo(String nickid, String nickname, long created, String finder) {
		_nickid = nickid;
		_nickname =  nickname;
		_created=  created;
		_finder =  finder;
	}

	public String getTJNickId() {
		return _nickid;
	}
	public void setTJNickId(String nickid) {
		_nickid = nickid;
	}
	
	public String getOwner() {
		return _owner;
	}
	public void setOwner(String owner) {
		_owner = owner;
	}

	public long getFoundDate() {
		return _founddate;
	}
	public void setFoundDate(long founddate) {
		_founddate = founddate;
	}

	public String getUsername() {
		return _username;
	}
	public void setUsername(String username) {
		_username = username;
	}
	
	public String getNickname() {
		return _nickname;
	}
	public void setNickname(String nickname) {
		_nickname = nickname;
	}

	public String getEmail() {
		return _email;
	}
	public void setEmail(String email) {
		_email = email;
	}
	public String getHasPhoneNumber() {
		return _hasPhoneNumber;
	}
	public void setHasPhoneNumber(String hasPhoneNumber) {
		_hasPhoneNumber = hasPhoneNumber;
	}
	public Bitmap getPhoto() {
		return _photo;
	}
	public void setPhoto(Bitmap photo) {
		_photo = photo;
	}
	public void setIsOwner(int isowner) {
		_isOwner = isowner;
	}
	public int getIsOwner() {
		return _isOwner;
	}
	public long getCreated() {
		return _created;
	}
	public void setCreated(long created) {
		_created = created;
	}
	public String getFinder() {
		return _finder;
	}
	public void setFinder(String finder) {
		_finder = finder;
	}
	
	/**
	 * Resets only nick id, nickname, created, finder and isOwner. Username, email, photo,
	 * hasPhoneNumber, owner and foundDate keep their values, so an object reused after clear()
	 * carries those over unless they are set again.
	 */
	public void clear() {
		_nickid ="";
		_nickname="";
		_created= 0;
		_finder="";
		_isOwner = 0;
	}	
}
