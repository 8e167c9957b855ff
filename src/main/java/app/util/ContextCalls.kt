package app.util

import android.content.Context

/**
 * The getDrawableCompat(context, id) form in which callers use the Context extensions of ViewUtilsKt.kt.
 */
fun getDrawableCompat(context: Context, resourceId: Int) = context.getDrawableCompat(resourceId)
fun getColorCompat(context: Context, colorRes: Int) = context.getColorCompat(colorRes)
