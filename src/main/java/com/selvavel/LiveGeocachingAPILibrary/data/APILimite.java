/*
 * Holds four string values, set together by the four-argument constructor or one at a time by
 * setters; nothing parses or checks them.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

public class APILimite {

	private String _inHours, _cacheLimit, _liteCacheLimit, _liteInHours;

	/**
	 * Every field stays null until a setter runs.
	 */
	public APILimite() {
	}

	/**
	 * Argument order is cache limit, hours, lite cache limit, lite hours, which is not the field
	 * declaration order.
	 */
	public APILimite(String CacheLimit, String InHours, String LiteCacheLimit, String LiteInHours) {
		_cacheLimit = CacheLimit;
		_inHours = InHours;
		_liteCacheLimit = LiteCacheLimit;
		_liteInHours = LiteInHours;
	}

	public String getCacheLimit() {
		return _cacheLimit;
	}

	public void setCacheLimit(String CacheLimit) {
		_cacheLimit = CacheLimit;
	}

	public String getInHours() {
		return _inHours;
	}

	public void setInHours(String InHours) {
		_inHours = InHours;
	}

	public String getLiteCacheLimit() {
		return _liteCacheLimit;
	}

	public void setLiteCacheLimit(String LiteCacheLimit) {
		_liteCacheLimit = LiteCacheLimit;
	}

	public String getLiteInHours() {
		return _liteInHours;
	}

	public void setLiteInHours(String LiteInHours) {
		_liteInHours = LiteInHours;
	}
}
