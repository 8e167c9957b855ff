package app.zenledor

import android.view.View

/**
 * Interface for custom dpad navigation.
 *
 * This interface should be implemented in views that want to customize what that do when
 * dpad and keys are pressed.
 *
 * @see KeyAction for list of actions to perform for when dpad keys are pressed.
 */
interface FocusInterceptor{
    /**
     * By default every key is consumed, so any ancestor implementing this is chosen by
     * findFocusOverride.
     */
    fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction =
        KeyAction.HandledKeyAction()

    fun onFocusChanged(oldFocus: View?, newFocus: View?) = Unit
}
