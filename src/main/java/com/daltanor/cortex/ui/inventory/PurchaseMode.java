/*
 * Distinguishes a cosmetic that is only selected for purchase from one whose purchase is
 * confirmed.
 */
package com.daltanor.cortex.ui.inventory;

public enum PurchaseMode {
  SELECTED,
  CONFIRMED
}
