/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): told when a purchase flow ends.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
