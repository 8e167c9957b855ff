/*
 * Extension helpers for Android views cover geometry queries, ancestor and descendant searches,
 * text setters that switch visibility, edits to margins, padding and size, and small ValueAnimator
 * animations. The searches follow parent links or child sequences and stop at the first match. The
 * interactive-view searches skip any subtree whose group blocks descendant focus. Animated numbers
 * keep the last shown value in the R.id.current_number tag, so the next call starts from it.
 * fadeToAnimator, fadeOutAndRestore and createScaleAnimator return animators that are not started,
 * while animateNumber, collapseHeight and fadeInOrExpand start their own.
 */
package app.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R

import com.daltanor.cortex.ui.base.BaseAnimatorListener as AnimatorEndListener
import app.ui.extensions.dpToPx as dpIntToPx
import app.ui.extensions.dpToPx

import logging.Logger2

import java.text.NumberFormat

import kotlin.math.roundToInt
import app.util.requestInsetsWhenAttached as requestApplyInsetsWhenAttached

val View.isVisible: Boolean get() = visibility == View.VISIBLE

/**
 * Uses window coordinates from getLocationInWindow plus the full width and height, so a view at
 * (10, 20) sized 100x50 yields Rect(10, 20, 110, 70).
 */
val View.rectInWindow: Rect get() {
  val xy = IntArray(2).apply(::getLocationInWindow)
  return Rect(xy[0], xy[1], xy[0] + width, xy[1] + height)
}

/**
 * The origin comes from getLocationOnScreen, but the size comes from the visible global rect, so a
 * partly clipped view gives a rect smaller than width x height.
 */
val View.rectOnScreen: Rect get() {
  val xy = IntArray(2).apply(::getLocationOnScreen)
  val wh = globalRect
  val r = Rect(xy[0], xy[1], xy[0] + wh.width(), xy[1] + wh.height())
  return r
}

val View.globalRect: Rect get() = Rect().also(::getGlobalVisibleRect)

/**
 * True only when all four edges of the global visible rect are 0.
 */
val View.hasEmptyRect: Boolean get() = globalRect.run { left == 0 && top == 0 && right == 0 && bottom == 0 }

val Rect.center: Point get() = Point(centerX(), centerY())

/**
 * Returns -1 when the parent is not a ViewGroup or has no parent at all.
 */
val View.indexInParent: Int get() = (parent as? ViewGroup).let { it?.children?.indexOf(this) ?: -1 }

val View.size: Size get() = Size(width, height)

/**
 * Unwraps at most one ContextWrapper level, whereas findActivity follows baseContext through every
 * level.
 */
val View.activity: Activity? get() = when (val context = context) {
  is Activity -> context
  is ContextWrapper -> context.baseContext as? Activity
  else -> null
}

val Guideline.guidePercentOrNull: Float? get() = (layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent

/**
 * The first parent accepted by the predicate ends the walk, and if that parent is not a View the
 * result is null rather than continuing upward.
 */
fun View.findParentMatching(predicate: (ViewParent) -> Boolean): View? {
  var parent = parent
  while (parent != null) {
    if (predicate(parent)) return parent as? View
    parent = parent.parent
  }

  return null
}

/**
 * Walks up from the given view's parents, so a view is never its own ancestor and null yields
 * false.
 */
fun View.isAncestorOf(view: View?): Boolean {
  if (view == null) return false
  var p = view.parent
  while (p != null) {
    if (p == this) return true
    p = p.parent
  }

  return false
}

/** Clickable, focusable and currently shown. */
fun View.isInteractive(): Boolean = isClickable && isFocusable && isShown

/**
 * Only FOCUS_BLOCK_DESCENDANTS counts, so groups set to before or after descendants are searched.
 */
fun ViewGroup.blocksDescendantFocus(): Boolean =
  descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS

/**
 * Unblocking always sets FOCUS_BEFORE_DESCENDANTS, so a previous FOCUS_AFTER_DESCENDANTS value is
 * not restored.
 */
fun ViewGroup.setBlocksDescendantFocus(block: Boolean) {
  descendantFocusability = if (block) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_BEFORE_DESCENDANTS
}

/**
 * Depth-first pre-order: the receiver wins if it is interactive itself, before any child is
 * examined.
 */
fun View.findFirstInteractive(): View? {
  if (isInteractive()) return this
  if (this is ViewGroup && !blocksDescendantFocus()) return findFirstInteractiveIn(children)
  return null
}

fun findFirstInteractiveIn(children: Sequence<View>): View? {
  for (view in children) {
    if (view.isInteractive()) return view
    if (view is ViewGroup && !view.blocksDescendantFocus()) {
      findFirstInteractiveIn(view.children)?.let { return it }
    }
  }

  return null
}

/**
 * Mirror of findFirstInteractive, except that children are walked last to first.
 */
fun View.findLastInteractive(): View? {
  if (isInteractive()) return this
  if (this is ViewGroup && !blocksDescendantFocus()) return findLastInteractiveIn(children)
  return null
}

// Walks the children from the last one to the first
fun findLastInteractiveIn(children: Sequence<View>): View? {
  // Each level is reversed, but a group is still tested before its own children, so an interactive
  // group hides interactive views inside it.
  for (view in children.toList().reversed()) {
    if (view.isInteractive()) return view
    if (view is ViewGroup && !view.blocksDescendantFocus()) {
      findLastInteractiveIn(view.children)?.let { return it }
    }
  }

  return null
}

/**
 * Tests children only, never the receiver itself; each child and its subtree are checked before
 * the next sibling through mutual recursion with findFirstInList.
 */
fun ViewGroup.findDescendant(predicate: (View) -> Boolean): View? = children.toList().findFirstInList(predicate)

fun List<View>.findFirstInList(predicate: (View) -> Boolean): View? = firstNotNullOfOrNull {
  when {
    predicate(it) -> it
    it is ViewGroup -> it.findDescendant(predicate)
    else -> null
  }
}

/**
 * Null and negative numbers hide the view with GONE; other values use the default locale's
 * NumberFormat, for example 1234 becomes "1,234" in a US locale.
 */
inline fun TextView.setNumberOrHide(number: Int?) {
  if (number == null || number < 0) hide() else {
    text = NumberFormat.getInstance().format(number.toLong())
    show()
  }
}

inline fun TextView.animateNumber(
  target: Int,
  crossinline format: (Int) -> String,
  animate: Boolean = true,
  minDuration: Long = 250L,
  maxDuration: Long = 1000L,
  initial: Int? = null
) {
  if (animate) {
    clearAnimation()
    // The start value comes from initial, then from the number stored in the tag by the last call,
    // then from 0.
    val previous = initial ?: getTag(R.id.current_number) as? Int ?: 0
    val diff = target - previous
    // The duration is 40 ms per unit of change, clamped between the bounds: a change of 10 gives
    // 400 ms, 100 gives 1000 ms, and a negative change gives minDuration.
    val duration = maxOf(minDuration, minOf(maxDuration, diff * 40L))

    Logger2.d("setNumber: $initial -> $target in ${duration}ms")
    val anim = ValueAnimator.ofFloat(0f, 1f).apply {
      addUpdateListener { anim: ValueAnimator ->
        val v = ((anim.animatedValue as? Float) ?: 1f)
        // The fraction from 0 to 1 scales the change; going from 10 to 30 at fraction 0.5 shows
        // 20.
        val currentNumber = (diff * v).roundToInt() + previous
        text = format(currentNumber)
        setTag(R.id.current_number, currentNumber)
      }

      addListener(object : AnimatorEndListener() {
        override fun onAnimationEnd(animation: Animator) {
          // Writes the exact target so that rounding in the last frame cannot leave a neighbouring
          // value.
          text = format(target)
          setTag(R.id.current_number, target)
        }

        override fun onAnimationCancel(animation: Animator) {
          text = format(target)
        }
      })

      this.duration = duration
      start()
    }
  } else {
    // Without animation the text and the tag are updated at once, so a later animated call starts
    // from this target.
    clearAnimation()
    text = format(target)
    setTag(R.id.current_number, target)
  }
}

/**
 * drawToBitmap throws IllegalStateException when the view has not been laid out.
 */
fun View.drawToBitmapOrNull(
  ignoreIllegalState: Boolean = true,
  onError: (Throwable) -> Unit = {}
): Bitmap? = runCatching { drawToBitmap() }
  .getOrElse {
    Logger2.w("drawToBitmapOrNull: ${it.message}")
    if (it is IllegalStateException && ignoreIllegalState) {
      // Forces a layout at the current width and height with exact specs, then retries once with
      // ignoreIllegalState false, so the recursion ends after a second failure.
      val mw = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
      val mh = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
      measure(mw, mh)
      layout(left, top, left + measuredWidth, top + measuredHeight)
      drawToBitmapOrNull(ignoreIllegalState = false, onError = onError)
    } else {
      // Other exceptions, or the second failure, are logged, passed to onError and turned into
      // null.
      Logger2.e(it)
      onError(it)
      null
    }
  }

/**
 * Builds a snapshot list, so callers such as removeChildrenWhere can remove views without shifting
 * the indices being walked.
 */
inline fun ViewGroup.filterChildren(where: (View) -> Boolean): List<View> = buildList {
  repeat(childCount) { i ->
    val v = getChildAt(i)
    if (where(v)) add(v)
  }
}

fun Group.getReferencedViews(): List<View> {
  // Looks up the referenced ids in the Group's parent layout and returns an empty list when that
  // parent is not a ViewGroup.
  val parent = parent as? ViewGroup ?: return emptyList()
  val ids = referencedIds
  return List(ids.size) { parent.findViewById<View>(ids[it]) }
}

fun Group.setReferencedViewsAlpha(alpha: Float) {
  for (v in getReferencedViews()) v.alpha = alpha
}

inline fun View.makeInvisible() {
  visibility = View.INVISIBLE
}

fun View.setInsetsListener(
  block: (View, insets: WindowInsets, initialPadding: InitialPadding) -> Unit
) {
  // Padding is captured now, before any insets change it, so the block always receives the
  // original values.
  val initialPadding = createInitialPadding(this)
  setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
    block(v, insets, initialPadding)
    // The listener removes itself after the first dispatch, so the block runs once; the insets are
    // returned unconsumed for other listeners.
    v.setOnApplyWindowInsetsListener(null)
    insets
  }

  requestApplyInsetsWhenAttached()
}

private fun createInitialPadding(view: View): InitialPadding =
  InitialPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

/**
 * Unlike the other OrHide setters, this one uses INVISIBLE, so an empty label keeps its space in
 * the layout.
 */
fun TextView.setStringOrHide(s: String?) = when {
  s.isNullOrEmpty() -> makeInvisible()
  else -> {
    text = s
    show()
  }
}

inline fun TextView.setSequenceOrHide(s: CharSequence?) {
  if (s.isNullOrEmpty()) hide() else {
    text = s
    show()
  }
}

fun TextView.setMarkupTextOrHide(sequence: CharSequence?) {
  val context = context
  // The markup path needs a context, a non-null sequence and detected markup; every other case
  // falls back to setSequenceOrHide, which hides on null or empty input.
  if (context != null && sequence != null && sequence.containsMarkup()) {
    setMarkupText(sequence.toString().parseMarkup(), 8, MarkupStyle.from(context))
  } else {
    setSequenceOrHide(sequence)
  }
}

fun View.applyTopSpacing(
  textViewAbove: TextView,
  font: FontPreset,
  positionType: LineMode
) {
  // The top margin is the text size of the view above in pixels times a dimension chosen by line
  // mode; a 42 px text with 0.5 gives 21 px.
  setMarginsPx(
    top = textViewAbove.textSize * when (positionType) {
      LineMode.MultiLines -> resources.getDimensionFloat(font.multiLinesFontMultiplier)
      LineMode.SingleLine -> resources.getDimensionFloat(font.singleLineFontMultiplier)
    }
  )
}

inline fun View.applyTopSpacingSingleLine(textViewAbove: TextView) {
  applyTopSpacing(textViewAbove, FontPreset.Roboto, LineMode.SingleLine)
}

inline fun View.applyTopSpacingMultiLines(textViewAbove: TextView) {
  applyTopSpacing(textViewAbove, FontPreset.Roboto, LineMode.MultiLines)
}

fun ViewGroup.MarginLayoutParams.setMarginsRespectingLayoutDirection(
  resource: Resources,
  start: Int,
  top: Int,
  end: Int,
  bottom: Int
) {
  // The direction comes from the resources' configuration, not from the view; in RTL start=16 and
  // end=0 become left 0 and right 16.
  val isRtl = resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
  setMargins(if (isRtl) end else start, top, if (isRtl) start else end, bottom)
}

@Suppress("LongParameterList")
inline fun View.setMarginsDp(
  start: Float? = null,
  top: Float? = null,
  end: Float? = null,
  bottom: Float? = null
) {
  val resources = resources
  if (resources != null) setMarginsPx(
    start = start?.let { resources.dpToPx(it) },
    top = top?.let { resources.dpToPx(it) },
    end = end?.let { resources.dpToPx(it) },
    bottom = bottom?.let { resources.dpToPx(it) }
  )
}

@Suppress("LongParameterList")
inline fun View.setMarginsPx(
  start: Float? = null,
  top: Float? = null,
  end: Float? = null,
  bottom: Float? = null
) {
  // A null argument keeps the current margin, fractional pixels are truncated (12.7 becomes 12),
  // and views without MarginLayoutParams are left unchanged.
  val lp = layoutParams as? ViewGroup.MarginLayoutParams
  if (lp != null) lp.setMarginsRespectingLayoutDirection(
    resources,
    start?.toInt() ?: lp.marginStart,
    top?.toInt() ?: lp.topMargin,
    end?.toInt() ?: lp.marginEnd,
    bottom?.toInt() ?: lp.bottomMargin
  )
}

@Suppress("LongParameterList")
inline fun View.setPaddingDp(
  start: Float? = null,
  top: Float? = null,
  end: Float? = null,
  bottom: Float? = null
) {
  val resources = resources
  if (resources != null) setPaddingPx(
    start = start?.let { resources.dpToPx(it) },
    top = top?.let { resources.dpToPx(it) },
    end = end?.let { resources.dpToPx(it) },
    bottom = bottom?.let { resources.dpToPx(it) }
  )
}

@Suppress("LongParameterList")
inline fun View.setPaddingPx(
  start: Float? = null,
  top: Float? = null,
  end: Float? = null,
  bottom: Float? = null
) {
  // setPaddingRelative lets the view map start and end to left and right by its own layout
  // direction; null keeps each current padding.
  if (resources != null) setPaddingRelative(
    start?.toInt() ?: paddingStart,
    top?.toInt() ?: paddingTop,
    end?.toInt() ?: paddingEnd,
    bottom?.toInt() ?: paddingBottom
  )
}

inline fun View.setSizeDp(w: Int?, h: Int?) {
  val resources = resources
  // Each dp value goes through the dpToPx overload and is truncated to whole pixels; null leaves
  // that dimension unchanged.
  if (resources != null) setSizePx(
    w?.let { resources.dpIntToPx(it).toInt() },
    h?.let { resources.dpIntToPx(it).toInt() }
  )
}

fun View.setSizePx(w: Int? = null, h: Int? = null) {
  // Does nothing when layoutParams is null; assigning the params back makes the view pick up the
  // new width and height.
  layoutParams?.apply {
    if (w != null) width = w
    if (h != null) height = h
    layoutParams = this
  }
}

inline fun View.show() {
  visibility = View.VISIBLE
}

inline fun View.setVisibleOrGone(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.GONE
}

inline fun View.hide() {
  visibility = View.GONE
}

/** The same as [View.show] and [View.hide], for callers that pass the view. */
@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

fun AppBarLayout.isAppBarFullyExpanded(): Boolean {
  // Expects the app bar to sit directly in a CoordinatorLayout, since other layout params make
  // this cast throw ClassCastException.
  val params = layoutParams as CoordinatorLayout.LayoutParams
  val behavior = params.behavior as? AppBarLayout.Behavior
  // An offset of 0 means the bar has not been scrolled up; a missing or different behavior counts
  // as not expanded.
  return behavior != null && behavior.topAndBottomOffset == 0
}

fun View.playPulseAnimation(context: Context) {
  startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse))
}

inline fun View.isTopActivity(): Boolean {
  val a = context?.let { findActivity(it) }
  // Compares the class name of this view's activity with the name held by the application object,
  // and returns false if either side cannot be resolved.
  val topActivityName = (context.applicationContext as? CortexApplication)?.currentActivityName
  return a != null && topActivityName == a::class.java.name
}

fun View.postDelayedToTopMost(delayMillis: Long, runnable: Runnable) {
  // Once the delay passes, a detached view drops the runnable; otherwise, if the activity is not
  // on top, it checks again every 1000 ms until it is.
  postDelayed({ if (isAttachedToWindow) if (isTopActivity()) runnable.run() else postDelayedToTopMost(1000, runnable) }, delayMillis)
}

fun View.fadeOutAndRestore(duration: Long): Animator {
  val start = alpha
  val startVisibility = visibility
  val fadeOut = fadeOut()
  // The fade-in targets the starting alpha and visibility, and its startDelay holds the view faded
  // out for the given duration.
  val fadeIn = fadeToAnimator(start, startVisibility).apply {
    startDelay = duration
    (this as? ValueAnimator)?.setFloatValues(0f, start)
  }
  val fadeAny = AnimatorSet()
  fadeAny.playSequentially(fadeOut, fadeIn)

  fadeAny.addListener(object : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
      // Puts the original alpha back on finish, whatever value the last frame produced.
      alpha = start
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
  })

  return fadeAny
}

inline fun ViewGroup.removeChildrenWhere(cond: (View) -> Boolean) {
  for (v in filterChildren(cond)) removeView(v)
}

/**
 * Tag values are compared with ==, which calls equals, so equal boxed values match, not just the
 * same instance.
 */
inline fun ViewGroup.filterChildrenByTag(key: Int, value: Any): List<View> = filterChildren { it.getTag(key) == value }

inline fun TextView.setDrawableStart(
  @DrawableRes drawableRes: Int,
  padding: Int?
) {
  // Null keeps the current drawable padding; the relative start side flips to the right in RTL.
  if (padding != null) compoundDrawablePadding = padding
  setCompoundDrawablesRelativeWithIntrinsicBounds(
    ResourcesCompat.getDrawable(context.resources, drawableRes, null),
    null,
    null,
    null
  )
}

inline fun TextView.clearDrawables() {
  compoundDrawablePadding = 0
  setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
}

inline fun View.getLayoutSize(nullIfZeroSize: Boolean = true): Size? = layoutParams?.let {
  // Only both dimensions being 0 gives null; MATCH_PARENT and WRAP_CONTENT come through as their
  // negative constants.
  if (nullIfZeroSize) if (it.width == 0 && it.height == 0) null else Size(it.width, it.height) else Size(it.width, it.height)
}

@Suppress("ExpressionBodySyntax")
inline fun View.fadeToAnimator(endValue: Float, endVisibility: Int? = null): Animator {
  // The start alpha is read when the animator is built, not when it starts, so build it just
  // before starting.
  return ValueAnimator.ofFloat(alpha, endValue).apply {
    addUpdateListener { anim: ValueAnimator ->
      val v: Float = (anim.animatedValue as? Float) ?: 0f
      alpha = v
    }

    addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {
      }

      @Suppress("ExpressionBodySyntax")
      override fun onAnimationEnd(animator: Animator) {
        // Visibility changes only when endVisibility is given, after the last frame.
        if (endVisibility != null) this@fadeToAnimator.visibility = endVisibility
      }

      override fun onAnimationCancel(animator: Animator) {
      }

      override fun onAnimationRepeat(animator: Animator) {
      }
    })
  }
}

fun View.collapseHeight() {
  // Animates the layout height from the measured height down to 0 over 300 ms, then sets GONE
  // while the height stays 0.
  ValueAnimator.ofInt(measuredHeight, 0).apply {
    duration = 300L
    interpolator = DecelerateInterpolator()
    addUpdateListener {
      val lp = layoutParams as ViewGroup.LayoutParams
      lp.height = it.animatedValue as Int
      layoutParams = lp
    }

    addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        hide()
      }
    })

    start()
  }
}

fun View.fadeInOrExpand() {
  if (visibility == View.VISIBLE) {
    ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).apply {
      duration = 300L
      interpolator = AccelerateInterpolator()
      start()
    }
  } else {
    // Measures at the parent's exact width with an unspecified height to find the natural height
    // to expand to; with no View parent the width spec is 0.
    measure(
      View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    ValueAnimator.ofInt(0, measuredHeight).apply {
      duration = 300L
      interpolator = AccelerateInterpolator()
      addUpdateListener {
        val lp = layoutParams as ViewGroup.LayoutParams
        lp.height = it.animatedValue as Int
        layoutParams = lp
      }

      addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
          show()
        }

        override fun onAnimationEnd(animation: Animator) {
          // Returns to WRAP_CONTENT so later content changes can resize the view, instead of
          // keeping the animated pixel height.
          layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
      })

      start()
    }
  }
}

/**
 * Any index outside 0 until childCount gives null, which also covers the -1 that empty groups
 * produce below.
 */
inline fun ViewGroup.getChildAtOrNull(index: Int): View? = if (index >= 0 && index < childCount) getChildAt(index) else null

// A RecyclerView's highest child index below is an adapter position; its view is the last attached
// child, childCount - 1, as the adapter may hold more items than there are attached views.
inline val ViewGroup.firstChild: View? get() = getChildAtOrNull(if (this is RecyclerView && isRtlLocale()) childCount - 1 else this.firstChildIndex)
inline val ViewGroup.lastChild: View? get() = getChildAtOrNull(if (this is RecyclerView && !isRtlLocale()) childCount - 1 else this.lastChildIndex)

inline val ViewGroup.firstChildIndex get() = when {
  // In RTL the first child is the highest index; for a LinearLayout with 3 children that is 2 in
  // RTL and 0 in LTR.
  isRtlLocale() -> if (this is RecyclerView) adapter?.itemCount?.minus(1) ?: 0 else childCount - 1
  else -> 0
}

inline val ViewGroup.lastChildIndex get() = when {
  isRtlLocale() -> 0
  else -> if (this is RecyclerView) adapter?.itemCount?.minus(1) ?: 0 else childCount - 1
}

/**
 * Prefers the first fully visible item and falls back to a partly visible one;
 * RecyclerView.NO_POSITION comes back when nothing is shown.
 */
inline fun LinearLayoutManager.findFirstVisiblePosition(): Int = run {
  val completelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition()
  if (completelyVisibleItemPosition != RecyclerView.NO_POSITION) completelyVisibleItemPosition else findFirstVisibleItemPosition()
}

inline fun LinearLayoutManager.findLastVisiblePosition(): Int = run {
  val completelyVisibleItemPosition = findLastCompletelyVisibleItemPosition()
  if (completelyVisibleItemPosition != RecyclerView.NO_POSITION) completelyVisibleItemPosition else findLastVisibleItemPosition()
}

fun TextView.setTextSizeDimen(@DimenRes dimenRes: Int, scale: Float) {
  // The scaled dimension is already in pixels, so COMPLEX_UNIT_PX stops a second density scaling.
  setTextSize(
    TypedValue.COMPLEX_UNIT_PX,
    resources.getDimensionFloat(dimenRes) * scale
  )
}

fun View.setLayerTypeSafely(layerType: Int, paint: Paint?) {
  var type = layerType
  // Only a hardware request on API 28 that passes the device check becomes a software layer; other
  // types and devices pass through unchanged.
  if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isHuaweiDevice() && type == View.LAYER_TYPE_HARDWARE) {
    Logger2.w("setLayerTypeSafely: LAYER_TYPE_HARDWARE cannot be used for Android 9 of Huawei device (ANR)")
    type = View.LAYER_TYPE_SOFTWARE
  }
  setLayerType(type, paint)
}

fun isVisibleOnScreen(v: View): Boolean = when {
  !v.isShown -> false
  else -> {
    val actualPosition = Rect()
    v.getGlobalVisibleRect(actualPosition)
    // Rect.intersect shrinks actualPosition to its overlap with the display and returns false when
    // they do not touch; the size checks reject zero-width or zero-height overlaps.
    val screen = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
    actualPosition.intersect(screen) && actualPosition.height() > 0 && actualPosition.width() > 0
  }
}

fun findActivity(context: Context?): Activity? {
  var ctx: Context? = context
  do {
    if (ctx is Activity) return ctx
    if (ctx !is ContextWrapper) return null
    // Follows baseContext through nested wrappers until it finds an Activity, and stops with null
    // at a non-wrapper or at a null base.
    ctx = ctx.baseContext ?: return null
  } while (ctx != null)

  return null
}

/**
 * Builds one animator per axis from the current scale to the target and plays them together; each
 * end listener sets the exact target value, and the returned set is not started.
 */
inline fun View.createScaleAnimator(scale: Float): Animator = AnimatorSet().apply {
  ValueAnimator.ofFloat(scaleX, scale).apply {
    addUpdateListener { anim: ValueAnimator ->
      scaleX = (anim.animatedValue as? Float) ?: 1f
    }

    addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animator: Animator) {}
      override fun onAnimationEnd(animator: Animator) {
        scaleX = scale
      }

      override fun onAnimationCancel(animator: Animator) {}
      override fun onAnimationRepeat(animator: Animator) {}
    })
  }.also { scaleXAnimator ->
    ValueAnimator.ofFloat(scaleY, scale).apply {
      addUpdateListener { anim: ValueAnimator ->
        scaleY = (anim.animatedValue as? Float) ?: 1f
      }

      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
          scaleY = scale
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
      })
    }.also { playTogether(scaleXAnimator, it) }
  }
}
