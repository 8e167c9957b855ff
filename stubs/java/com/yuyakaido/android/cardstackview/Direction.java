/*
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, JitPack/JCenter only,
 * not served): the directions a card can be swiped in, and the usual sets of them.
 */
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Collections.unmodifiableList(Arrays.asList(Left, Right));
}
