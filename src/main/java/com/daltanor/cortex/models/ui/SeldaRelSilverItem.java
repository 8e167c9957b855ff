/*
 * List item that carries an integer balance for the SeldaRel list.
 */
package com.daltanor.cortex.models.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SeldaRelSilverItem implements SeldaRelItem {
    public static final String name = "SeldaRelSilverItem";
    private final int balance;
    public static final Companion Companion = new Companion(null);

    public long getId() {
        // Fixed id shared by every instance whatever the balance, and different from the panel
        // item's id.
        return 219598834;
    }

    public int getItemType() {
        // Type 1 distinguishes it from SeldaRelPanelItem, which reports 0.
        return 1;
    }

    public SeldaRelSilverItem(int balance) {
        this.balance = balance;
    }

    public final int getBalance() {
        return this.balance;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
