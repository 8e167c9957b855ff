/*
 * Collects Kotlin extension helpers for Android views: sizing and layout params, padding and
 * margins in px or dp, visibility, walks up and down the view tree, RTL-aware child positions,
 * animations, and text setters that hide empty values. The dp helpers convert through
 * resources.dpToPx and pass the result to their px counterparts, so a change to a px helper also
 * affects the dp callers. setMarginPx and setMarginDp both end in setMarginsRelative, which swaps
 * start and end under an RTL configuration. Some helpers keep state on the view itself, such as
 * setNumber's R.id.current_number tag, which records the value shown last.
 */
@file:JvmName("ViewUtilsKt")

package com.daltanor.cortex.utils

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.animation.addListener
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.ui.base.BaseAnimatorListener
import java.text.NumberFormat
import kotlin.math.max
import kotlin.math.roundToInt
import app.util.FontPreset as MagazineFont
import app.util.InlineIcon as LocalHtmlImageTag

/**
 * Truncates width and height to Int before scaling, so 10.9f is treated as 10.
 */
fun View.scale(width: Float, height: Float, factor: Float) = scale(width.toInt(), height.toInt(), factor)

/**
 * Multiplies the given base size, not the view's current size, by factor and truncates toward
 * zero. For example, 100x50 with factor 1.5 gives 150x75, and 10x10 with 0.15 gives 1x1.
 * Reassigning layoutParams is what asks the view to lay out again.
 */
fun View.scale(width: Int, height: Int, factor: Float) {
	layoutParams.let {
		val scaledWidth = (width * factor).toInt()
		val scaledHeight = (height * factor).toInt()
		it.width = scaledWidth
		it.height = scaledHeight
		layoutParams = it
	}
}

/**
 * Follows parent links up to the root, so the list starts with the nearest parent. A view with no
 * parent gives an empty list, and the last entry need not be a View.
 */
fun View.ancestors(): List<ViewParent> {
	val ancestors = mutableListOf<ViewParent>()
	var parent = this.parent
	while (parent != null) {
		ancestors.add(parent)
		parent = parent.parent
	}
	return ancestors
}

/**
 * Text that holds an HTML tag goes through setHtml, with newlines turned into br tags so line
 * breaks are kept as HTML and inline images resolved by LocalHtmlImageTag's getter; this branch
 * leaves visibility unchanged. Plain, null or empty text goes to setTextIfNotNullOrGoneIfEmpty.
 */
fun TextView.applyText(text: CharSequence?) {
	if (context != null && text != null && text.hasHtmlTag()) {
		setHtml(
			text.toString().replaceNewLineWithBrTag(),
			getter = LocalHtmlImageTag.createImageGetter(context)
		)
	} else {
		setTextIfNotNullOrGoneIfEmpty(text)
	}
}

/**
 * Counts as expanded only when the AppBarLayout.Behavior offset is exactly 0, and a missing or
 * different behavior gives false. The cast to CoordinatorLayout.LayoutParams is unchecked, so the
 * bar must sit directly in a CoordinatorLayout or a ClassCastException is thrown.
 */
fun AppBarLayout.isExpanded(): Boolean {
	return (layoutParams as CoordinatorLayout.LayoutParams)
		.let { it.behavior as? AppBarLayout.Behavior }
		?.let { it.topAndBottomOffset == 0 }
		?: false
}

/**
 * Returns the nearest matching ancestor only if it is a View. If the match is a parent that is not
 * a View, the search stops with null instead of going further up.
 */
fun View.firstAncestorOrNull(predicate: (ViewParent) -> Boolean): View? {
	var parent = this.parent
	while (parent != null) {
		if (predicate(parent)) {
			return parent as? View
		} else {
			parent = parent.parent
		}
	}

	return null
}

fun ViewGroup.leftMostChild(): View? {
	return getChildOrNull(leftMostPos())
}

/**
 * When isLocaleRTL is true the index flips: with 4 children it is 3 under RTL and 0 otherwise.
 * With no children the RTL case gives -1, which getChildOrNull turns into null.
 */
fun ViewGroup.leftMostPos(): Int {
	return if (isLocaleRTL()) {
		childCount - 1
	} else {
		0
	}
}

fun ViewGroup.rightMostChild(): View? {
	return getChildOrNull(rightMostPos())
}

/**
 * Mirrors leftMostPos: with no children the LTR case gives -1, which getChildOrNull turns into
 * null.
 */
fun ViewGroup.rightMostPos(): Int {
	return if (isLocaleRTL()) {
		0
	} else {
		childCount - 1
	}
}

/**
 * Tests the direct children and their subtrees but never the ViewGroup itself.
 */
fun ViewGroup.firstDescendantOrNull(predicate: (View) -> Boolean) = this.children.toList().firstDescendantOrNull(predicate)

/**
 * A matching child is returned without looking inside it. A non-matching ViewGroup is searched
 * completely before its later siblings, so the result is the first match in pre-order.
 */
fun List<View>.firstDescendantOrNull(predicate: (View) -> Boolean): View? {
	for (child in this) {
		if (predicate(child)) {
			return child
		} else if (child is ViewGroup) {
			val descendant = child.firstDescendantOrNull(predicate)
			if (descendant != null) {
				return descendant
			}
		}
	}

	return null
}

/**
 * Checks bounds first, so a negative or too-large index, such as -1 from an empty row, gives null.
 */
fun ViewGroup.getChildOrNull(i: Int): View? {
	val childCount = this.childCount
	if (i < 0 || childCount <= i) {
		return null
	} else {
		return getChildAt(i)
	}
}

/**
 * Compares references up the target's parent chain, so a view is not its own ancestor, and a null
 * or detached target gives false.
 */
fun View.isAncestorOf(view: View?): Boolean {
	view ?: return false

	var parent = view.parent
	while (parent != null) {
		if (parent == this) {
			return true
		} else {
			parent = parent.parent
		}
	}

	return false
}

/**
 * Unwraps the context to its Activity and compares that class name with CortexApplication's
 * lastResumedActivityName. A context without an Activity, or an application of another type, gives
 * false. Because matching is by class name, two instances of the same Activity class count as the
 * same.
 */
fun View.isHostActivityTopMost(): Boolean {
	val activity = context?.let { getActivity(it) }
	return activity != null &&
		(context.applicationContext as? CortexApplication)?.lastResumedActivityName == activity.javaClass.name
}

/**
 * After delayMillis, runs the task only if the view is still attached and its Activity is
 * top-most; otherwise it posts itself again with a fixed 1000 ms delay. The runnable runs at most
 * once, and if the view detaches the chain ends without running it.
 */
fun View.runOnceOnHostActivityTopMost(delayMillis: Long, runnable: Runnable) {
	// Kept in a local because inside the anonymous Runnable, this refers to the Runnable.
	val view = this
	postDelayed(object : Runnable {
		override fun run() {
			if (view.isAttachedToWindow) {
				if (view.isHostActivityTopMost()) {
					runnable.run()
				} else {
					view.runOnceOnHostActivityTopMost(1000, runnable)
				}
			}
		}
	}, delayMillis)
}

/**
 * Sets the new text but leaves it fully transparent, so the caller must bring alpha back up, for
 * example with fadeToAnimator(1f).
 */
fun TextView.hideToAnimateTextChange(message: String) {
	setText(message)
	alpha = 0f
}

/**
 * Gives the index among the currently attached child views, not the adapter position, so the
 * result changes as items scroll. A descendant that is itself a direct child gives NO_POSITION,
 * because isAncestorOf excludes the view itself.
 */
fun RecyclerView.getChildPosFromDescendant(descendantView: View): Int {
	this.children.forEachIndexed { childIndex, view ->
		if (view.isAncestorOf(descendantView)) {
			return childIndex
		}
	}
	return NO_POSITION
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity is found, and returns null
 * at the first context that is not a wrapper.
 */
fun getActivity(context: Context?): Activity? {
	var context: Context? = context ?: return null
	while (context is ContextWrapper) {
		if (context is Activity) {
			return context
		}
		context = context.baseContext
	}
	return null
}

/**
 * Looks only one wrapper deep, unlike getActivity, so an Activity wrapped twice gives null.
 */
fun View.getParentActivity(): Activity? {
	val context = this.context
	return when (context) {
		is Activity -> context
		is ContextWrapper -> context.baseContext as? Activity
		else -> null
	}
}

/**
 * Prefers the last fully visible item and falls back to the last partly visible one when no item
 * is fully visible, such as when a single item is taller than the list.
 */
fun LinearLayoutManager.findLastCompletelyOrPartiallyVisibleItemPosition(): Int {
	val lastPartByDefault = findLastCompletelyVisibleItemPosition()
	return if (lastPartByDefault == NO_POSITION) {
		findLastVisibleItemPosition()
	} else {
		lastPartByDefault
	}
}

/**
 * Same fallback as the last-item version, taken from the first item instead.
 */
fun LinearLayoutManager.findFirstCompletelyOrPartiallyVisibleItemPosition(): Int {
	val firstPartByDefault = findFirstCompletelyVisibleItemPosition()
	return if (firstPartByDefault == NO_POSITION) {
		findFirstVisibleItemPosition()
	} else {
		firstPartByDefault
	}
}

/**
 * Padding is captured once, at call time, so f can add insets to the original values instead of
 * stacking them on each pass. The listener removes itself on its first call, so f runs for one
 * dispatch only.
 */
fun View.doOnApplyWindowInsets(f: (View, WindowInsets, InitialPadding) -> Unit) {
	// Create a snapshot of the view's padding state
	val initialPadding = recordInitialPaddingForView(this)
	// Set an actual OnApplyWindowInsetsListener which proxies to the given
	// lambda, also passing in the original padding state
	setOnApplyWindowInsetsListener { v, insets ->
		f(v, insets, initialPadding)
		// Always return the insets, so that children can also use them
		v.setOnApplyWindowInsetsListener(null)
		insets
	}
	// request some insets
	requestApplyInsetsWhenAttached()
}

/**
 * Allocates a full-size ARGB_8888 bitmap at 4 bytes per pixel, so a 1080x1920 view takes about 8.3
 * MB. The view must already be laid out, since a zero width or height makes createBitmap throw.
 */
fun View.getBitmap(): Bitmap {
	val bitmap = Bitmap.createBitmap(
		width, height,
		Bitmap.Config.ARGB_8888
	)
	draw(Canvas(bitmap))
	return bitmap
}

/**
 * Adds the current size to the corner's position in the window. For example, a location of (20,
 * 100) with size 300x50 gives Rect(20, 100, 320, 150).
 */
fun View.getRectInWindow(): Rect {
	val location = IntArray(2)
	getLocationInWindow(location)
	return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/**
 * Sets only the start drawable and clears the top, end and bottom ones. The padding changes only
 * when a value is given; otherwise the current compoundDrawablePadding is kept.
 */
fun TextView.setDrawableStart(@DrawableRes res: Int, drawablePadding: Int? = null) {
	drawablePadding?.let {
		compoundDrawablePadding = it
	}
	setCompoundDrawablesRelativeWithIntrinsicBounds(
		ResourcesCompat.getDrawable(context.resources, res, null),
		null,
		null,
		null
	)
}

/**
 * Also resets compoundDrawablePadding to 0, so a later setDrawableStart without padding starts
 * from 0.
 */
fun TextView.clearDrawable() {
	let {
		compoundDrawablePadding = 0
		setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
	}
}

fun View.pulsateRepeated(context: Context) {
	val anim = AnimationUtils.loadAnimation(context, R.anim.pulse_repeated)
	startAnimation(anim)
}

fun View.pulsate(context: Context) {
	val anim = AnimationUtils.loadAnimation(context, R.anim.pulse)
	startAnimation(anim)
}

/**
 * True only for VISIBLE on this view; unlike isShown, it ignores ancestors.
 */
val View.isVisible: Boolean
	get() = visibility == View.VISIBLE

/**
 * Requires isShown first, then a non-empty on-screen rect. The global rect is clipped to the
 * display size from system resources, and intersect shrinks actualPosition in place before its
 * width and height are checked.
 */
fun View.isVisibleToUser(): Boolean {
	if (!isShown) return false
	val actualPosition = Rect()
	getGlobalVisibleRect(actualPosition)
	val screen = Rect(0, 0, Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels)
	return actualPosition.intersect(screen) && actualPosition.height() > 0 && actualPosition.width() > 0
}

/**
 * Returns the raw layout param values, which may be the MATCH_PARENT or WRAP_CONTENT constants
 * rather than pixels. By default a 0x0 size counts as unset and gives null, while a zero in only
 * one dimension is kept.
 */
fun View.layoutSizePx(ignoreZeroSize: Boolean = true): Size? {
	val params = layoutParams ?: return null
	return if (ignoreZeroSize && params.width == 0 && params.height == 0) {
		null
	} else {
		Size(params.width, params.height)
	}
}

fun View.visible() {
	visibility = View.VISIBLE
}

fun View.invisible() {
	visibility = View.INVISIBLE
}

/**
 * False maps to GONE, not INVISIBLE, so the view also gives up its space in the layout.
 */
fun View.setVisible(shown: Boolean) {
	visibility = if (shown) View.VISIBLE else View.GONE
}

fun View.gone() {
	visibility = View.GONE
}

fun BottomNavigationItemView.getIconView(): ImageView? =  findViewById(R.id.icon)

/**
 * Shrinks the height from the last measured value to 0 over 300 ms by rewriting layoutParams each
 * frame, then sets GONE. The height stays 0 afterwards; expandOrFadeIn sees the GONE view as not
 * visible and grows it back.
 */
fun View.collapse() {
	val anim = ValueAnimator.ofInt(measuredHeight, 0)
	anim.interpolator = DecelerateInterpolator()
	anim.duration = 300
	anim.addUpdateListener { valueAnimator ->
		val value = valueAnimator.animatedValue as Int
		layoutParams = layoutParams.apply {
			height = value
		}
	}
	anim.addListener(object : AnimatorListenerAdapter() {
		override fun onAnimationEnd(animation: Animator) {
			gone()
		}
	})
	anim.start()
}

/**
 * A view that is already VISIBLE only fades in from alpha 0. Otherwise it is measured, made
 * visible when the animation starts, grown from 0 to the measured height over 300 ms, and left at
 * WRAP_CONTENT so later content changes can resize it.
 */
fun View.expandOrFadeIn() {
	val alreadyVisible = isVisible
	if (alreadyVisible) {
		val anim = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
		anim.interpolator = AccelerateInterpolator()
		anim.duration = 300
		anim.start()
	} else {
		measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		val targetHeight = measuredHeight
		val anim = ValueAnimator.ofInt(0, targetHeight)
		anim.interpolator = AccelerateInterpolator()
		anim.duration = 300
		anim.addUpdateListener { valueAnimator ->
			val value = valueAnimator.animatedValue as Int
			layoutParams = layoutParams.apply {
				height = value
			}
		}
		anim.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationStart(animation: Animator) {
				visible()
			}

			override fun onAnimationEnd(animation: Animator) {
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
			}
		})
		anim.start()
	}
}

/**
 * Returns an animator that is not started, going from the current alpha to the target. If
 * endVisibility is given it is applied when the animation ends, so fadeToAnimator(0f, View.GONE)
 * hides the view after the fade.
 */
fun View.fadeToAnimator(alpha: Float, endVisibility: Int? = null): Animator =
	ValueAnimator.ofFloat(this.alpha, alpha).apply {
		addUpdateListener {
			this@fadeToAnimator.alpha = it.animatedValue as? Float ?: 0f
		}
		addListener(onEnd = {
			endVisibility?.let { visibility = it }
		})
	}

/**
 * Uses the single-line multiplier of the Roboto preset.
 */
fun View.positionRobotoMagazineTitleBelow(textViewAbove: TextView) =
	positionMagazineTextBelow(textViewAbove, MagazineFont.Roboto, PositionType.SingleLine)

/**
 * Uses the multi-line multiplier of the Roboto preset.
 */
fun View.positionRobotoMagazineTextBelow(textViewAbove: TextView) =
	positionMagazineTextBelow(textViewAbove, MagazineFont.Roboto, PositionType.MultiLines)

/**
 * Sets only the top margin, to the above view's text size in pixels times a multiplier read from
 * resources. For example, 40 px text with a multiplier of 0.5 gives a 20 px margin. Nothing
 * changes unless the layout params are margin params.
 */
fun View.positionMagazineTextBelow(
	textViewAbove: TextView,
	font: MagazineFont = MagazineFont.Roboto,
	positionType: PositionType
) {
	val textViewFontSize = textViewAbove.textSize
	val fontMultiplier = when (positionType) {
		PositionType.SingleLine -> {
			resources.getFloatCompat(font.singleLineFontMultiplier)
		}
		PositionType.MultiLines -> {
			resources.getFloatCompat(font.multiLinesFontMultiplier)
		}
	}

	setMarginPx(top = textViewFontSize * fontMultiplier)
}

fun TextView.scaleTextSize(@DimenRes dimenRes: Int, scale: Float) =
	setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getFloatCompat(dimenRes) * scale.roundToInt())

/**
 * Finds the index among the parent's children by reference, or -1 when there is no ViewGroup
 * parent.
 */
fun View.getPositionInParent() = (parent as? ViewGroup)?.children?.indexOf(this) ?: -1

/**
 * Null unless the params are ConstraintLayout params.
 */
fun Guideline.getGuidePercent(): Float? = (layoutParams as? ConstraintLayout.LayoutParams)?.guidePercent

/**
 * Null keeps the current side. This uses absolute left and right, while setPaddingPx writes start
 * and end.
 */
fun View.setLeftRightPaddingPx(
	left: Int? = null,
	right: Int? = null
) {
	val paddingLeft = left ?: this.paddingLeft
	val paddingRight = right ?: this.paddingRight
	setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * Each dp value is converted and truncated to whole pixels; null keeps the current side.
 */
fun View.setLeftRightPaddingDp(left: Int? = null, right: Int? = null) {
	val paddingLeft = left?.let { resources.dpToPx(it).toInt() } ?: this.paddingLeft
	val paddingRight = right?.let { resources.dpToPx(it).toInt() } ?: this.paddingRight
	setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * left and right are written as start and end through setPaddingRelative, and null keeps the
 * current relative padding. Fractions are truncated, so 10.7f becomes 10.
 */
@JvmOverloads
fun View.setPaddingPx(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
	resources?.let {
		setPaddingRelative(
			left?.toInt() ?: paddingStart,
			top?.toInt() ?: paddingTop,
			right?.toInt() ?: paddingEnd,
			bottom?.toInt() ?: paddingBottom
		)
	}
}

/**
 * Converts each given dp value and passes it to setPaddingPx, so null still keeps the current
 * side.
 */
@JvmOverloads
fun View.setPaddingDp(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
	resources?.let { res ->
		setPaddingPx(
			left?.let { res.dpToPx(it) },
			top?.let { res.dpToPx(it) },
			right?.let { res.dpToPx(it) },
			bottom?.let { res.dpToPx(it) }
		)
	}
}

/**
 * Sets all four sides, with start and end taken from the Insets' left and right.
 */
fun View.setPaddingDp(insetsDp: Insets) {
	resources?.let { res ->
		setPaddingPx(
			res.dpToPx(insetsDp.start),
			res.dpToPx(insetsDp.top),
			res.dpToPx(insetsDp.end),
			res.dpToPx(insetsDp.bottom)
		)
	}
}

/**
 * Does nothing when the layout params are not MarginLayoutParams. Null sides keep their current
 * margins, with start and end read through marginStart and marginEnd before setMarginsRelative
 * maps them to left and right.
 */
@JvmOverloads
fun View.setMarginPx(start: Float? = null, top: Float? = null, end: Float? = null, bottom: Float? = null) {
	val params = layoutParams as? ViewGroup.MarginLayoutParams
	params?.run {
		val res = resources
		setMarginsRelative(res, start?.toInt() ?: marginStart, top?.toInt() ?: topMargin, end?.toInt() ?: marginEnd, bottom?.toInt() ?: bottomMargin)
	}
}

fun View.setMarginDp(start: Float? = null, top: Float? = null, end: Float? = null, bottom: Float? = null) {
	resources?.let { res ->
		setMarginPx(
			start?.let { res.dpToPx(it) },
			top?.let { res.dpToPx(it) },
			end?.let { res.dpToPx(it) },
			bottom?.let { res.dpToPx(it) }
		)
	}
}

/** Set relative End and Start margins so that it is compatible with RTL */
fun ViewGroup.MarginLayoutParams.setMarginsRelative(resource: Resources, start: Int, top: Int, end: Int, bottom: Int) {
	// Takes the direction from the resources' configuration, not from the view's own layout
	// direction. For example, start 8 and end 16 under RTL become left 16 and right 8.
	val isRtl = resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
	val startMargin = if (isRtl) end else start
	val endMargin = if (isRtl) start else end
	setMargins(startMargin, top, endMargin, bottom)
}

/**
 * Null or empty text hides the view with GONE; any other text is set and the view is made visible.
 */
fun TextView.setTextIfNotNullOrGoneIfEmpty(text: CharSequence?) {
	if (text.isNullOrEmpty()) {
		gone()
	} else {
		setText(text)
		visible()
	}
}

/**
 * Sets or clears only the strike-through bit and leaves the other paint flags as they are.
 */
fun TextView.setStrikeThrough(isStrikeThrough: Boolean) {
	paintFlags = if (isStrikeThrough) {
		paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
	} else {
		paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
	}
}

/**
 * Hides negative numbers like null but shows 0. The default locale's grouping applies, so 12345
 * may appear as 12,345.
 */
fun TextView.setNumTextIfNotNullOrGoneIfEmpty(number: Int?) {
	if (number == null || number < 0) {
		gone()
	} else {
		text = NumberFormat.getInstance().format(number.toLong())
		visible()
	}
}

/**
 * Animates from the number stored in the R.id.current_number tag, or 0 if none, to the target,
 * rewriting the text each frame. For example, going from 100 to 150, an animated fraction of 0.5
 * gives 100 + 25 = 125. The duration is at least 200 ms. The non-animated path also updates the
 * tag, so the next animated call starts from that number.
 */
fun TextView.setNumber(number: Int, formatter: (Int) -> String, animate: Boolean = true, durationMs: Long = 1000L) {
	if (!animate) {
		clearAnimation()
		text = formatter(number)
		setTag(R.id.current_number, number)
	} else {
		clearAnimation()
		val validDurationMs = max(200L, durationMs)
		val startInt = this.getTag(R.id.current_number) as? Int ?: 0
		val incrementRange = number - startInt
		val animator = ValueAnimator.ofFloat(0f, 1f)
		animator.addUpdateListener {
			val animatedValue = it.animatedValue as? Float ?: 1f
			val currentInt = (animatedValue * incrementRange).roundToInt() + startInt
			this.text = formatter(currentInt)
			this.setTag(R.id.current_number, currentInt)
		}
		animator.addListener(object : BaseAnimatorListener() {
			override fun onAnimationCancel(animation: Animator) {
				this@setNumber.text = formatter(number)
			}

			override fun onAnimationEnd(animation: Animator) {
				this@setNumber.text = formatter(number)
				this@setNumber.setTag(R.id.current_number, number)
			}
		})
		animator.duration = validDurationMs
		animator.start()
	}
}

/**
 * Only null hides the view; unlike the Int variant, negatives and 0 are shown.
 */
fun TextView.setNumberFormatTextOrGone(number: Long?) {
	number?.let {
		text = NumberFormat.getInstance().format(it)
		visible()
	} ?: run {
		gone()
	}
}

/**
 * Uses INVISIBLE, so an empty view keeps its space in the layout.
 */
fun TextView.setTextIfNotNullOrInvisibleIfEmpty(text: String?) {
	if (text.isNullOrEmpty()) {
		invisible()
	} else {
		setText(text)
		visible()
	}
}

/**
 * Records absolute left and right padding, captured once for doOnApplyWindowInsets.
 */
private fun recordInitialPaddingForView(view: View) = InitialPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

fun View.setLayoutGravity(gravity: Int = Gravity.CENTER) {
	layoutParams = (layoutParams as? FrameLayout.LayoutParams)?.apply {
		this.gravity = gravity
	}
}

/**
 * A null dimension keeps its current value, and a view without layout params is left unchanged.
 */
fun View.setSizePx(width: Int? = null, height: Int? = null) {
	layoutParams?.apply {
		width?.let { this.width = it }
		height?.let { this.height = it }
	}?.let { layoutParams = it }
}

fun View.setSizeDp(width: Int? = null, height: Int? = null) {
	resources?.let { res ->
		setSizePx(
			width?.let { res.dpToPx(it).toInt() },
			height?.let { res.dpToPx(it).toInt() }
		)
	}
}

/**
 * Uses absolute left and right margins; null keeps the current side, and params that are not
 * margin params are ignored.
 */
@JvmOverloads
fun View.setLeftRightMarginDp(left: Float? = null, right: Float? = null) {
	val res = resources
	(layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
		val leftMarginPx = left?.let { res.dpToPx(it).toInt() } ?: leftMargin
		val rightMarginPx = right?.let { res.dpToPx(it).toInt() } ?: rightMargin
		setMargins(leftMarginPx, topMargin, rightMarginPx, bottomMargin)
	}
}

/**
 * Checks direct children only, comparing the tag with equals.
 */
fun ViewGroup.findChildrenByTag(id: Int, value: Any): List<View> {
	return getChildren { it.getTag(id) == value }
}

/**
 * Copies the matching direct children into a new list, so callers can remove views while going
 * through it, which removeChildren relies on.
 */
fun ViewGroup.getChildren(where: (View) -> Boolean): List<View> {
	return arrayListOf<View>().apply {
		(0 until childCount)
			.map { getChildAt(it) }
			.forEach { if (where(it)) add(it) }
	}.toList()
}

fun ViewGroup.removeChildren(where: (View) -> Boolean) {
	getChildren(where).forEach { removeView(it) }
}

/**
 * By default every direct child gets the tag.
 */
fun ViewGroup.setChildrenTags(key: Int, value: Any, where: (View) -> Boolean = { true }) {
	getChildren(where).forEach { it.setTag(key, value) }
}

@SuppressLint("ObsoleteSdkInt")
fun View.focusable() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		focusable = View.NOT_FOCUSABLE
	}
}

@SuppressLint("ObsoleteSdkInt")
fun View.notFocusable() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		focusable = View.FOCUSABLE
	}
}

@SuppressLint("ObsoleteSdkInt")
fun View.autoFocusable() {
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		focusable = View.FOCUSABLE_AUTO
	}
}

/**
 * Returns this view if it is D-pad focusable, otherwise the first match in pre-order among its
 * descendants. Groups that block descendant focus are not searched inside.
 */
fun View.findFirstFocusableChild(): View? {
	if (isDPadFocusable()) {
		return this
	} else if (this is ViewGroup && !isBlockDescendantsFocus()) {
		return children.findFirstFocusable()
	}
	return null
}

/**
 * Also requires isClickable, so a view that is focusable but not clickable is skipped.
 */
fun View.isDPadFocusable(): Boolean {
	return isClickable && isFocusable && isShown
}

fun ViewGroup.isBlockDescendantsFocus(): Boolean {
	return descendantFocusability == ViewGroup.FOCUS_BLOCK_DESCENDANTS
}

/**
 * Unblocking always sets FOCUS_BEFORE_DESCENDANTS rather than restoring the previous setting.
 */
fun ViewGroup.setBlockDescendantsFocus(blocked: Boolean) {
	descendantFocusability = if (blocked) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_BEFORE_DESCENDANTS
}

/**
 * Checks each view before its subtree and returns at the first match, so later siblings are not
 * visited.
 */
fun Sequence<View>.findFirstFocusable(): View? {
	forEach { child ->
		if (child.isDPadFocusable()) {
			return child
		} else if (child is ViewGroup && !child.isBlockDescendantsFocus()) {
			val useChild = child.children.findFirstFocusable()
			if (useChild != null) {
				return useChild
			}
		}
	}
	return null
}

/** Whether this text holds an HTML tag ([hasHtmlTag]). */
private fun CharSequence.hasHtmlTag(): Boolean = hasHtmlTag(this)

/** Start and end insets: left and right of the [Insets]. */
private val Insets.start: Int get() = left
private val Insets.end: Int get() = right
