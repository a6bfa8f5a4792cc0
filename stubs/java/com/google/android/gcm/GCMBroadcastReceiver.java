/*
 * Stand-in for Google Cloud Messaging's client library (com.google.android.gcm.GCMBroadcastReceiver),
 * which no registry serves. Passes the GCM broadcasts on to the app's service <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }
}
