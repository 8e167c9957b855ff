/*
 * Holds one nullable Boolean telling the permission screen whether the do-not-ask-again choice is
 * set. Null means no choice has been made.
 */
package com.daltanor.cortex.ui.main.permissions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionRequestViewData {
    /**
     * Boxed so that null, meaning no choice yet, is distinct from false.
     */
    private final Boolean isDoNotAskAgain;

    public final Boolean isDoNotAskAgain() {
        return this.isDoNotAskAgain;
    }

    public PermissionRequestViewData(Boolean isDoNotAskAgain) {
        this.isDoNotAskAgain = isDoNotAskAgain;
    }

    /**
     * Bit 1 of the mask replaces isDoNotAskAgain with null.
     */
    public PermissionRequestViewData(Boolean isDoNotAskAgain, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : isDoNotAskAgain);
    }

    /**
     * Mask 1 triggers the null replacement, so this yields isDoNotAskAgain == null.
     */
    public PermissionRequestViewData() {
        this(null, 1, null);
    }
}
