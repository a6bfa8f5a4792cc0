/*
 * Holds a single nickname entry, not a list: addNickname overwrites all three fields at once and
 * clear resets them.
 */
package com.selvavel.tjhookerlibrary.types;

public class TJNicknames {
	/**
	 * All three fields start as empty strings rather than null, and clear restores that state.
	 */
	private String _nickid ="";
	private String _nickname="";
	private String _lookupkey= "";

	public TJNicknames() {}


	public String getTJNickId() {
		return _nickid;
	}
	public void setTJNickId(String nickid) {
		_nickid = nickid;
	}
	
	public String getNickname() {
		return _nickname;
	}
	public void setNickname(String nickname) {
		_nickname = nickname;
	}

	public String getLookupKey() {
		return _lookupkey;
	}
	public void setLookupKey(String LookupKey) {
		_lookupkey = LookupKey;
	}

	
	/**
	 * Replaces the current values instead of appending, so an earlier entry is lost.
	 */
	public void addNickname(String nickid, String nickname, String LookupKey) {
		_nickid = nickid;
		_nickname = nickname;
		_lookupkey = LookupKey;
	}
	
	public void clear() {
		_nickid ="";
		_nickname="";
		_lookupkey= "";
	}
}
