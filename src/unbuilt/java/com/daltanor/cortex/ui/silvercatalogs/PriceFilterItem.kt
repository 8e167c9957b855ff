/*
 * Filter item that carries one PriceFilter choice.
 */
package com.daltanor.cortex.ui.silvercatalogs

class PriceFilterItem(val priceFilter: PriceFilter) : FilterItem()
