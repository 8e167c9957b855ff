package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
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
