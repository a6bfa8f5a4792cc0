package com.selvavel.tjhookerlibrary.server;

public class TJServerConstants {

	// Private constructor to prevent instantiation
	private TJServerConstants() { }
	
	public static final String 	URL_IS_CLIENT_LOCKED = "http://www.appbackend.example/APP_tjhooker/json/tjh_is_client_locked_parser.php", 
								URL_GCMSAVE = "http://www.appbackend.example/APP_tjhooker/json/tjh_clientgcmsave_parser.php",
								URL_SEND_NOTIFICATION = "http://www.appbackend.example/APP_tjhooker/json/tjh_send_notification_neu.php",
								URL_DELETE_NOTIFICATIONBUTTON = "http://www.appbackend.example/APP_tjhooker/json/tjh_delete_notification.php",
								URL_COUNT_NOTIFICATION = "http://www.appbackend.example/APP_tjhooker/json/tjh_count_notification.php",
								URL_SOS_SENDMESSAGE = "http://www.appbackend.example/APP_tjhooker/json/tjh_sosmessage_parser.php",
								URL_SEND_NOTIFICATIONBUTTON = "http://www.appbackend.example/APP_tjhooker/json/tjh_send_notibutton.php",
								URL_SEARCH_NICKNAME = "http://www.appbackend.example/APP_tjhooker/json/tjh_search_client_parser.php",
								URL_GET_CLIENT = "http://www.appbackend.example/APP_tjhooker/json/tjh_get_client_parser.php",
								URL_SAVE_CLIENT = "http://www.appbackend.example/APP_tjhooker/json/tjh_client_parser.php",
								URL_STORE_CURRENTUSERDATA = "http://www.appbackend.example/APP_tjhooker/json/tjh_store_currentuserdata.php",
								URL_GET_NOTIFICATION = "http://www.appbackend.example/APP_tjhooker/json/tjh_get_notification.php",
								URL_GET_NEWS = "http://www.appbackend.example/APP_tjhooker/json/tjh_getnews_parser.php",
								URL_SEARCHALL_NICKNAMES = "http://www.appbackend.example/APP_tjhooker/json/tjh_searchall_gcnames_parser.php",
								URL_GET_REGISTRATIONID = "http://www.appbackend.example/APP_tjhooker/json/tjh_get_registrationid_parser.php",
								URL_SEARCHONLINE = "http://www.appbackend.example/APP_tjhooker/json/tjh_searchonline_parser.php",
								URL_SETONLINE = "http://www.appbackend.example/APP_tjhooker/json/tjh_setonline_parser.php",
								URL_SEND_FEEDBACK ="http://www.appbackend.example/APP_feedback/json/fb_send_feedback_parser.php",
								URL_SEND_SECURITYUSAGE = "http://www.appbackend.example/APP_tjhooker/json/tjh_send_securityusage_parser.php";
}
