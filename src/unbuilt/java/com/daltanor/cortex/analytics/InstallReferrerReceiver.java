package com.daltanor.cortex.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.utils.IntentKt;

import kotlin.a0.d.n;

import m.a.a;

public final class InstallReferrerReceiver extends CampaignTrackingReceiver {

	public AnalyticsManager analyticsManager;

	/**
	 * If the field was never set, this path ends in throw null instead of returning null.
	 */
	public final AnalyticsManager getAnalyticsManager() {
		AnalyticsManager analyticsManager = this.analyticsManager;
		if (analyticsManager != null) {
			return analyticsManager;
		}
		n.v("analyticsManager");
		throw null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		a.h("onReceive: " + (intent != null ? intent.getAction() : null) + ' ' + (extras != null ? IntentKt.toMapString(extras) : null));
		// Only the INSTALL_REFERRER action with a non-null context is handled. Other intents go
		// straight to the superclass.
		if (n.c("com.android.vending.INSTALL_REFERRER", intent != null ? intent.getAction() : null) && context != null) {
			// Injection and logging failures are caught so that super.onReceive still runs.
			try {
				DependencyInjector.get().inject(this);
				String stringExtra = intent.getStringExtra("referrer");
				if (stringExtra != null) {
					getAnalyticsManager().eventInstallReferral(stringExtra);
				}
			} catch (Throwable error) {
				a.k(error);
			}
		}
		// Runs for every intent, after any referral event.
		super.onReceive(context, intent);
	}

	public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
		n.g(analyticsManager, "<set-?>");
		this.analyticsManager = analyticsManager;
	}
}
