/*
 * Maps a currency code to its symbol in a locale; Currency.getInstance throws on unknown codes.
 */
package com.daltanor.cortex.utils

import java.util.Currency
import java.util.Locale

@JvmOverloads
fun String.toCurrencySymbol(locale: Locale = Locale.getDefault()): String? {
    val instance = Currency.getInstance(this)
    return instance?.getSymbol(locale)
}
