/*
 * Builds one page of an info pager, chosen by the index passed to the constructor: a history page
 * with the app version, four pages that show bundled HTML, or a membership page that fetches API
 * limits in the background. Each page then either loads a banner ad or hides it, depending on a
 * stored purchase. The HTML pages all go through showWebView, which configures the WebView and
 * hands off to the raw-resource loader.
 */
package com.selvavel.tjhookerlite.maininfopager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvavel.LiveGeocachingAPILibrary.GCApiRequests;
import com.selvavel.LiveGeocachingAPILibrary.data.APILimite;
import com.selvavel.tjhookerlibrary.general.SystemInformation;
import com.selvavel.tjhookerlite.R;
import com.selvavel.tjhookerlite.defaults.Properties;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class MainInfoViewPageFragment extends Fragment {
	/**
	 * Set to null in onPostExecute once the limits request has finished.
	 */
	private AsyncTask<Void, Void, Void> mGetPremiumUserTask;
	private GCApiRequests _apiRequests = new GCApiRequests();
	/**
	 * Starts as an empty object, so it is still what gets shown if the background request throws.
	 */
	private APILimite limit = new APILimite();
	private String text = "";
	private Resources res;
	private TextView tvLimit;
	/**
	 * Picks the page: 0 is history, 1 to 4 are HTML pages, and 5 is membership.
	 */
	private int fragmentNR;

	public MainInfoViewPageFragment(int nr) {
		fragmentNR = nr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A throwaway view that only supplies resources and a context before the real layout is
		// inflated.
		View v = new View(getActivity());
		res = v.getResources();
		Context con = v.getContext();

		if (fragmentNR == 0) {
			v = inflater.inflate(R.layout.tj_historie, container, false);
			String version = "";
			try {
				PackageInfo pInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
				// If the package lookup fails, version stays empty and the label ends with a
				// trailing space.
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			TextView tv = (TextView) v.findViewById(R.id.histversion);
			String message = getString(R.string.info_current, res.getString(R.string.app_name));
			tv.setText(message + " " + version);
			showWebView(v, con, R.raw.info_history);
		} else if (fragmentNR == 1) {
			v = inflater.inflate(R.layout.tj_information, container, false);
			showWebView(v, con, R.raw.info_impress);
		} else if (fragmentNR == 2) {
			v = inflater.inflate(R.layout.tj_information, container, false);
			showWebView(v, con, R.raw.info_eula);
		} else if (fragmentNR == 3) {
			v = inflater.inflate(R.layout.tj_information, container, false);
			showWebView(v, con, R.raw.info_privacy);
		} else if (fragmentNR == 4) {
			v = inflater.inflate(R.layout.tj_information, container, false);
			showWebView(v, con, R.raw.copyrights);
		} else if (fragmentNR == 5) {
			v = inflater.inflate(R.layout.tj_infomembership, container, false);
			tvLimit = (TextView) v.findViewById(R.id.mbtitle);

			SystemInformation sys = new SystemInformation();
			if (sys.isNetworkAvailable(getActivity())) {
				// Members other than "Basic" get the outline text hidden.
				if(!Properties.getMemberType().equals("Basic"))
					v.findViewById(R.id.outlineTextView1).setVisibility(View.GONE);
				
				mGetPremiumUserTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// Runs off the UI thread, and any exception is swallowed so the
							// previous limit object is kept.
							limit = _apiRequests.GetAPILimits(Properties.getGCAccessToken());
						} catch (Exception ex) {
						}
						return null;
					}

					@Override
					protected void onPostExecute(final Void result) {
						mGetPremiumUserTask = null;
						// Runs on the UI thread and fills the title with the member type, the
						// cache limit and the hour window from limit.
						text = String.format(res.getString(R.string.mb_text1), Properties.getMemberType(),
								limit.getCacheLimit(), limit.getInHours());
						tvLimit.setText(text);
					}
				};
				mGetPremiumUserTask.execute(null, null, null);
			}
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		AdView adView = (AdView) v.findViewById(R.id.adView1);
		// Comparison ignores case by upper-casing both sides. A missing preference defaults to an
		// empty string, so the ad loads.
		if (!settings.getString("InAppProduct_ADS", "").toUpperCase()
				.equals("com.selvavel.tjhookerlite_werbung_1".toUpperCase())) {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
		return v;
	}

	private void showWebView(View view, Context context, int htmlfile) {

		WebView v = (WebView) view.findViewById(R.id.webviewInfo);

		v.getSettings().setJavaScriptEnabled(true);
		v.getSettings().setBuiltInZoomControls(true);
		v.getSettings().setUseWideViewPort(true);
		v.getSettings().setLoadWithOverviewMode(false);
		// This later call wins over the earlier true, so the wide viewport ends up off.
		v.getSettings().setUseWideViewPort(false);
		v.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		v.setScrollbarFadingEnabled(false);

		initialisiereWebKitEinfach(v, context, htmlfile);
	}

	private void initialisiereWebKitEinfach(WebView view, Context context, int htmlfile) {

		InputStream is = context.getResources().openRawResource(htmlfile);
		if (null != is) {
			try {
				if (is.available() > 0) {
					// Sizes the buffer from available() and reads once. Decoding uses the platform
					// default charset, while the loader below declares UTF-8.
					byte[] bytes = new byte[is.available()];
					is.read(bytes);
					String htmldata = new String(bytes);
					// The base URL makes relative links in the HTML resolve against the app's
					// asset folder.
					view.loadDataWithBaseURL("file:///android_asset/", htmldata, "text/html", "UTF-8", null);
				}
			} catch (IOException e) {
			}
			// Closes the stream whether or not the read succeeded. Read errors are ignored and
			// leave the view empty.
			try { is.close(); } catch (IOException e) { }
		}
	}
}
