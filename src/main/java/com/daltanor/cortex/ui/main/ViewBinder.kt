/*
 * Maps a focus interceptor to the key action it resolves for the captured view and d-pad
 * direction.
 */
package com.daltanor.cortex.ui.main

import android.view.View
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction

internal class ViewBinder(private val view: View, private val direction: DpadDirection) :
    (FocusInterceptor) -> KeyAction {
    override fun invoke(it: FocusInterceptor): KeyAction = it.resolveKeyAction(view, direction)
}
