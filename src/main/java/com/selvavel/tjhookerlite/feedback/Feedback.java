package com.selvavel.tjhookerlite.feedback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.server.JSONParser;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Sendet Rückmeldungen an den Server!
 *
 *
 */
public class Feedback {

  /**
   * Sendet die Feedback-Informationen an den Server.
   *
   * @param con Der Kontext der Aktivität.
   * @param thema Das Thema der Feedback-Nachricht.
   * @param email Die Email-Adresse die zurück gesendet werden soll.
   * @param text Der Text der Feedback-Nachricht.
   * @param programname Der Name des Programms.
   * @param GCName Der GC-Name.
   *
   * @throws Exception Fehler beim senden der Feedback-Informationen.
   */
  public void sendFeedback(Context con, int thema, String email, String text, String programname, String GCName) throws
          Exception {

    PackageInfo pInfo;
    String version = "";
    try {
      pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // version not found
    }

    JSONObject object = new JSONObject();
    try {

      object.put("progname", programname);
      object.put("architecture", System.getProperty("os.arch"));
      object.put("android_version", System.getProperty("os.version"));
      object.put("android_sdk", Build.VERSION.SDK);
      object.put("android_release", Build.VERSION.RELEASE);
      object.put("display", Build.DISPLAY);
      object.put("model", Build.MODEL);
      object.put("memory", SystemInformation.getMemoryInfo(con));
      object.put("gcname", GCName);
      object.put("thema", thema);
      object.put("version", version);
      object.put("language", Locale.getDefault().getDisplayLanguage());
      object.put("emailadress", email);
      object.put("textmessage", text);
      object.put("system", "Android");

      JSONParser parser = new JSONParser();
      // Daten an den Server senden
      parser.sendJson("https://www.feedback-server.example/APP_feedback/json/fb_send_feedback_parser.php", object);


    } catch (Exception ex) {
      Log.e(programname, "TJServerFeedback->sendFeedback: " + ex.getLocalizedMessage());
      throw new Exception(ex);
    }
  }

}
