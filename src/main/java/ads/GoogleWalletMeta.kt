/*
 * Holds country codes and a currency code that is always read uppercased under Locale.US.
 */
package ads

import java.util.Locale

data class GoogleWalletMeta(
    private val originalCurrencyCode: String,
    val countryCodes: List<String>
) {
    val currencyCode: String
        get() = originalCurrencyCode.uppercase(Locale.US)

}
