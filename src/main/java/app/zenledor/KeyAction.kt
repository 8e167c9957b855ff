package app.zenledor

import android.view.View

/**
 * Describes what a view should do when a key is pressed.
 *
 * @property consumesKey Whether the action takes over the key event.
 */
sealed class KeyAction(
    val consumesKey: Boolean
) {
    /**
     * Leaves the event to the default handling.
     */
    class IgnoredKeyAction : KeyAction(consumesKey = false)

    /**
     * Consumes the event.
     */
    class HandledKeyAction : KeyAction(consumesKey = true)

    /**
     * Consumes the event but lets it pass through.
     */
    class PassthroughKeyAction : KeyAction(consumesKey = true)

    /**
     * Consumes the event by moving focus to [view].
     */
    class FocusViewKeyAction(val view: View) : KeyAction(consumesKey = true)
}
