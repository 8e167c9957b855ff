/*
 * List item that carries SeldaRelViewData, which may be null, for a SeldaRel panel; the
 * no-argument constructor leaves the view data null.
 */
package com.daltanor.cortex.models.ui;

import app.seldarel.vfx.SeldaRelViewData;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SeldaRelPanelItem implements SeldaRelItem {
    public static final String name = "SeldaRelPanelItem";
    private final SeldaRelViewData seldaRelViewData;
    public static final Companion Companion = new Companion(null);

    public long getId() {
        // Every instance returns this same constant id, whatever view data it holds.
        return -1677546299;
    }

    public int getItemType() {
        // Type 0, while SeldaRelSilverItem reports 1.
        return 0;
    }

    public SeldaRelPanelItem(SeldaRelViewData seldaRelViewData) {
        // The view data is not checked for null, so callers of getSeldaRelViewData must handle a
        // null value.
        this.seldaRelViewData = seldaRelViewData;
    }

    // Bit 0 of the mask means the view data was omitted and defaults to null.
    public SeldaRelPanelItem(SeldaRelViewData seldaRelViewData, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : seldaRelViewData);
    }

    public SeldaRelPanelItem() {
        // Passes mask 1, so bit 0 is set and the delegating constructor substitutes null: 1 & 1
        // gives 1, which is not 0.
        this((SeldaRelViewData)null, 1, (DefaultConstructorMarker)null);
    }

    public final SeldaRelViewData getSeldaRelViewData() {
        return this.seldaRelViewData;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
