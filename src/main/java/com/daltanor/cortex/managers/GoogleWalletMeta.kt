/*
 * Holds Google wallet country codes and a currency code uppercased with US locale rules.
 */
package com.daltanor.cortex.managers

import java.util.Locale

data class GoogleWalletMeta(
    private val originalCurrencyCode: String,
    val countryCodes: List<String>
) {
    val currencyCode: String
        get() = originalCurrencyCode.uppercase(Locale.US)
}
