/*
 * Immutable bundle of three DQCCardPath values called start, fly-out and end, each required to be
 * non-null; the class only stores and returns them.
 */
package com.daltanor.cortex.ui.achieve;

import kotlin.jvm.internal.Intrinsics;

public final class DQCCard {
    private final DQCCardPath endPath;
    private final DQCCardPath flyOutPath;
    private final DQCCardPath startPath;

    /**
     * Arguments come in the order start, fly-out, end, which differs from the order the fields are
     * declared.
     */
    public DQCCard(DQCCardPath startPath, DQCCardPath flyOutPath, DQCCardPath endPath) {
        super();
        Intrinsics.checkNotNullParameter(startPath, "startPath");
        Intrinsics.checkNotNullParameter(flyOutPath, "flyOutPath");
        Intrinsics.checkNotNullParameter(endPath, "endPath");
        this.startPath = startPath;
        this.flyOutPath = flyOutPath;
        this.endPath = endPath;
    }

    public final DQCCardPath getEndPath() {
        return this.endPath;
    }

    public final DQCCardPath getFlyOutPath() {
        return this.flyOutPath;
    }

    public final DQCCardPath getStartPath() {
        return this.startPath;
    }
}
