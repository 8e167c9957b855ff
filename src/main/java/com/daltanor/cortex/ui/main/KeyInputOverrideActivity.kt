/*
 * A base activity that sends supported key presses through KeyInputOverride handlers before the
 * default dispatch. When nothing is focused, a key moves focus to defaultFocusView. Otherwise
 * traverseViewTree walks up from the focused view to the first parent, fragment or context that
 * answers, and the result is stored. The stored handler also receives global focus-change
 * callbacks, so it hears about the focus moves its own actions cause. The listener is registered
 * in onStart and removed in onDestroy.
 */
package com.daltanor.cortex.ui.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.daltanor.cortex.ui.base.BaseActivity
import timber.log.Timber
import android.content.ContextWrapper
import androidx.fragment.app.findFragment

abstract class KeyInputOverrideActivity : BaseActivity() {
    companion object {
        /**
         * This is the union of the key codes of every KeyInput value. Events with codes outside
         * this set go straight to the default dispatch.
         */
        private val supportedKeyCodes: Set<Int> by lazy {
            KeyInput.values().flatMapTo(mutableSetOf()) { it.keyCodes }
        }
    }

    /**
     * This runs on every onStart. Removing the listener before adding it keeps repeated calls from
     * stacking listeners.
     */
    protected fun initFocusChangeListener() {
        removeOnGlobalFocusChangeListener(onFocusChanged)
        addOnGlobalFocusChangeListener(onFocusChanged)
    }

    override fun onStart() {
        super.onStart()
        initFocusChangeListener()
    }

    override fun onDestroy() {
        // Clearing the result drops the reference to the handler it holds.
        lastTraverseResult = null
        removeOnGlobalFocusChangeListener(onFocusChanged)
        super.onDestroy()
    }

    var isKeyInputOverrideEnabled = true

    protected var lastTraverseResult: TraverseResult? = null

    /**
     * Focus changes are forwarded only to the handler found by the last key event. With no stored
     * result, nothing happens.
     */
    protected val onFocusChanged = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        lastTraverseResult?.keyInputOverride?.onFocusChanged(oldFocus, newFocus)
    }

    /**
     * An exception from the override path is logged, and the event then falls back to the default
     * dispatch instead of being lost.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean =
        run {
            try {
                dispatchKeyEventImpl(event)
            } catch (t: Throwable) {
                Timber.e(t)
                super.dispatchKeyEvent(event)
            }
        }

    private fun dispatchKeyEventImpl(event: KeyEvent?): Boolean {
        // A null event is looked up as key code 0.
        val keyInput = KeyInput.find(event?.keyCode ?: 0)
        return if (!isKeyInputOverrideEnabled ||
            !supportedKeyCodes.contains(event?.keyCode ?: 0) ||
            keyInput == null
        ) {
            Timber.v(">>> dispatchKeyEvent: $isKeyInputOverrideEnabled ${supportedKeyCodes.contains(event?.keyCode ?: 0)} $keyInput calling super")
            return super.dispatchKeyEvent(event)
        } else {
            val isKeyDown = event?.action == KeyEvent.ACTION_DOWN

            val defaultFocusView = defaultFocusView
            val currentFocus = currentFocus
            // When nothing has focus but a default view exists, the key moves focus there. The old
            // traverse result is also discarded, so focus callbacks stop reaching the previous
            // handler.
            val keyAction = if (currentFocus == null && defaultFocusView != null) {
                lastTraverseResult = null
                Timber.v(">>> dispatchKeyEvent: no current focus, default should be $defaultFocusView")
                KeyAction.RequestFocus(defaultFocusView)
            } else {
                @Suppress("LocalVariableName")
                val _lastTraverseResult = findNextKeyAction(currentFocus, keyInput)
                Timber.v(">>> dispatchKeyEvent: currentFocus=${currentFocus?.javaClass?.simpleName} keyAction=${_lastTraverseResult?.keyAction?.javaClass?.simpleName}, source=${_lastTraverseResult?.keyInputOverride}")
                lastTraverseResult = _lastTraverseResult
                _lastTraverseResult?.keyAction
            }

            // Focus moves only on key down. The matching key up still reaches the return true
            // below, so neither half of the press reaches the default dispatch.
            if (keyAction is KeyAction.RequestFocus) {
                if (isKeyDown) {
                    Timber.v(
                        ">>> dispatchKeyEvent:${event?.toString(true) ?: ""}:${keyAction.javaClass.simpleName}: ${
                            currentFocus?.javaClass?.simpleName
                        } -> ${keyAction.view} "
                    )
                    keyAction.view.requestFocusDebug()
                }
            } else {
                // An Ignore action consumes both the down and the up event without moving focus.
                return if (keyAction is KeyAction.Ignore) {
                    if (isKeyDown) {
                        Timber.v(">>> dispatchKeyEvent:" + (event?.toString(true) ?: "") + " ignored")
                    }
                    true
                } else {
                    // Any other action, including null or Parent, goes to the default dispatch and
                    // returns its result.
                    if (isKeyDown) {
                        if (keyAction is KeyAction.Parent) {
                            Timber.w(">>> dispatchKeyEvent: Implementation should NOT return KeyAction.Parent since it is already the highest level")
                        }
                        Timber.v(">>> dispatchKeyEvent:${event?.toString(true) ?: ""}:" + keyAction?.javaClass?.simpleName + ": " + currentFocus?.javaClass?.simpleName + " ")
                    }
                    super.dispatchKeyEvent(event)
                }
            }

            return true
        }
    }

    /**
     * This is the view to focus when a key arrives and nothing has focus. If it is null,
     * findNextKeyAction gets a null view, returns null, and the event goes to the default
     * dispatch.
     */
    abstract val defaultFocusView: View?

    open fun findNextKeyAction(currentFocus: View?, keyInput: KeyInput): TraverseResult? {
        // The default implementation starts the traversal at the focused view itself. Subclasses
        // may override this to choose the action another way.
        return if (currentFocus != null) currentFocus.traverseViewTree(view = currentFocus, keyInput) else null
    }

    /**
     * Returns the fragment whose tag equals the name of the newest back-stack entry. It returns
     * null when the stack is empty or that entry has no name.
     */
    fun getTopBackstackFragment(): Fragment? {
        // ensure no backstack fragment
        val isBackstackEmpty = supportFragmentManager.backStackEntryCount == 0
        val lastEntryName =
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)?.name
            else null

        return if (lastEntryName != null)
            supportFragmentManager.findFragmentByTag(lastEntryName)
        else
            if (isBackstackEmpty) null else null
    }
}

/**
 * Requests focus on this [View] and logs a warning when the request fails.
 */
fun View.requestFocusDebug() {
    if (!requestFocus()) {
        Timber.w("requestFocus failed for $this")
    }
}

// Traverse view tree
fun View.traverseViewTree(
    view: View?, // view whose parents are traversed
    keyInput: KeyInput, // key input
    stopView: View? = null, // traverse parent until
): TraverseResult? {
    // A null start view yields an empty result rather than null.
    view ?: return TraverseResult()
    // findFragment throws when the view belongs to no fragment. That case becomes null here, so
    // only the parents and the context are consulted.
    val parentFragment = try {
        view.findFragment<Fragment>()
    } catch (ignore: Throwable) {
        null
    }
    var parentView: View? = view.parent as? View
    val result = TraverseResult()
    // Parents are walked nearest first, up to but not including stopView, and the first
    // KeyInputOverride that consumes the input wins. For example, with focus in a list inside a
    // fragment's root view, if the list does not consume the input, the fragment's answer is taken
    // when its root view is reached, even if that answer is not consumed.
    while (parentView != null && stopView != parentView) {
        val keyInputOverride = parentView as? KeyInputOverride
        val keyAction = keyInputOverride?.dispatchKeyEvent(view, keyInput)
        if (keyInputOverride != null && keyAction?.isConsumed == true) {
            Timber.v("findFocusOverrideView: parent=${parentView.javaClass.name} keyAction=$keyAction")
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
    // An empty result, or one whose action is Parent, is escalated to the context and then its
    // base context. This lets an activity that implements KeyInputOverride answer last. If neither
    // implements it, null is returned.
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
 * The compact form produces log text such as ACTION_DOWN:KEYCODE_DPAD_LEFT.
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
