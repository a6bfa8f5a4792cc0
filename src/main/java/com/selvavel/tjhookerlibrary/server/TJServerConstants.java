/*
 * Holds the absolute server endpoint URLs that the library's server classes post JSON to, all on
 * one host. The private constructor blocks instantiation, so the members are reached only
 * statically. For example, StoreGCMRegIDinDB uses URL_GCMSAVE, StoreUserData uses
 * URL_STORE_CURRENTUSERDATA and TJServerFeedback uses URL_SEND_FEEDBACK.
 */
package com.selvavel.tjhookerlibrary.server;

public class TJServerConstants {

	// Private constructor to prevent instantiation
	private TJServerConstants() { }
	
	/**
	 * One declaration defines all nineteen constants as compile-time String values. Each is a PHP
	 * script path on the same HTTPS host, all under APP_tjhooker/json except the feedback URL,
	 * which sits under APP_feedback/json. Because these are compile-time constants, callers inline
	 * the values when they are compiled, so changing a URL means recompiling those callers.
	 */
	public static final String 	URL_IS_CLIENT_LOCKED = "https://www.appbackend.example/APP_tjhooker/json/tjh_is_client_locked_parser.php", 
								URL_GCMSAVE = "https://www.appbackend.example/APP_tjhooker/json/tjh_clientgcmsave_parser.php",
								URL_SEND_NOTIFICATION = "https://www.appbackend.example/APP_tjhooker/json/tjh_send_notification_neu.php",
								URL_DELETE_NOTIFICATIONBUTTON = "https://www.appbackend.example/APP_tjhooker/json/tjh_delete_notification.php",
								URL_COUNT_NOTIFICATION = "https://www.appbackend.example/APP_tjhooker/json/tjh_count_notification.php",
								URL_SOS_SENDMESSAGE = "https://www.appbackend.example/APP_tjhooker/json/tjh_sosmessage_parser.php",
								URL_SEND_NOTIFICATIONBUTTON = "https://www.appbackend.example/APP_tjhooker/json/tjh_send_notibutton.php",
								URL_SEARCH_NICKNAME = "https://www.appbackend.example/APP_tjhooker/json/tjh_search_client_parser.php",
								URL_GET_CLIENT = "https://www.appbackend.example/APP_tjhooker/json/tjh_get_client_parser.php",
								URL_SAVE_CLIENT = "https://www.appbackend.example/APP_tjhooker/json/tjh_client_parser.php",
								URL_STORE_CURRENTUSERDATA = "https://www.appbackend.example/APP_tjhooker/json/tjh_store_currentuserdata.php",
								URL_GET_NOTIFICATION = "https://www.appbackend.example/APP_tjhooker/json/tjh_get_notification.php",
								URL_GET_NEWS = "https://www.appbackend.example/APP_tjhooker/json/tjh_getnews_parser.php",
								URL_SEARCHALL_NICKNAMES = "https://www.appbackend.example/APP_tjhooker/json/tjh_searchall_gcnames_parser.php",
								URL_GET_REGISTRATIONID = "https://www.appbackend.example/APP_tjhooker/json/tjh_get_registrationid_parser.php",
								URL_SEARCHONLINE = "https://www.appbackend.example/APP_tjhooker/json/tjh_searchonline_parser.php",
								URL_SETONLINE = "https://www.appbackend.example/APP_tjhooker/json/tjh_setonline_parser.php",
								URL_SEND_FEEDBACK ="https://www.appbackend.example/APP_feedback/json/fb_send_feedback_parser.php",
								URL_SEND_SECURITYUSAGE = "https://www.appbackend.example/APP_tjhooker/json/tjh_send_securityusage_parser.php";
}
