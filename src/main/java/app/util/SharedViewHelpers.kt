package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.dialog2.BaseDialogActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

/*
 * The view, dialog and context helpers that screens of several versions call under these names;
 * each goes to the helper of this package that does the work.
 */

/** Whether the dialog of this fragment is on screen and the fragment is not being removed. */
fun DialogFragment.isDialogShowing(): Boolean = isVisibleAndAttached

@get:JvmName("isDialogShowingValue")
val DialogFragment.isDialogShowing: Boolean
    get() = isVisibleAndAttached

@JvmName("isDialogShowingOf")
fun isDialogShowing(dialog: DialogFragment): Boolean = dialog.isVisibleAndAttached

/** The large-screen (tablet) layout is in use: see [Context.isLargeScreen]. */
fun Fragment.isLargeScreen(): Boolean = requireContext().isLargeScreen()

@get:JvmName("isLargeScreenValue")
val Fragment.isLargeScreen: Boolean
    get() = requireContext().isLargeScreen()

@get:JvmName("isLargeScreenValue")
val Context.isLargeScreen: Boolean
    get() = isLargeScreen()

/** The app's Crashlytics, or null when Firebase is not set up. */
fun getCrashlytics(): FirebaseCrashlytics? = crashlytics

/** Sets [text] on [textView] and shows it; null or empty text hides it (GONE). */
fun setTextOrGone(textView: TextView, text: CharSequence?) = textView.setSequenceOrHide(text)

/**
 * Sets the given margins in px on a view whose layout params carry margins; a margin left null
 * keeps its value. [left]/[right] are absolute sides, [start]/[end] follow the layout direction.
 */
@Suppress("LongParameterList")
fun View.setMargins(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
    start: Float? = null,
    end: Float? = null,
) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    left?.let { lp.leftMargin = it.toInt() }
    top?.let { lp.topMargin = it.toInt() }
    right?.let { lp.rightMargin = it.toInt() }
    bottom?.let { lp.bottomMargin = it.toInt() }
    start?.let { lp.marginStart = it.toInt() }
    end?.let { lp.marginEnd = it.toInt() }
    layoutParams = lp
}

/** Start and end margins in px, following the layout direction. */
fun View.setMargins(marginStart: Float, marginEnd: Float) = setMargins(start = marginStart, end = marginEnd)

@Suppress("LongParameterList")
@JvmName("setMarginsOf")
fun setMargins(
    view: View,
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
    start: Float? = null,
    end: Float? = null,
) = view.setMargins(left, top, right, bottom, start, end)

/** Whether [ancestor] holds this view somewhere below it. */
fun View.isDescendantOf(ancestor: View?): Boolean = ancestor?.isAncestorOf(this) == true

@JvmName("isDescendantOfView")
fun isDescendantOf(ancestor: View?, view: View?): Boolean = view != null && ancestor?.isAncestorOf(view) == true

/** The first clickable, focusable and shown view in this subtree (depth first), if any. */
fun View.findFocusableView(): View? = findFirstInteractive()

@JvmName("findFocusableViewIn")
fun findFocusableView(view: View): View? = view.findFirstInteractive()

fun Sequence<View>.findFocusableInSequence(): View? = findFirstInteractiveIn(this)

/**
 * One debounced click handler for this view and [sharedViews]: a click within a second of the
 * last handled one is dropped.
 */
fun View.setThrottledClickListener(vararg sharedViews: View, onClick: (View) -> Unit) =
    setDebouncedClickListener(1000L, *sharedViews, onClick = onClick)

/** A VIEW intent that opens the app's own deep link [uri] in this app. */
fun Context.uri(uri: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)

/** The view's laid-out width and height in px. */
fun View.getSize(): Size = size

/** The smaller side of the screen in px, the same in portrait and landscape. */
fun Context.getScreenMinDimension(): Int = screenMinDimension

@JvmName("getScreenMinDimensionOf")
fun getScreenMinDimension(context: Context): Int = context.screenMinDimension

/** The first child in reading order (the last index in a right-to-left layout). */
fun ViewGroup.getFirstChild(): View? = firstChild

fun ViewGroup.getLastChild(): View? = lastChild

fun ViewGroup.getFirstChildIndex(): Int = firstChildIndex

fun ViewGroup.getLastChildIndex(): Int = lastChildIndex

/** The view's visible part, placed at its top-left corner on screen. */
fun View.getRectOnScreen(): Rect = rectOnScreen

/** The view's visible part in the coordinates of its window's root view. */
fun View.getRect(): Rect = globalRect

fun Rect.getCenter(): Point = center

/** The first matching view below this one, depth first; null for a view with no children. */
fun View.findFirstChild(predicate: (View) -> Boolean): View? = (this as? ViewGroup)?.findDescendant(predicate)

/**
 * Counts [textView] up (or down) to [target], each step written with [format]; without [animate]
 * or [shouldAnimate] the target is written at once.
 */
@Suppress("LongParameterList")
fun animateTextNumber(
    textView: TextView,
    target: Int,
    format: (Int) -> String,
    animate: Boolean,
    minDuration: Long,
    maxDuration: Long,
    shouldAnimate: Boolean,
) = textView.animateNumber(target, format, animate && shouldAnimate, minDuration, maxDuration)

/**
 * Shows [message] as the host's toast (BaseDialogActivity's own toast, [interruptCurrentToast]
 * replacing the one on screen), or as a short system toast under any other host.
 */
fun Fragment.showToast(message: CharSequence, interruptCurrentToast: Boolean = false) {
    val host = activity ?: return
    if (host is BaseDialogActivity) host.showToast(message, interruptCurrentToast)
    else Toast.makeText(host, message, Toast.LENGTH_SHORT).show()
}

/** Dismisses [dialog]; a failure to dismiss is logged, not thrown. */
fun dismissDialogSafely(dialog: android.app.Dialog) = dialog.dismissSafely()

/** The colour as "#aarrggbb" ([withAlpha]) or "#rrggbb". */
fun Int.asRgbaString(withAlpha: Boolean): String = formatHexColor(this, withAlpha)

/** How long after the call the view starts to enter. */
val com.daltanor.cortex.utils.ViewToEnter.delay: Long
    get() = animateAfterDelay

/** Whether this text holds HTML markup (tags), which [setMarkupText] renders. */
fun CharSequence.containsMarkup(): Boolean = toString().containsHtml()

/** This text as HTML, its line breaks kept as `<br>`. */
fun String.parseMarkup(): String = toHtmlLineBreaks()

/** Renders the HTML [markup] with the HtmlCompat [flags] and shows the view. */
fun TextView.setMarkupText(markup: String, flags: Int, style: MarkupStyle) {
    text = markup.parseHtml(flags, style.imageGetter)
    show()
}

/** How markup is drawn: its inline `<img>` icons come from [imageGetter]. */
class MarkupStyle(val imageGetter: android.text.Html.ImageGetter) {
    companion object {
        fun from(context: Context) = MarkupStyle(InlineIcon.createImageGetter(context))
    }
}
