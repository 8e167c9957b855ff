/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): told when the connection to Play is set up or lost.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
