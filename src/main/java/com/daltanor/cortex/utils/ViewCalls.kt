package com.daltanor.cortex.utils

import android.view.View
import android.widget.TextView

/**
 * The visible(view) / gone(view) form in which callers use the View extensions of ViewUtilsKt.kt.
 */
fun visible(view: View) = view.visible()
fun invisible(view: View) = view.invisible()
fun gone(view: View) = view.gone()
fun positionRobotoMagazineTextBelow(view: View, textViewAbove: TextView) =
    view.positionRobotoMagazineTextBelow(textViewAbove)
