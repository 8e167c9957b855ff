package com.daltanor.cortex.exceptions

/**
 * The Google Play currency differs from the Gold wallet's currency.
 */
class GoldWalletGooglePlayCurrencyMismatchedException(message: String? = null) : Exception(message)
