/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): receives the purchases the user owns.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
