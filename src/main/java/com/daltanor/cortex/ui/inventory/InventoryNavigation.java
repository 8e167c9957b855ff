/*
 * Groups the inventory screen's navigation events as subclasses of one BaseViewModel.Navigation
 * type; each subclass carries no data, only its identity.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class InventoryNavigation implements BaseViewModel.Navigation {
    /**
     * Navigates to MKIT Account screen
     */
    public static final class MKITAccount extends InventoryNavigation {
    }

    public static final class DismissInventory extends InventoryNavigation {
    }
}
