package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.OptionalInsets

/**
 * A container that shows its own children (the default view), or in their place a loading view
 * or a message with an action. Loading and message views are temp views: added on top, tagged
 * R.id.is_temp, and removed when another state is shown. Subclasses make the temp views.
 */
abstract class BaseLoadableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var state: LoadableState = LoadableState.Default

    private var defaultViewAlwaysVisible = false
    private var tempViewGravity = Gravity.CENTER
    private var tempViewMarginOffset: OptionalInsets? = null
    private val hiddenDefaultViews = mutableSetOf<View>()

    abstract fun createLoadingView(): View

    abstract fun createMessageView(text: String, action: ToastAction): View

    /** When set, the children stay visible under the loading and message views. */
    fun setDefaultViewAlwaysVisible(alwaysVisible: Boolean) {
        defaultViewAlwaysVisible = alwaysVisible
    }

    fun isDefaultViewAlwaysVisible(): Boolean = defaultViewAlwaysVisible

    fun setTempViewGravity(gravity: Int) {
        tempViewGravity = gravity
    }

    /** Extra margins of the temp views; null sides keep theirs. */
    fun setTempViewMarginOffset(insets: OptionalInsets) {
        tempViewMarginOffset = insets
    }

    fun setDefaultViewVisible(visible: Boolean) {
        children.filter { it.getTag(R.id.is_temp) != true }
            .forEach {
                if (!visible && it.visibility == View.VISIBLE) {
                    it.visibility = View.INVISIBLE
                    hiddenDefaultViews.add(it)
                } else if (visible && hiddenDefaultViews.remove(it)) {
                    it.visibility = View.VISIBLE
                }
            }
        if (visible) hiddenDefaultViews.clear()
    }

    fun removeTempViews() {
        children.filter { it.getTag(R.id.is_temp) == true }.toList().forEach { removeView(it) }
    }

    /** Adds [view] to [parent] as a temp view, placed by the temp view gravity and margins. */
    fun addTempView(parent: ViewGroup, view: View) {
        view.setTag(R.id.is_temp, true)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, tempViewGravity)
        tempViewMarginOffset?.let { insets ->
            insets.startPx?.let { params.marginStart = it }
            insets.topPx?.let { params.topMargin = it }
            insets.endPx?.let { params.marginEnd = it }
            insets.bottomPx?.let { params.bottomMargin = it }
        }
        parent.addView(view, params)
    }

    fun showDefault() {
        removeTempViews()
        setDefaultViewVisible(true)
        state = LoadableState.Default
    }

    fun showLoading(): View {
        removeTempViews()
        setDefaultViewVisible(defaultViewAlwaysVisible)
        val view = createLoadingView()
        addTempView(this, view)
        state = LoadableState.Loading
        return view
    }

    fun showMessage(text: String, action: ToastAction): View {
        removeTempViews()
        setDefaultViewVisible(defaultViewAlwaysVisible)
        val view = createMessageView(text, action)
        addTempView(this, view)
        state = LoadableState.Message
        return view
    }

    fun showMessage(text: String, action: MessageAction): View =
        showMessage(text, ToastAction(action.text) { action.action.invoke() })

    /** Back to the children, as first laid out. */
    fun reset() = showDefault()
}
