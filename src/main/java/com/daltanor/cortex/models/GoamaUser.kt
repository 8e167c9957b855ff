/*
 * Holds a user's identity, locale, guest flag and two optional wallet currencies.
 */
package com.daltanor.cortex.models

data class GoamaUser(
    val userId: String,
    val userName: String,
    val profilePicUrl: String,
    val countryCode: String,
    val isGuest: Boolean,
    val languageCode: String,
    val goldWalletCurrency: String?,
    val googleWalletCurrency: String?,
) {
    /**
     * A null or empty gold currency falls back to the Google currency, which may itself be null.
     */
    val checkSumCurrency: String? get() = if (goldWalletCurrency?.isNotEmpty() == true) goldWalletCurrency else googleWalletCurrency
}
