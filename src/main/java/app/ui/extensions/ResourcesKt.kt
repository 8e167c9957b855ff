/*
 * Extension helpers on Resources for drawables, px/dp conversion by display density and
 * orientation from an integer resource, plus helpers that resolve a -1 size to the screen size.
 */
package app.ui.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import app.util.getScreenSize
import com.daltanor.cortex.R

fun Resources.getDrawableCompat(@DrawableRes id: Int, theme: Resources.Theme? = null): Drawable? =
    ResourcesCompat.getDrawable(this, id, theme)

fun Resources.getDimensionPx(id: Int): Float = this.getDimension(id)

/**
 * Divides by density: 48 px at density 2 gives 24 dp, and dpToPx multiplies back.
 */
fun Resources.pxToDp(px: Float): Float = px / this.displayMetrics.density

fun Resources.pxToDp(px: Int): Float = px / this.displayMetrics.density

fun Resources.dpToPx(dp: Float): Float = dp * this.displayMetrics.density

fun Resources.dpToPx(dp: Int): Float = dp * this.displayMetrics.density

/**
 * Both read the same integer resource; any value other than 0 or 1 makes both checks false.
 */
fun Resources.isPortrait(): Boolean = getInteger(R.integer.landscape) == 0

fun Resources.isLandscape(): Boolean = getInteger(R.integer.landscape) == 1

fun Resources.getDimensionDp(id: Int): Float = pxToDp(getDimension(id))

fun Resources.getDimensionInDp(id: Int): Float = pxToDp(getDimension(id))

// -1 stands for "match the screen" and resolves to the screen size
fun resolveHeight(height: Int, context: Context, offset: Int): Int =
    when (height) {
      -1 -> context.getScreenSize().height + offset
      else -> height
    }

/**
 * Same -1 rule as resolveHeight, but without an offset.
 */
fun resolveWidth(width: Int, context: Context): Int =
    when (width) {
      -1 -> context.getScreenSize().width
      else -> width
    }

/**
 * Multiplies by the pixel size of R.dimen._1dp as returned by getDimension.
 */
fun Resources.scaleByOneDp(px: Float) = px * getDimension(R.dimen._1dp)
