package com.selvavel.tjhookerlite.inappbilling;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selvavel.tjhookerlite.R;

import stubs.billing.PlayBillingStandIn;

/**
 * Kauf eines Produkts über Google Play, hier: keine Werbung mehr (com.selvavel.tjhookerlite_werbung_1).
 * Nach dem Kauf steht das Produkt in der Default-Preference, die die Bildschirme lesen
 */
public class InAppBillingActivity extends Activity
{
	protected String product = "com.selvavel.tjhookerlite_werbung_1";
	protected String preference = "InAppProduct_ADS";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inappbilling);
		TextView status = (TextView) findViewById(R.id.inapp_status);
		if (PlayBillingStandIn.purchase(product) == PlayBillingStandIn.BILLING_RESPONSE_RESULT_OK)
		{
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString(preference, product).commit();
			status.setText(R.string.inapp_bought);
		}
		else
			status.setText(R.string.inapp_notpaid);
	}

	public void PressDoneButton_Click(View v)
	{
		finish();
	}
}
