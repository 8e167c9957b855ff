/*
 * Contract for a showable, dismissable element with an index; setBounds does nothing by default.
 */
package app.zenledor

import android.graphics.Rect

interface FocusTarget : StateFormatter, ViewModelEvent {
    val currentIndex: Int
    fun hasFocus(): Boolean
    fun isVisible(): Boolean
    fun reset()
    fun dismiss()
    fun show()
    fun setBounds(rectPx: Rect) = Unit
}
