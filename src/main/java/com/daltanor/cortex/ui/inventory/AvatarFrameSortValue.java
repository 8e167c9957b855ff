/*
 * Ranks avatar frames for sorting: lower values come first, and Unknown uses the largest int so it
 * sorts after every other rank.
 */
package com.daltanor.cortex.ui.inventory;

public enum AvatarFrameSortValue {
    New(0),
    Owned(1),
    Available(2),
    Locked(3),
    Unknown(Integer.MAX_VALUE);

    private final int value;

    private AvatarFrameSortValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
