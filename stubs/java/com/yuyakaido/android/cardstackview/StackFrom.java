/*
 * Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, JitPack/JCenter only,
 * not served): which way the cards under the top one peek out.
 */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom, Left, Right
}
