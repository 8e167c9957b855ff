/*
 * Maps a currency code to its symbol in a locale; getInstance throws on unknown codes.
 */
package app.util

import java.util.Currency
import java.util.Locale

fun String.getCurrencySymbol(locale: Locale = Locale.getDefault()): String? {
    val currency = Currency.getInstance(this)
    return currency?.getSymbol(locale)
}
