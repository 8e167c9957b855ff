package com.daltanor.cortex.managers

/**
 * billingResponseSuccess is fixed at construction from billingResponseCode.
 */
data class ProcessingState(
    private val billingResponseCode: Int,
    val isProcessing: Boolean
) {
    // 0 is the billing "OK" response code
    val billingResponseSuccess: Boolean = billingResponseCode == 0
}
