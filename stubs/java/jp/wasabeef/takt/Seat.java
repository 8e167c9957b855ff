/*
 * Stand-in for Takt (jp.wasabeef:takt, not served): where on the screen the FPS meter sits.
 */
package jp.wasabeef.takt;

import android.view.Gravity;

public enum Seat {
    TOP_RIGHT(Gravity.TOP | Gravity.END);

    final int gravity;

    Seat(int gravity) {
        this.gravity = gravity;
    }
}
