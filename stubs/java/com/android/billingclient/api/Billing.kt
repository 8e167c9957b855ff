/*
 * Stand-in for Google Play Billing's Kotlin extensions (com.android.billingclient:billing-ktx):
 * the suspending form of queryPurchasesAsync and its result.
 */
@file:JvmName("BillingKt")

package com.android.billingclient.api

import kotlinx.coroutines.CompletableDeferred

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult {
    val deferred = CompletableDeferred<PurchasesResult>()
    queryPurchasesAsync(skuType) { billingResult, purchases ->
        deferred.complete(PurchasesResult(billingResult, purchases.toList()))
    }
    return deferred.await()
}
