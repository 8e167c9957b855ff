/*
 * Toolbar view that inflates its own layout into itself and exposes the inflated icons, title and
 * search field. Child views are looked up lazily on first access, which works because init
 * inflates the layout during construction. The view remembers the window token when it is attached
 * and uses that token to hide the soft keyboard, which it also does on detach.
 */
package com.daltanor.cortex.ui.base

import android.content.Context
import android.os.IBinder
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import com.daltanor.cortex.R
import logging.Logger2

class CustomToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup runs once, and the result is cached for later calls.
     */
    val searchIcon: ImageView by lazy { findViewById(R.id.iv_toolbar_search) }
    val searchInput: EditText by lazy { findViewById(R.id.et_toolbar_search) }
    val titleTextView: TextView by lazy { findViewById(R.id.tv_toolbar_title) }

    val backArrowIcon: ImageView by lazy { findViewById(R.id.iv_toolbar_back) }
    val addIcon: ImageView by lazy { findViewById(R.id.iv_toolbar_add) }
    val sortIcon: ImageView by lazy { findViewById(R.id.iv_toolbar_sort) }
    val filterIcon: ImageView by lazy { findViewById(R.id.iv_toolbar_filter) }

    var listener: ToolbarListener? = null
    private val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    private var windowToken: IBinder? = null

    init {
        inflate(context, R.layout.layout_custom_toolbar, this)
    }

    /**
     * Returns null rather than an empty string when the field has no editable text, while the
     * setters below turn null into an empty string.
     */
    fun getSearchText() = searchInput.editableText?.toString()

    fun setSearchText(text: String?) {
        searchInput.setText(text ?: "")
    }

    fun getTitleText() = titleTextView.text?.toString()

    fun setTitleText(text: String?) {
        titleTextView.text = text ?: ""
    }

    fun setTitleTextColor(@ColorRes colorRes: Int) {
        titleTextView.setTextColor(context.getColor(colorRes))
    }

    fun hideKeyboard() {
        // The token is cleared after use, so a second call only logs and does nothing until the
        // view is attached again.
        val token = windowToken

        if (token != null) {
            Logger2.i("hideKeyboard: windowToken not null")
            inputMethodManager.hideSoftInputFromWindow(token, 0)
            windowToken = null
        } else {
            Logger2.i("hideKeyboard: windowToken is null")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        windowToken = getWindowToken()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log("onDetachedFromWindow:")
        hideKeyboard()
    }

    interface ToolbarListener
}
