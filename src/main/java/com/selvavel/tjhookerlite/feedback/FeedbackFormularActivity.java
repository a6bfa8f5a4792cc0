package com.selvavel.tjhookerlite.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.selvavel.tjhookerlibrary.general.Dialogs;
import com.selvavel.tjhookerlibrary.general.general;
import com.selvavel.tjhookerlibrary.sendlogs.LogCollector;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity zum Senden einer Feedback-Nachricht.
 *
 *
 */
public class FeedbackFormularActivity extends ActionBarActivity {
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  private static Resources res;
  private Activity _activity;
  private Context _con;
  private Spinner SpinnerMail;
  private String _email;
  private String _text;
  private int _thema;
  private LogCollector mLogCollector;
  private SharedPreferences settings;
  private Thread thread;
  private boolean pdIsShow = false;
  private ProgressDialog prog = null;
  private String errormessage = "";
  /**
   * Created on the UI thread, so it runs there. The worker sends 0 on success, which closes the
   * form, and 1 on failure, which shows errormessage.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {

      // The dialog is dismissed only if it was shown. pdIsShow is never reset, so later messages
      // dismiss the same dialog again.
      if (pdIsShow) {
        prog.dismiss();
      }

      switch (msg.what) {
        case (1):
          // The worker writes errormessage before it sends message 1, so the text is already set
          // when this runs.
          Dialogs.helpDialog(_activity, res.getString(R.string.error_title), errormessage, res.getDrawable(
                  R.drawable.indicator_input_error));
          return; // the form stays open with the error
      }
      finish();
    }
  };

  /**
   * Erzeugt die Activity!
   *
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedbackformular);

    _con = this;
    _activity = this;
    res = getBaseContext().getResources();
    mLogCollector = new LogCollector(this);

    // Toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionbar = getSupportActionBar();
      actionbar.setDisplayShowTitleEnabled(false);
      actionbar.setDisplayHomeAsUpEnabled(true);
      actionbar.setDisplayShowHomeEnabled(true);
      actionbar.setTitle(R.string.app_name2);
    }

    settings = PreferenceManager.getDefaultSharedPreferences(this);

    // Die Adview-Werbung anzeigen
    AdView adView = (AdView) this.findViewById(R.id.adView1);

    // Ads are hidden only when the stored product id matches this one, ignoring case. A missing
    // preference reads as "", so ads load.
    if (!settings.getString("InAppProduct_ADS", "").toUpperCase().equals(
            "com.selvavel.tjhookerlite_werbung_1".toUpperCase())) {

      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);

    } else {
      adView.setVisibility(View.GONE);
    }

    int Position = 0;

    // Spinner mit Email-Adressen
    List<String> list = new ArrayList<>();
    String possibleMail = "";

    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    AccountManager accountManager = AccountManager.get(_con);
    Account[] accounts = accountManager.getAccounts();
    // Nach email addressen suchen
    for (Account account : accounts) {
      // Only account names that look like email addresses are offered. Several account types can
      // share one address, so repeats are skipped.
      if (emailPattern.matcher(account.name).matches()) {
        possibleMail = account.name;
        // Wenn Mail Adresse nicht in der Liste, dann wird sie hinzugefügt.
        if (!list.contains(possibleMail)) {
          list.add(possibleMail);
        }
      }
    }

    SpinnerMail = (Spinner) findViewById(R.id.feedback_email);
    ArrayAdapter<String> adapterMail = new ArrayAdapter<>(_con, R.layout.spinner_style, list);
    adapterMail.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    SpinnerMail.setAdapter(adapterMail);
    // Position 0 is the first address. With no matching account the list is empty, nothing is
    // selected and getSelectedItem() returns null.
    SpinnerMail.setSelection(Position);

    Spinner SpinnerLetters = (Spinner) findViewById(R.id.spinner_feedback);
    // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.feedback, R.layout.spinner_style);
    // Specify the layout to use when the list of choices appears
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Apply the adapter to the spinner
    SpinnerLetters.setAdapter(adapter);
  }

  /**
   * Beendet diese Activity!<BR> OnClick-Event der gleichnamigen ImageView
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void PressTitleBackButton_Click(View view) {
    finish();
  }

  /**
   * Sendet eine Feedback-Nachricht an den Developer!<BR> OnClick-Event der gleichnamigen ImageView
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void PressDoneButton_Click(View view) {

    // Ohne Konto auf dem Gerät ist keine Email-Adresse ausgewählt
    Object selectedMail = ((Spinner) findViewById(R.id.feedback_email)).getSelectedItem();
    _email = selectedMail == null ? "" : selectedMail.toString();
    _text = ((EditText) findViewById(R.id.feedback_text)).getText().toString();
    // This is an index into R.array.feedback. Only topic 0 gets the log attached.
    _thema = ((Spinner) findViewById(R.id.spinner_feedback)).getSelectedItemPosition();

    // If the address or the text is empty, nothing is sent and no message is shown.
    if (!general.isEmpty(_email) && !general.isEmpty(_text)) {
      // The progress dialog is indeterminate and cannot be cancelled, so the user waits for the
      // worker's result.
      prog = ProgressDialog.show(this, res.getString(R.string.feedback_dlgtitle), "", true, false);
      prog.setMessage(res.getString(R.string.feedback_dlgtext));
      pdIsShow = true;

      thread = new Thread() {
        @Override
        public void run() {

          Feedback fd = new Feedback();
          try {

            if (_thema == 0) {
              // Sende den Log-Anhang
              mLogCollector.collect("TJHookerLite");
              String mLog = mLogCollector.createLog("Start logfile");
              // getBytes() encodes with the platform default charset, and the bytes are then
              // decoded as UTF-8. An encoding exception lands in the catch below.
              String strLog = new String(mLog.getBytes(), "UTF-8");
              // The two separators leave a blank line between the user's text and the log.
              fd.sendFeedback(_con, _thema, _email, new String(_text.getBytes(), "UTF-8") + FeedbackFormularActivity.LINE_SEPARATOR + FeedbackFormularActivity.LINE_SEPARATOR + strLog, "TJHookerLite", Properties.getGCName());
            } else {
              fd.sendFeedback(_con, _thema, _email, new String(_text.getBytes(), "UTF-8"), "TJHookerLite", Properties.getGCName());
            }

            // Message 0 makes the handler close the activity.
            handler.sendEmptyMessage(0);
          } catch (Exception ex) {
            Log.e("TJHookerLite", "FeedbackFormularActivity->PressDoneButton: " + ex.getLocalizedMessage());
            errormessage = ex.getLocalizedMessage();
            handler.sendEmptyMessage(1);
          }
        }
      };
      thread.start();

    }
  }

  /**
   * Beendet diese Activity!<BR> OnClick-Event der gleichnamigen Button
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void PressRevertButton_Click(View view) {
    finish();
  }

  /**
   * Toolbar Menu
   *
   * @param item MenuItem
   * @return the Menu Item.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean returnValue;
    switch (item.getItemId()) {

      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        // Up behaves exactly like the Back key.
        onBackPressed();
        returnValue = true;
        break;

      default:
        returnValue = super.onOptionsItemSelected(item);
        break;
    }
    return returnValue;
  }
}
