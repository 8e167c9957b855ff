package com.daltanor.cortex.ui.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.daltanor.cortex.ui.base.BaseActivity
import timber.log.Timber

abstract class KeyInputOverrideActivity : BaseActivity() {
    companion object {
        /**
         * This is the union of the key codes of every KeyInput. It is built once, on first use.
         */
        private val supportedKeyCodes: Set<Int> by lazy {
            KeyInput.values().flatMapTo(mutableSetOf()) { it.keyCodes }
        }
    }

    protected fun initFocusChangeListener() {
        // Removing first keeps repeated onStart calls from registering the listener twice.
        removeOnGlobalFocusChangeListener(onFocusChanged)
        addOnGlobalFocusChangeListener(onFocusChanged)
    }

    override fun onStart() {
        super.onStart()
        initFocusChangeListener()
    }

    override fun onDestroy() {
        // Clearing this stops later focus events from reaching an override kept from this
        // activity.
        lastTraverseResult = null
        removeOnGlobalFocusChangeListener(onFocusChanged)
        super.onDestroy()
    }

    var isKeyInputOverrideEnabled = true

    protected var lastTraverseResult: TraverseResult? = null

    /**
     * Focus changes go to the override that produced the last key action. Nothing happens when
     * there is none.
     */
    protected val onFocusChanged = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        lastTraverseResult?.keyInputOverride?.onFocusChanged(oldFocus, newFocus)
    }

    /**
     * Any throwable from the override path is logged, and the event falls back to default
     * dispatch.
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
        // A null event is treated as key code 0.
        val keyInput = KeyInput.find(event?.keyCode ?: 0)
        // Default dispatch is used when overriding is off, the code is unsupported, or no KeyInput
        // matches.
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
            // With nothing focused, a key moves focus to the default view instead of traversing.
            // If there is no default view either, the traversal gets null and the event falls
            // through to default dispatch.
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

            // Focus moves only on ACTION_DOWN. The matching key-up is still consumed by the final
            // return true.
            if (keyAction is KeyAction.RequestFocus) {
                if (isKeyDown) {
                    Timber.v(
                        ">>> dispatchKeyEvent:${event?.toString(true) ?: ""}:${keyAction.javaClass.simpleName}: ${
                            currentFocus?.javaClass?.simpleName
                        } -> ${keyAction.view} "
                    )
                    requestFocusDebug(keyAction.view)
                }
            } else {
                // Ignore consumes both down and up events.
                return if (keyAction is KeyAction.Ignore) {
                    if (isKeyDown) {
                        Timber.v(">>> dispatchKeyEvent:" + (event?.toString(true) ?: "") + " ignored")
                    }
                    true
                } else {
                    if (isKeyDown) {
                        if (keyAction is KeyAction.Parent) {
                            Timber.w(">>> dispatchKeyEvent: Implementation should NOT return KeyAction.Parent since it is already the highest level")
                        }
                        Timber.v(">>> dispatchKeyEvent:${event?.toString(true) ?: ""}:" + keyAction?.javaClass?.simpleName + ": " + currentFocus?.javaClass?.simpleName + " ")
                    }
                    // Every other action, including null, gets default dispatch.
                    super.dispatchKeyEvent(event)
                }
            }

            return true
        }
    }

    abstract val defaultFocusView: View?

    open fun findNextKeyAction(currentFocus: View?, keyInput: KeyInput): TraverseResult? {
        // Traversal starts at the focused view as its own root.
        return if (currentFocus != null) currentFocus.traverseViewTree(root = currentFocus, keyInput) else null
    }

    fun getTopBackstackFragment(): Fragment? {
        // ensure no backstack fragment
        val isBackstackEmpty = supportFragmentManager.backStackEntryCount == 0
        // The top entry's name is used as the fragment tag. The result is null when the stack is
        // empty or the entry is unnamed.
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
