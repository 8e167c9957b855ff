/*
 * Swaps a frame's content between its normal children and a temporary loading or message view
 * built by a subclass. Children tagged with R.id.is_temp set to true count as temporary, and all
 * others count as default views. showLoading and showMessage first remove the old temporary view,
 * then hide the defaults unless isDefaultViewAlwaysVisible is set, then add the new view and
 * record the state. While loading, an enclosing DialogFragment is made non-cancelable, and
 * showMessage or reset makes it cancelable again.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.daltanor.cortex.R
import logging.Logger2
import app.util.Placeholder
import app.util.filterChildren
import app.util.removeChildrenWhere

abstract class LoadableLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Reflects the last call among reset, showLoading and showMessage; only this class and its
     * subclasses may change it.
     */
    var state = LoadableState.Default
        protected set

    // Assignments are ignored; the value always stays null.
    var tempViewMarginOffset: Placeholder? = null
        set(value) {}
    /**
     * Applied as the layout gravity of each temporary view; null leaves the layout params' default
     * gravity untouched.
     */
    var tempViewGravity: Int? = Gravity.CENTER_VERTICAL
    val defaultViews: List<View> get() = filterChildren { it.getTag(R.id.is_temp) != true }
    /**
     * Set only when this view itself turned cancelability off, so restoreCancelable never
     * re-enables a dialog that was non-cancelable for some other reason.
     */
    private var cancelableDisabled = false

    /**
     * Determines whether the default view should be displayed while showing the loading or message view.
     */
    var isDefaultViewAlwaysVisible = false
    /**
     * When false, neither preventCancelable nor restoreCancelable touches the dialog.
     */
    private var cancelFragmentOnLoadingAllowed = true

    fun setCancelFragmentOnLoadingAllowed(
        cancelFragmentOnLoadingAllowed: Boolean
    ) {
        this.cancelFragmentOnLoadingAllowed = cancelFragmentOnLoadingAllowed
    }

    /**
     * Creates the content for loading state.
     */
    abstract fun createLoadingView(): View

    /**
     * Creates the content for message state.
     */
    abstract fun createMessageView(message: String, type: ToastAction): View

    protected fun removeTempViews() {
        removeChildrenWhere { v -> v.getTag(R.id.is_temp) == true }
    }
    /**
     * Temporary views span the full width. With the default CENTER_VERTICAL they wrap their height
     * and sit centred vertically, while a gravity whose vertical part is FILL_VERTICAL, or FILL,
     * makes them full height as well.
     */
    fun addTempView(loadableLayout: LoadableLayout2, view: View){
        val lps = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            tempViewGravity?.run {
                if (this and Gravity.VERTICAL_GRAVITY_MASK == Gravity.FILL_VERTICAL || this and Gravity.FILL == Gravity.FILL) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                gravity = this
            }
        }
        loadableLayout.addView(view, lps)
    }
    private fun preventCancelable() {
        if (cancelFragmentOnLoadingAllowed) {
            // findFragment throws when the view is not inside a fragment; runCatching turns that
            // into null, and the safe cast yields null for a plain Fragment, so only dialogs are
            // affected.
            val fragment = kotlin.runCatching { findFragment<Fragment>() }.getOrNull() as? DialogFragment
            if (fragment != null && fragment.isCancelable) {
                Logger2.logInfo("preventCancelable: setting $fragment isCancelable to true")
                fragment.isCancelable = false
                cancelableDisabled = true
            }
        }
    }

    private fun restoreCancelable() {
        if (cancelFragmentOnLoadingAllowed) {
            val fragment = kotlin.runCatching { findFragment<Fragment>() }.getOrNull() as? DialogFragment
            if (fragment != null && cancelableDisabled) {
                Logger2.logInfo("restoreCancelableState: setting $fragment isCancelable to true")
                fragment.isCancelable = true
                cancelableDisabled = false
            }
        }
    }

    protected fun setDefaultViewVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        defaultViews.forEach { it.visibility = visibility }
    }

    fun reset() {
        removeTempViews()
        setDefaultViewVisible(isVisible = true)
        state = LoadableState.Default
        restoreCancelable()
    }

    fun showLoading(): View {
        removeTempViews()
        setDefaultViewVisible(isDefaultViewAlwaysVisible)
        // The tag must be set before adding, so that the next removeTempViews finds this view and
        // defaultViews leaves it out.
        val loadingView = createLoadingView().also { it.setTag(R.id.is_temp, true) }
        addTempView(this,loadingView)
        state = LoadableState.Loading
        preventCancelable()
        return loadingView
    }

    fun showMessage(body: String, action: ToastAction): View {
        removeTempViews()
        setDefaultViewVisible(isDefaultViewAlwaysVisible)
        val messageView = createMessageView(body, action).also { it.setTag(R.id.is_temp, true) }
        addTempView(this,messageView)
        state = LoadableState.Message
        // A message replaces the loading view, so the dialog may be dismissed again.
        restoreCancelable()
        return messageView
    }

}
