/*
 * Feedback screen with three public click handlers, each taking the clicked View, that open a mail
 * draft, the app's store page or a share chooser.
 */
package com.selvavel.tjhookerlite.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.selvavel.tjhookerlite.R;

/**
 * "Mir gefällt die App": eine Mail an die Entwickler, die Seite im Play Store oder die App weiterempfehlen
 */
public class FeedbackMessageActivity extends Activity
{
	private static final String PLAYSTORE = "market://details?id=com.selvavel.tjhookerlite";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackmessage);
	}

	public void FeedbackMessage_ClickMail(View view)
	{
		// ACTION_SENDTO with a mailto: URI limits the choice to mail apps; the subject and body
		// come from string resources.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedbackMailAddress)));
		mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedbackMailHeader));
		mail.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedbackMailMessage));
		startActivity(mail);
	}

	public void FeedbackMessage_ClickPlaystore(View view)
	{
		try
		{
			// The market: scheme needs a store app; without one, startActivity throws
			// ActivityNotFoundException, which is only logged here.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAYSTORE)));
		}
		catch (Exception ex)
		{
			Log.e("TJHookerLite", "FeedbackMessageActivity->FeedbackMessage_ClickPlaystore: " + ex.getLocalizedMessage());
		}
	}

	public void FeedbackMessage_ClickShare(View view)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedbackShareText) + " https://play.google.com/store/apps/details?id=com.selvavel.tjhookerlite");
		// The chooser appears every time, even when the user has set a default app for sharing
		// text.
		startActivity(Intent.createChooser(share, getString(R.string.feedbackMessage_Button3)));
	}
}
