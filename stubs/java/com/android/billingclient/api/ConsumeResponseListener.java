/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): receives the result of a consumption.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
