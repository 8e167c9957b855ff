/*
 * Lists the request kinds and looks them up by name without throwing.
 */
package com.daltanor.cortex.ui.goama

enum class GoamaRequestType {
    CortexUserAuth,
    AccountInfo,
    RedeemSilverPrompt,
    RedeemGoldPrompt;
    companion object {
        /**
         * Matches the exact, case-sensitive constant name; a null or unknown name gives null.
         */
        fun fromName(name: String?): GoamaRequestType? {
            return values().find { it.name == name }
        }
    }
}
