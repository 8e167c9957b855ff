/*
 * Maps a type string to its constant ignoring case; null or unmatched gives null.
 */
package com.daltanor.cortex.models.cms

enum class SKUItemType {
    GooglePlayInAppPurchaseSKU;

    companion object {
        fun find(name: String?): SKUItemType? {
            return values().find { it.name.equals(name, true) }
        }
    }
}
