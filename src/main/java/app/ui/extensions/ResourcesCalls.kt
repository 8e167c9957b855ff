package app.ui.extensions

import android.content.res.Resources

/**
 * The dpToPx(resources, value) form in which callers use the Resources extensions of ResourcesKt.kt.
 */
fun dpToPx(resources: Resources, dp: Float): Float = resources.dpToPx(dp)
fun dpToPx(resources: Resources, dp: Int): Float = resources.dpToPx(dp)
fun pxToDp(resources: Resources, px: Float): Float = resources.pxToDp(px)
fun pxToDp(resources: Resources, px: Int): Float = resources.pxToDp(px)
fun getDimensionPx(resources: Resources, id: Int): Float = resources.getDimensionPx(id)
fun getDimensionDp(resources: Resources, id: Int): Float = resources.getDimensionDp(id)
