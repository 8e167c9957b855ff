/*
 * Stand-in for Google Analytics in Play services (com.google.android.gms:play-services-
 * analytics): the install-referrer broadcast receiver the app extends; it keeps the campaign
 * from the "referrer" extra of com.android.vending.INSTALL_REFERRER in the app's preferences
 * (file "com.google.android.gms.analytics", key "referrer"), where Analytics keeps it for the
 * hits that follow.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null
                || !"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer == null || referrer.isEmpty()) {
            return;
        }
        context.getSharedPreferences("com.google.android.gms.analytics", Context.MODE_PRIVATE)
                .edit().putString("referrer", referrer).apply();
    }
}
