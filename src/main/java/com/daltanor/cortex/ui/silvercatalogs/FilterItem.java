/*
 * Empty base type for filter-list entries; PriceFilterItem is a subtype that carries a
 * PriceFilter.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public class FilterItem {
}
