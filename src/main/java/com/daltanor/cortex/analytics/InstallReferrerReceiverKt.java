/*
 * Names the action string and the extra key that the receiver compares as literals.
 */
package com.daltanor.cortex.analytics;

public final class InstallReferrerReceiverKt {
	private static final String ACTION_INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	private static final String EXTRA_REFERRER = "referrer";
}
