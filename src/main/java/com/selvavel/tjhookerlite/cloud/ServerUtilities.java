package com.selvavel.tjhookerlite.cloud;

import android.content.Context;

import com.selvavel.tjhookerlibrary.server.JSONParser;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Helper class used to communicate with the server.
 */
public final class ServerUtilities {

   private static final int MAX_ATTEMPTS = 5;
   private static final int BACKOFF_MILLI_SECONDS = 2000;
   private static final Random random = new Random();

   /**
    * Register this account/device pair within the server.
    *
    * @param context An Activity/Service context
    * @param regId   The RegID to register
    * @return true if the registration was sent, false otherwise
    */
   public static boolean register(final Context context, final String regId) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("regId", regId);
      // The first wait is 2000 to 2999 ms and doubles after each failed attempt, for example 2500,
      // 5000, 10000 and 20000 ms across the four waits between five attempts.
      long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
      for (int i = 1; i <= MAX_ATTEMPTS; i++) {
         try {
            JSONParser jsonParser = new JSONParser();
            JSONObject json = new JSONObject();
            json.put("clientid",Properties.getServerClientID());
            json.put("gcm_regId",regId);
            jsonParser.sendJson("https://www.app-server.example/APP_tjhooker/json/tjh_clientgcmsave_parser.php",json);
            // The flag is set only after sendJson returns without throwing.
            GCMRegistrar.setRegisteredOnServer(context, true);
            return true;
         } catch (Exception e) {
            // Retries on any error.
            if (i == MAX_ATTEMPTS) {
               // There is no sleep after the last attempt; the method falls through and returns
               // false.
               break;
            }
            try {
               Thread.sleep(backoff);
            } catch (InterruptedException e1) {
               // Interrupted - abort remaining retries.
               Thread.currentThread().interrupt();
               return false;
            }
            // increase backoff exponentially
            backoff *= 2;
         }
      }
      return false;
   }

   /**
    * Marks this device as no longer registered on the server.
    *
    * @param context An Activity/Service context
    * @param regId   The RegID to unregister
    */
   public static void unregister(final Context context, final String regId) {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("regId", regId);
      try {
         // This clears only the local registered flag; nothing is sent to the server, and any
         // exception from it is ignored.
         GCMRegistrar.setRegisteredOnServer(context, false);
      } catch (Exception e) {
      }
   }
}
