package com.daltanor.cortex.exceptions

/**
 * The user has no Gold wallet yet; [currencyCode] is the currency it would be created in, if known.
 */
class GoldWalletNotCreatedException(
    val currencyCode: String? = null
) : Exception("Gold wallet not created" + (currencyCode?.let { " ($it)" } ?: ""))
