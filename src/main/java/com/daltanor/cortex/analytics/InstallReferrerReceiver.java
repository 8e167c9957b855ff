/*
 * Handles the Play Store install referrer broadcast. For that action it injects its
 * AnalyticsManager and reports the referrer string, and it always passes the intent on to the
 * Google Analytics campaign receiver afterward.
 */
package com.daltanor.cortex.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.daltanor.cortex.di.DependencyInjector;
import com.daltanor.cortex.utils.IntentKt;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class InstallReferrerReceiver extends CampaignTrackingReceiver {

	public AnalyticsManager analyticsManager;

	/**
	 * Throws if the field is read before injection has set it.
	 */
	public final AnalyticsManager getAnalyticsManager() {
		AnalyticsManager analyticsManager = this.analyticsManager;
		if (analyticsManager != null) {
			return analyticsManager;
		}
		Intrinsics.throwUninitializedPropertyAccessException("analyticsManager");
		throw null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent != null ? intent.getExtras() : null;
		Timber.v("onReceive: " + (intent != null ? intent.getAction() : null) + ' ' + (extras != null ? IntentKt.toMapString(extras) : null));
		// Other actions and a null context skip injection and reporting but still reach super.
		if (Intrinsics.areEqual("com.android.vending.INSTALL_REFERRER", intent != null ? intent.getAction() : null) && context != null) {
			try {
				// Injection runs inside the try, so a failure here or during reporting is logged
				// as a warning instead of aborting the broadcast.
				DependencyInjector.get().inject(this);
				String stringExtra = intent.getStringExtra("referrer");
				if (stringExtra != null) {
					getAnalyticsManager().eventInstallReferral(stringExtra);
				}
			} catch (Throwable error) {
				Timber.w(error);
			}
		}
		super.onReceive(context, intent);
	}

	public final void setAnalyticsManager(AnalyticsManager analyticsManager) {
		Intrinsics.checkNotNullParameter(analyticsManager, "<set-?>");
		this.analyticsManager = analyticsManager;
	}
}
