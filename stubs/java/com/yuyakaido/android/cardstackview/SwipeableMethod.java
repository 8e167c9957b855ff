/*
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, JitPack/JCenter only,
 * not served): how cards may be swiped: by code, by the user's finger, both or not at all.
 */
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
