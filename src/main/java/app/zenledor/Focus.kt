package app.zenledor

import android.content.ContextWrapper
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import logging.Logger2

/**
 * Describe [event] in readable format. If [compact] is true, only include action and keyCode
 * otherwise the result of [android.view.KeyEvent.toString] is used.
 */
fun describeKeyEvent(event: KeyEvent, compact: Boolean = false): String =
    formatKeyEvent(event, compact)

/**
 * Human readable [action]
 */
fun actionName(action: Int) = when (action) {
    KeyEvent.ACTION_DOWN -> "ACTION_DOWN"
    KeyEvent.ACTION_UP -> "ACTION_UP"
    KeyEvent.ACTION_MULTIPLE -> "ACTION_MULTIPLE"
    else -> action.toString()
}

/**
 * Calls [View.requestFocus] and logs warning if this function returns false.
 */
fun View.requestFocusOrLog() {
    // requestFocus returns false when the view can't take focus, for example when it is not
    // focusable.
    if (!requestFocus()) {
        Logger2.warn("requestFocus failed for $this")
    }
}

/**
 * Compact output looks like "ACTION_DOWN:KEYCODE_DPAD_UP".
 */
private fun formatKeyEvent(event: KeyEvent, compact: Boolean) =
    if (compact) {
        "${actionName(event.action)}:${KeyEvent.keyCodeToString(event.keyCode)}"
    } else {
        event.toString()
    }

/**
 * Find the [FocusInterceptor] that handles [keyInput] for [nextFocus]. The parents of [nextFocus]
 * are searched for a [FocusInterceptor] whose [FocusInterceptor.resolveKeyAction] consumes the key;
 * when the view of the fragment holding [nextFocus] is reached, that fragment is asked instead.
 * If nothing is found, or the action found is [KeyAction.IgnoredKeyAction], the context of [view]
 * or its base context is used. Returns null if neither of them is a [FocusInterceptor], and an
 * empty result if [nextFocus] is null.
 *
 * If [nextFocusView] is not null the method stops for that [View]. Use the parameter to limit the
 * scope of the search.
 */
fun findFocusOverride(view: View, nextFocus: View?, keyInput: DpadDirection, nextFocusView: View? = null): FocusOverrideResult? {
    if (nextFocus == null) {
        // With no target, an empty result is returned (hasFocusOverride false), not null.
        return FocusOverrideResult()
    }

    // findFragment throws when the view has no fragment, and any failure just skips the fragment
    // step.
    val fragment = try {
        nextFocus.findFragment<Fragment>()
    }
    catch (e: Throwable) {
        null
    }

    // The search starts at the parent, so nextFocus itself is never asked.
    var parent = nextFocus.parent as? View

    val result = FocusOverrideResult()
    // nextFocusView is an exclusive bound, so the loop stops before asking it.
    while (parent != null && (nextFocusView == null || (nextFocusView != parent))) {
        val parentFocusInterceptor = parent as? FocusInterceptor
        val parentKeyAction = parentFocusInterceptor?.resolveKeyAction(nextFocus, keyInput)
        // The nearest ancestor whose action consumes the key wins.
        if (parentFocusInterceptor != null && parentKeyAction?.consumesKey == true) {
            Logger2.debug("findFocusOverrideView: parent=${parent.javaClass.name} keyAction=$parentKeyAction")
            result.focusInterceptor = parentFocusInterceptor
            result.keyAction = parentKeyAction
            break
        }

        // Climbing stops at the fragment's root view, so ancestors above it are never asked.
        if (parent != fragment?.view) {
            parent = parent.parent as? View
            continue
        }

        (fragment as? FocusInterceptor)?.let {
            result.focusInterceptor = it
            result.keyAction = it.resolveKeyAction(nextFocus, keyInput)
        }

        break
    }

    return if (result.hasFocusOverride && result.keyAction !is KeyAction.IgnoredKeyAction) {
        result
    } else {
        // The context is tried first, then its base context. If neither intercepts, null is
        // returned.
        val context = view.context
        val contexts = arrayOf(
            context, (context as? ContextWrapper)?.baseContext)
        contexts.filterNotNull()
            .filterIsInstance<FocusInterceptor>()
            .firstOrNull()?.let { FocusOverrideResult(it, it.resolveKeyAction(nextFocus, keyInput)) }
    }
}
