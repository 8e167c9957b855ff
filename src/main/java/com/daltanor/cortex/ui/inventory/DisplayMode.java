/*
 * Lists the display states an inventory item can take: normal, locked or purchase.
 */
package com.daltanor.cortex.ui.inventory;

public enum DisplayMode {
  NORMAL,
  LOCKED,
  PURCHASE
}
