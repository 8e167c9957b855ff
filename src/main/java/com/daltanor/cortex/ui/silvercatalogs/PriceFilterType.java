/*
 * Names the two comparison directions, less than and more than.
 */
package com.daltanor.cortex.ui.silvercatalogs;

public enum PriceFilterType {
    LESS_THAN,
    MORE_THAN
}
