/*
 * Immutable holder of one int icon value and two nullable Integer values, exposed through getters.
 * The five-argument constructor fills in defaults of 0, null and null, and the no-argument
 * constructor uses it to default all three.
 */
package com.daltanor.cortex.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ToggleViewData {
    private final int defaultIcon;
    private final Integer unselectedIcon;
    private final Integer selectedColor;

    public final int getDefaultIcon() {
        return this.defaultIcon;
    }

    public final Integer getSelectedColor() {
        return this.selectedColor;
    }

    public final Integer getUnselectedIcon() {
        return this.unselectedIcon;
    }

    public ToggleViewData(int defaultIcon, Integer unselectedIcon, Integer selectedColor) {
        this.defaultIcon = defaultIcon;
        this.unselectedIcon = unselectedIcon;
        this.selectedColor = selectedColor;
    }

    // Default-arguments constructor: each set bit in the mask replaces the matching argument with its default
    public ToggleViewData(int defaultIcon, Integer unselectedIcon, Integer selectedColor, int mask, DefaultConstructorMarker marker) {
        // Bit 1 resets defaultIcon to 0, bit 2 resets unselectedIcon to null and bit 4 resets
        // selectedColor to null; for example, mask 6 keeps defaultIcon and nulls both Integers.
        this((mask & 1) != 0 ? 0 : defaultIcon,
                (mask & 2) != 0 ? null : unselectedIcon,
                (mask & 4) != 0 ? null : selectedColor);
    }

    public ToggleViewData() {
        // Mask 7 is 1 | 2 | 4, so all three values take their defaults, giving (0, null, null).
        this(0, null, null, 7, null);
    }
}
