/*
 * Maps the Android DPad arrow key codes to the four directions that the focus-handling code uses.
 */
package app.zenledor

import android.view.KeyEvent

/**
 * A class representing direction on DPad.
 */
enum class DpadDirection(vararg keyCodeValues: Int) {
    Up(KeyEvent.KEYCODE_DPAD_UP),
    Down(KeyEvent.KEYCODE_DPAD_DOWN),
    Left(KeyEvent.KEYCODE_DPAD_LEFT),
    Right(KeyEvent.KEYCODE_DPAD_RIGHT),
    ;

    val keyCodes: Set<Int> = keyCodeValues.toSet()

    companion object {
        // Scans entries in declaration order and returns null for any key code that is not a DPad
        // arrow.
        fun fromKeyCode(keyCode: Int): DpadDirection? = values().firstOrNull { keyCode in it.keyCodes }
    }
}
