package com.daltanor.cortex.ui.silvercatalogs

import androidx.annotation.StringRes
import com.daltanor.cortex.R

/**
 * Equality covers all three fields, so two filters with the same value but different types are
 * distinct.
 */
data class PriceFilter(
    val filterType: PriceFilterType,
    val value: Long,
    @StringRes val titleRes: Int,
) {
    companion object {
        /**
         * These are the fixed choices in display order. 100_000 appears twice, once as LESS_THAN
         * and once as MORE_THAN.
         */
        val priceFilters = listOf(
            PriceFilter(PriceFilterType.LESS_THAN, 10_000, R.string.silver_catalog_price_less_10000),
            PriceFilter(PriceFilterType.LESS_THAN, 30_000, R.string.silver_catalog_price_less_30000),
            PriceFilter(PriceFilterType.LESS_THAN, 70_000, R.string.silver_catalog_price_less_70000),
            PriceFilter(PriceFilterType.LESS_THAN, 100_000, R.string.silver_catalog_price_less_100000),
            PriceFilter(PriceFilterType.MORE_THAN, 100_000, R.string.silver_catalog_price_more_100000),
            PriceFilter(PriceFilterType.MORE_THAN, 200_000, R.string.silver_catalog_price_more_200000),
        )
    }
}
