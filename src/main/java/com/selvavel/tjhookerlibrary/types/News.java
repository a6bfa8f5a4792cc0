/*
 * Plain holder for a news item's title, text and date, all kept as strings with no parsing; unset
 * fields read as null.
 */
package com.selvavel.tjhookerlibrary.types;

public class News {
	
	private String _title;
	private String _news;
	private String _date;
	
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		_title = title;
	}
	public String getNews() {
		return _news;
	}
	public void setNews(String news) {
		_news = news;
	}

	public String getDate() {
		return _date;
	}
	public void setDate(String date) {
		_date = date;
	}
	

}
