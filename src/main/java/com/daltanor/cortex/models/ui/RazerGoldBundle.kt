/*
 * Combines billing SkuDetails with optional CMS SKUItem data into one purchasable bundle.
 */
package com.daltanor.cortex.models.ui

import com.android.billingclient.api.SkuDetails
import com.daltanor.cortex.models.cms.SKUItem

data class RazerGoldBundle(
    val sku: String,
    val title: String,
    val description: String,
    val price: Double,
    val currencyCode: String,
    val goldAmount: Double?,
    val thumbnailUrl: String?,
    val sortIndex: Int = Int.MAX_VALUE,
    val skuDetails: SkuDetails
) {
    /**
     * Converts the price from micros to units, so 4990000 × 0.000001 gives 4.99. Without an item,
     * the gold amount and thumbnail are null and sortIndex is Int.MAX_VALUE.
     */
    constructor(
        skuDetails: SkuDetails,
        item: SKUItem?
    ): this(
        skuDetails.sku,
        skuDetails.title,
        skuDetails.description,
        skuDetails.priceAmountMicros * .000001,
        skuDetails.priceCurrencyCode,
        item?.goldAmount,
        item?.thumbnailUrl,
        item?.sortIndex ?: Int.MAX_VALUE,
        skuDetails
    )
}
