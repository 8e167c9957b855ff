package com.daltanor.cortex.ui.main

import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import m.a.a

/**
 * Requests focus on this [View] and logs a warning when the request fails.
 */
fun View.requestFocusDebug() {
    // The result of requestFocus() is checked, so a refused focus request is reported rather than
    // dropped silently.
    if (!requestFocus()) {
        a.j("requestFocus failed for $this")
    }
}

// Traverse view tree
fun View.traverseViewTree(
    view: View?, // view whose parents are traversed
    keyInput: KeyInput, // key input
    stopView: View? = null, // traverse parent until
): TraverseResult? {
    // A null view yields an empty result, not null. Null is returned only when no override handles
    // the input.
    view ?: return TraverseResult()
    // findFragment throws when the view is not inside a fragment. That case is caught, and the
    // walk then runs without a fragment stop point.
    val parentFragment = try {
        view.findFragment<Fragment>()
    } catch (ignore: Throwable) {
        null
    }
    var parentView: View? = view.parent as? View
    val result = TraverseResult()
    // The walk goes up the parents and stops before stopView, or at the root.
    while (parentView != null && stopView != parentView) {
        val keyInputOverride = parentView as? KeyInputOverride
        val keyAction = keyInputOverride?.dispatchKeyEvent(view, keyInput)
        // Only a consumed action ends the walk. Parents that do not consume the input are passed
        // over.
        if (keyInputOverride != null && keyAction?.isConsumed == true) {
            a.h("findFocusOverrideView: parent=${parentView.javaClass.name} keyAction=$keyAction")
            result.keyInputOverride = keyInputOverride
            result.keyAction = keyAction
            break
        } else if (parentView == parentFragment?.view) {
            // The fragment's root view is reached: let the fragment handle the input and stop
            val override = parentFragment as? KeyInputOverride
            if (override != null) {
                result.keyInputOverride = override
                result.keyAction = override.dispatchKeyEvent(view, keyInput)
            }
            break
        }

        parentView = parentView.parent as? View
    }
    // An empty result or a KeyAction.Parent result falls through to the context. Both this view's
    // context and its base context are checked, and the first KeyInputOverride handles the input.
    if (result.isNotEmpty() && result.keyAction !is KeyAction.Parent) {
        return result
    }
    val acts = listOf(context, (context as? ContextWrapper)?.baseContext)
    val override = acts.filterIsInstance<KeyInputOverride>().firstOrNull()
    return if (override != null) {
        val action = override.dispatchKeyEvent(view, keyInput)
        return TraverseResult(override, action)
    } else {
        null
    }
}

/**
 * The compact form looks like "ACTION_DOWN:KEYCODE_BACK".
 */
internal fun KeyEvent.toString(compact: Boolean): String {
    return if (compact) {
        "${actionToString(action)}:${KeyEvent.keyCodeToString(keyCode)}"
    } else {
        toString()
    }
}

/**
 * Unknown actions fall back to their numeric value.
 */
fun actionToString(action: Int): String {
    return when (action) {
        KeyEvent.ACTION_UP -> "ACTION_UP"
        KeyEvent.ACTION_DOWN -> "ACTION_DOWN"
        KeyEvent.ACTION_MULTIPLE -> "ACTION_MULTIPLE"
        else -> action.toString()
    }
}
