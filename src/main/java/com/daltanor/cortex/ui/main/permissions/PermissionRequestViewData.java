package com.daltanor.cortex.ui.main.permissions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionRequestViewData {
    /**
     * Boxed so that null means no value has been set, which is distinct from an explicit false.
     */
    private final Boolean isDoNotAskAgain;

    public final Boolean isDoNotAskAgain() {
        return this.isDoNotAskAgain;
    }

    public PermissionRequestViewData(Boolean bool) {
        this.isDoNotAskAgain = bool;
    }

    /**
     * Bit 1 of the mask replaces bool with null.
     */
    public PermissionRequestViewData(Boolean bool, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : bool);
    }

    public PermissionRequestViewData() {
        this(null, 1, null);
    }
}
