/*
 * Loads an HTML help page from a raw resource into a WebView; the resource id comes from the
 * "helpid" extra and defaults to the start page.
 */
package com.selvavel.tjhookerlite;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.selvavel.tjhookerlite.defaults.Properties;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Zeigt die Hilfeseite (HTML aus res/raw), deren ID im Extra "helpid" übergeben wird
 */
public class MainHelpActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		WebView help = (WebView) findViewById(R.id.help_contents);
		int helpId = getIntent().getIntExtra("helpid", R.raw.help_start);
		try
		{
			InputStream in = getResources().openRawResource(helpId);
			// The \A delimiter matches only at the start of input, so one next() returns the whole
			// stream; an empty resource gives no token and an empty page.
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			help.loadDataWithBaseURL(null, s.hasNext() ? s.next() : "", "text/html", "utf-8", null);
			in.close();
		}
		catch (Exception e)
		{
			// A missing resource or read error is only logged, and the WebView stays blank.
			Log.e(Properties.getProgramname(), "MainHelpActivity: " + e.getLocalizedMessage());
		}
	}
}
