/*
 * Pairs a billing-library Purchase with its processing outcome: success, refund, amount, currency
 * and error text.
 */
package com.daltanor.cortex.ui.billing

import com.android.billingclient.api.Purchase

data class ProcessedProduct(
  val purchase: Purchase,
  val isSuccess: Boolean,
  val isRefunded: Boolean,
  val amount: Double = 0.0,
  val currency: String? = null,
  val errorMessage: String?
)
