/*
 * Runs an OAuth 1 sign-in inside a WebView. When the network is available, onCreate shows a
 * progress dialog, builds signpost consumer and provider objects, and starts
 * OAuthRequestTokenTask. Its onPostExecute either reports failure or stores the authorization URL
 * in requestUrl and calls setWeb. setWeb installs a WebViewClient that catches the redirect to
 * host "callback" and calls GetToken, which exchanges the verifier for an access token and stores
 * the token, member name and membership type in TJHookerSettingsLayer and Properties. lFlag stops
 * onPageFinished from repeating an exchange that shouldOverrideUrlLoading already did, and the
 * static pdIsShow tracks whether a progress dialog is up across these callbacks.
 */
package com.selvavel.tjhookerlite.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selvavel.LiveGeocachingAPILibrary.Authorization.OAuthRequestTokenTask;
import com.selvavel.LiveGeocachingAPILibrary.Authorization.RetrieveAccessTokenTask;
import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.devcom_networkslibrary.general.Dialogs;
import com.selvavel.devcom_networkslibrary.general.SystemInformation;
import com.selvavel.tjhookerlibrary.database.TJHookerSettingsLayer;
import com.selvavel.tjhookerlite.MainActivity;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

public class SettingsGCOAuthLoginActivity extends ActionBarActivity {

	private WebView webView;
	private Context _context;
	public String requestUrl = "";
	private String errormessage = "";
	private ProgressDialog pd;
	/**
	 * Static, so its value outlives a single activity instance within the process; each callback
	 * checks it before showing another dialog.
	 */
	private static boolean pdIsShow = false;
	private Resources res;
	/**
	 * Set once a token exchange has run, so onPageFinished does not start a second one.
	 */
	private boolean lFlag = false;
	private String _startUp = "";
	private String accessToken;
	/**
	 * Set in onCreate and used as the Context inside the anonymous task and WebViewClient
	 * callbacks.
	 */
	private static SettingsGCOAuthLoginActivity gcApiLogin;
	CommonsHttpOAuthConsumer oAuthConsumer;
	CommonsHttpOAuthProvider oAuthProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsgcoauthlogin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            super.setSupportActionBar(toolbar);
            ActionBar actionbar = super.getSupportActionBar();
            actionbar.setTitle(R.string.app_name2);
            actionbar.setDisplayHomeAsUpEnabled(false);
            actionbar.setDisplayUseLogoEnabled(false);
        }

		_context = this;

		// The source decides what happens after the callback: "StartUp" goes on to
		// SettingsAnmeldungActivity, "ReAuth" opens MainActivity, and any other value just
		// finishes.
		if (!getIntent().getExtras().isEmpty()) {
			_startUp = getIntent().getExtras().getString("ComingFrom");
		}

		if (!getIntent().getExtras().getString("ComingFrom")
						.equals("StartUp")) {
			((TextView) findViewById(R.id.settingsoauth2))
					.setVisibility(View.INVISIBLE);
		}

		webView = (WebView) findViewById(R.id.gal_WebView);

		res = this.getBaseContext().getResources();

		gcApiLogin = this;

		SystemInformation sys = new SystemInformation();

		// Without a network no dialog is shown and no page is loaded, so the screen stays empty.
		if (sys.isNetworkAvailable(this)) {

			if (!pdIsShow) {

				pd = ProgressDialog.show(gcApiLogin,
						res.getString(R.string.settingsoautherrortitle), "",
						true, false);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

				pd.setMessage(res
						.getString(R.string.settingsoautherrortext));
				pdIsShow = true;

			}

			// The same endpoint serves as the request token, access token and authorization URL,
			// in signpost's constructor order.
			oAuthProvider = new CommonsHttpOAuthProvider(
					"https://www.geocaching.com/OAuth/mobileoauth.ashx",
					"https://www.geocaching.com/OAuth/mobileoauth.ashx",
					"https://www.geocaching.com/OAuth/mobileoauth.ashx");

			oAuthConsumer = new CommonsHttpOAuthConsumer(
					"YOUR_CONSUMER_KEY",
					"YOUR_CONSUMER_SECRET");

			// the request token comes in the background, the page is loaded when it is there
			new OAuthRequestTokenTask(oAuthConsumer, oAuthProvider) {
				@Override
				protected void onPostExecute(String result) {
					// A null result means no request token arrived: the dialog is closed, the flag
					// is reset and an error dialog is shown instead of loading the page.
					if (result == null) {
						Log.e("TJHookerLite", "SettingsGCOAuthLoginActivity->onCreate: no request token");
						if (pd != null) pd.dismiss();
						pdIsShow = false;
						Dialogs.helpDialog(gcApiLogin, res.getString(R.string.settingsoautherrortitle),
								res.getString(R.string.settingsoautherrortext1), res.getDrawable(R.drawable.indicator_input_error));
						return;
					}
					requestUrl = result;
					setWeb();
				}
			}.execute();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		java.lang.System.runFinalization();
		super.closeOptionsMenu();

	}

	private void setWeb() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				gcApiLogin.setTitle("Loading...");

				// A dialog is shown only if none is flagged, so redirects within the login flow do
				// not stack dialogs.
				if (!pdIsShow) {

					pd = ProgressDialog.show(gcApiLogin,
							res.getString(R.string.settingsoautherrortitle),
							"", true, false);

					pd.setMessage(res.getString(R.string.settingsoautherrortext));

					pd.show();
					pdIsShow = true;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app handled the URL and the page is not
				// loaded; returning false lets the WebView load it. Only the host "callback" is
				// intercepted, and the token exchange runs only if the URL holds both
				// oauth_verifier= and oauth_token=, checked case-insensitively.
				boolean retVal = true;

				try {
					Uri uri = Uri.parse(url);

					if ("callback".equals(uri.getHost())) {

						if (url.toLowerCase().contains("oauth_verifier=")
								&& url.toLowerCase().contains("oauth_token=")) {

							GetToken(url);
							lFlag = true;

						}

						pd.dismiss();
						if (_startUp.equals("StartUp")) {
							pd.dismiss();

							Intent j = new Intent(gcApiLogin,
									SettingsAnmeldungActivity.class);
							j.putExtra("ComingFrom", "StartUp");
							startActivity(j);
						} else if (_startUp.equals("ReAuth")) {
							pd.dismiss();

							Intent j = new Intent(gcApiLogin, MainActivity.class);
							j.putExtra("ComingFrom", "StartUp");
							startActivity(j);
						}

						finish();
						retVal = true;
					} else {
						retVal = false;
					}

				} catch (Exception ex) {
					// On an exception retVal stays true, so the failing URL is still not loaded
					// and an error dialog is shown instead.
					errormessage = ex.getLocalizedMessage();
					Log.e("TJHookerLite",
							"SettingsGCOAuthLoginActivity->shouldOverrideUrlLoading: "
									+ errormessage);
					Dialogs.helpDialog(gcApiLogin,
                            res.getString(R.string.settingsoautherrortitle), errormessage,
                            res.getDrawable(R.drawable.indicator_input_error));
				}
				return retVal;

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				gcApiLogin.setTitle(R.string.app_name);
				if (pd != null) {
					pd.dismiss();
				}
				pdIsShow = false;

				// Fallback path: a finished page that still carries both OAuth parameters triggers
				// the exchange, unless lFlag shows it already ran.
				if (url.toLowerCase().contains("oauth_verifier=")
						&& url.toLowerCase().contains("oauth_token=")
						&& !lFlag) {

					GetToken(url);
					lFlag = true;

				} else {
					super.onPageFinished(view, url);
				}

			}

		});

		// load the geocaching login page
		WebSettings settings = webView.getSettings();
		// JavaScript is enabled before loadUrl so the login page's scripts run.
		settings.setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(requestUrl);

	}

	private void GetToken(String url) {
		try {
			// get() blocks the calling thread until the access token task finishes. The membership
			// call must come before MemberName is read, because that request fills it in.
			accessToken = new RetrieveAccessTokenTask(_context, oAuthConsumer, oAuthProvider, url).execute().get();

			GCApiRequests req = new GCApiRequests();
			String memberType = req.GetMembershipType(accessToken);
			String user = req.MemberName;
			TJHookerSettingsLayer userLayer;

			userLayer = new TJHookerSettingsLayer(this,
					"tjhookerlite.db", Properties.getProgramname());

			// The token is written to the settings store before the length check below, so even a
			// short or null token is saved.
			userLayer.updateSettingsAccessToken("0", user, accessToken, memberType);

			userLayer.schliessen();

			// A token longer than five characters is only logged as valid; the outcome does not
			// change what is stored.
			if (accessToken != null && accessToken.length() > 5) {

				Log.i(Properties.getProgramname(),
						"SettingsGCOAuthLoginActivity-> accessToken ist O.K.");

			} else {
				Log.i(Properties.getProgramname(),
						"SettingsGCOAuthLoginActivity-> accessToken ist nicht O.K.");
			}

			Log.i(Properties.getProgramname(),
					"SettingsGCOAuthLoginActivity-> setMemberType = "
							+ memberType);
			Log.i(Properties.getProgramname(),
					"SettingsGCOAuthLoginActivity-> setGCName = " + user);

			// Properties are updated last, so any exception above leaves them untouched and only
			// the toast reports the error.
			Properties.setGCAccessToken(accessToken);
			Properties.setMemberType(memberType);
			Properties.setGCName(user);

		} catch (Exception e) {
			if (pd != null)
				pd.dismiss();
			pdIsShow = false;
			Log.e("TJHookerLite",
					"SettingsGCOAuthLoginActivity->onPageFinished: " + e.getLocalizedMessage());

			Toast.makeText(gcApiLogin, "GC-error: " + e.getMessage(), Toast.LENGTH_LONG).show();

		}
	}
}
