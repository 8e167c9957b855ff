/*
 * Routes the activity's key events through a focus lookup for each key: dispatchKeyEvent hands
 * each event to handleKeyEvent, which maps the key code to a KeyInput, asks findFocusTarget for a
 * FocusOverrideResult, then consumes the event, moves focus or passes it to the base dispatcher.
 * The last lookup result is kept in currentFocusTarget. A global focus-change listener, attached
 * in onStart and removed in onDestroy, forwards later focus changes to that result's interceptor.
 * When nothing has focus, the subclass's defaultFocusView receives focus instead of a lookup.
 */
package com.daltanor.cortex.ui.main

import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.dialog2.BaseDialogActivity
import logging.Logger2
import app.zenledor.DpadDirection
import app.zenledor.FocusOverrideResult
import app.zenledor.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import app.zenledor.describeKeyEvent
import app.zenledor.findFocusOverride
import app.zenledor.requestFocusOrLog

abstract class KeyNavigationActivity : BaseDialogActivity() {

    /**
     * Checked before any key is handled; while false every event goes straight to the base
     * dispatcher.
     */
    private var keyEventsEnabled = true

    abstract val defaultFocusView: View?

    ///////////////////////////////////////////////////////////////////////////
    // Key Navigation

    companion object KeyCodeHelper {
        // Every key code that belongs to one of the KeyInput values
        private val keyCodes: Set<Int> by lazy {
            // Built once on first use; the set collapses codes shared by several KeyInput values.
            LinkedHashSet<Int>().apply {
                KeyInput.values().forEach { keyInput ->
                    addAll(keyInput.keyCodes)
                }
            }
        }
    }

    // Last focus override result; its interceptor is told about global focus changes
    private var currentFocusTarget: FocusOverrideResult? = null

    /**
     * Searches from the focused view in the direction whose DpadDirection name equals the KeyInput
     * name; a null view gives null, and a name with no matching DpadDirection makes valueOf throw,
     * which dispatchKeyEvent catches.
     */
    open fun findFocusTarget(view: View?, keyInput: KeyInput): FocusOverrideResult? = view?.let { findFocusOverride(it, it, DpadDirection.valueOf(keyInput.name)) }

    /**
     * Returns the fragment tagged with the top back-stack entry's name, or null when the back
     * stack is empty, the entry has no name or no fragment has that tag.
     */
    fun currentFragment(): Fragment? {
        val backStackEntry = supportFragmentManager.backStackEntryCount == 0
        val tag = if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
        } else {
            null
        }

        val currentFragment = tag?.let { supportFragmentManager.findFragmentByTag(it) }

        return if (backStackEntry) {
            null
        } else {
            currentFragment
        }
    }

    /**
     * Does nothing until a lookup has stored a result.
     */
    private val focusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
        currentFocusTarget?.focusInterceptor?.onFocusChanged(oldFocus, newFocus)
    }

    protected fun attachFocusListener() {
        // Removing first keeps repeated onStart calls from registering the listener twice.
        removeOnGlobalFocusChangeListener(focusChangeListener)
        addOnGlobalFocusChangeListener(focusChangeListener)
    }

    private fun handleKeyEvent(event: KeyEvent?): Boolean {
        // A null event is looked up as key code 0; a key is handled here only if it maps to a
        // KeyInput and appears in keyCodes.
        val input = KeyInput.find(event?.keyCode ?: 0)
        val contains = keyCodes.contains(event?.keyCode ?: 0)

        if (keyEventsEnabled && contains && (input != null)) {
            var keyAction: KeyAction? = null
            var currentFocus: View? = null
            var defaultFocus: View?
            val isActionDown: Boolean = (event != null && event.action == KeyEvent.ACTION_DOWN)
            defaultFocus = this@KeyNavigationActivity.defaultFocusView

            currentFocus = this@KeyNavigationActivity.currentFocus
            // If both views are null, findFocusTarget gets null, keyAction stays null and the
            // event goes to the base dispatcher.
            if ((currentFocus == null) && (defaultFocus != null)) {
                // Nothing is focused yet: move focus to the default view
                currentFocusTarget = null
                keyAction = KeyAction.FocusViewKeyAction(defaultFocus)

                Logger2.info(">>> dispatchKeyEvent: no current focus, default should be $defaultFocus")
            } else {
                val interceptor = findFocusTarget(currentFocus, input)
                val currentFocusName = currentFocus?.javaClass?.simpleName
                Logger2.info(">>> dispatchKeyEvent: currentFocus=$currentFocusName keyAction=${interceptor?.keyAction?.javaClass?.simpleName}, source=${interceptor?.focusInterceptor}")

                currentFocusTarget = interceptor
                keyAction = interceptor?.keyAction
            }

            // Ignored and focus actions consume both down and up events, but only the down event
            // logs or moves focus; any other action, including null, returns the base dispatcher's
            // result.
            return when (keyAction) {
                is KeyAction.IgnoredKeyAction -> {
                    if (isActionDown) {
                        val eventStr = if (event != null) describeKeyEvent(event, compact = true) ?: "" else ""
                        Logger2.info(">>> dispatchKeyEvent:$eventStr ignored")
                    }
                    true
                }

                is KeyAction.FocusViewKeyAction -> {
                    if (isActionDown) {
                        val eventStr = if (event != null) describeKeyEvent(event, compact = true) ?: "" else ""
                        val currentFocusName = currentFocus?.javaClass?.simpleName
                        val keyActionName = keyAction.javaClass.simpleName
                        Logger2.info(">>> dispatchKeyEvent:$eventStr:$keyActionName: $currentFocusName -> ${keyAction.view} ")
                        keyAction.view.requestFocusOrLog()
                    }
                    true
                }

                else -> {
                    if (isActionDown) {
                        if (keyAction is KeyAction.IgnoredKeyAction) {
                            Logger2.warn(">>> dispatchKeyEvent: Implementation should NOT return KeyAction.Parent since it is already the highest level")
                        }
                        val eventStr = if (event != null) describeKeyEvent(event, compact = true) ?: "" else ""
                        val outputText = buildString {
                            append(">>> dispatchKeyEvent:")
                            append(eventStr)
                            append(':')
                            append(keyAction?.javaClass?.simpleName)
                            append(": ")
                            append(currentFocus?.javaClass?.simpleName)
                            append(' ')
                        }
                        Logger2.info(outputText)
                    }
                    super.dispatchKeyEvent(event)
                }
            }
        } else {
            Logger2.info(">>> dispatchKeyEvent: $keyEventsEnabled $contains $input calling super")
        }
        // Reached only when the event was filtered out above, since every branch of the when
        // returns.
        return super.dispatchKeyEvent(event)
    }

    /**
     * Any Throwable from handling is logged and the event falls back to the base dispatcher.
     */
    override fun dispatchKeyEvent(event: KeyEvent?) = try {
        handleKeyEvent(event)
    } catch (t: Throwable) {
        Logger2.error(t)
        super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        currentFocusTarget = null
        removeOnGlobalFocusChangeListener(focusChangeListener)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        attachFocusListener()
    }

}
