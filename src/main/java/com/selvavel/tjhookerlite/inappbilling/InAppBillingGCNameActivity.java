package com.selvavel.tjhookerlite.inappbilling;

/**
 * Kauf der Suche nach Cachenamen (Produkt com.selvavel.tjhookerlite_gcname_1)
 */
public class InAppBillingGCNameActivity extends InAppBillingActivity
{
	{
		product = "com.selvavel.tjhookerlite_gcname_1";
		preference = "InAppProduct_GCNAME";
	}
}
