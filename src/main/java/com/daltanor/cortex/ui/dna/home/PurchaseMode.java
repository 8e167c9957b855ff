/*
 * The two purchase modes a PreviewCosmeticObject can carry.
 */
package com.daltanor.cortex.ui.dna.home;

public enum PurchaseMode {
    SELECTED, CONFIRMED;

}
