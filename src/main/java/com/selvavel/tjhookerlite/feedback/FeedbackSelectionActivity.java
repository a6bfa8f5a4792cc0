package com.selvavel.tjhookerlite.feedback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvavel.tjhookerlite.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity zur Auswahl der Art der Feedback-Nachricht.
 *
 *
 */
public class FeedbackSelectionActivity extends ActionBarActivity {
  private SharedPreferences settings;

  /**
   * Erzeugt die Activity!
   *
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.feedbackselection);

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

    if (!settings.getString("InAppProduct_ADS", "").toUpperCase().equals(
            "com.selvavel.tjhookerlite_werbung_1".toUpperCase())) {

      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);

    } else {
      adView.setVisibility(View.GONE);
    }

	// Pro-Button und Hilfetexte ausblenden
	Button butProApp = (Button)findViewById(R.id.butProApp);
	butProApp.setVisibility(View.GONE);
	TextView help = (TextView)findViewById(R.id.feedback_text);
	help.setVisibility(View.GONE);
	help = (TextView)findViewById(R.id.feedback_textlbl);
	help.setVisibility(View.GONE);
  }

  /**
   * Beendet diese Activity!<BR> OnClick-Event der gleichnamigen ImageView die als Button verwendet wird.
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void PressTitleBackButton_Click(View view) {
    finish();
  }


  /**
   * Startet die FeedbackMessageActivity!<BR>
   * OnClick-Event der gleichnamigen Button.
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void Feedback_ClickGefalltApp(View view) {

      Intent k = new Intent(this, FeedbackMessageActivity.class);
      startActivity(k);

  }

  /**
   * Startet die FeedbackFormularActivity um eine Feedback-Nachricht senden zu können!<BR> OnClick-Event der
   * gleichnamigen Button.
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void Feedback_ClickProblemApp(View view) {
    Intent k = new Intent(this, FeedbackFormularActivity.class);
    startActivity(k);

  }
  
  /**
   * Open TJHooker Pro on the PlayStore!
   *
   * @param view Referenz auf die View von der das Event ausgelöst wurde!
   */
  public void Feedback_ClickProApp(View view) {
      try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selvavel.tjhookerpro")));
      }
      catch(Exception ex)
      {
          Log.e("TJHookerLite", "FeedbackMessageActivity->FeedbackMessage_ClickPlaystore: " + ex.getLocalizedMessage());
      }
      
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
