/*
 * Extension helpers that convert between dp, px and dimension resources using the display density,
 * load drawables with optional theme support, and expand MATCH_PARENT into screen pixel sizes.
 */
package com.daltanor.cortex.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.daltanor.cortex.utils.getScreenSizePx

fun Resources.dimenToDp(@DimenRes ref: Int): Float {
  // getDimension already returns pixels scaled for the current density, so dividing by density
  // gives dp back; e.g. a 16dp resource on a density 3.0 screen reads as 48 px and converts back
  // to 16.
  return pxToDp(getDimension(ref))
}

fun Resources.dpToPx(value: Int): Float {
  // Multiplies by density, e.g. 48 dp at density 2.0 gives 96 px; the result is a Float and is not
  // rounded.
  return value * displayMetrics.density
}

fun Resources.dpToPx(value: Float): Float {
  return value * displayMetrics.density
}

fun Resources.getDrawableCompat(@DrawableRes drawableResId: Int, theme: Resources.Theme? = null): Drawable? =
  ResourcesCompat.getDrawable(this, drawableResId, theme)

fun Resources.pxToDp(value: Int): Float {
  return value / displayMetrics.density
}

fun Resources.pxToDp(value: Float): Float {
  return value / displayMetrics.density
}

fun Resources.resToDp(@DimenRes ref: Int): Float {
  return pxToDp(getDimension(ref))
}

fun Resources.resToPx(@DimenRes ref: Int): Float {
  return getDimension(ref)
}

fun resolveMatchParentAsScreenHeightPx(size: Int, context: Context, topInsetPx: Int = 0): Int {
  // Only MATCH_PARENT is replaced; WRAP_CONTENT and explicit sizes pass through unchanged. The
  // inset is added only in the replaced case, e.g. a 2000 px screen height with a 60 px inset
  // gives 2060.
  return if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
    context.getScreenSizePx().height + topInsetPx
  } else {
    size
  }
}

fun resolveMatchParentAsScreenWidthPx(size: Int, context: Context): Int =
  if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
    context.getScreenSizePx().width
  } else {
    size
  }
