/*
 * Supplies the loading and message views for BaseLoadableLayout, inflating dark or light layouts
 * depending on dark and optionally tinting their background images. Both create methods inflate a
 * fresh view without attaching it. Because dark and tempViewBackgroundColor are read at creation,
 * changing them affects only views created afterwards.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.daltanor.cortex.R

open class LoadableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadableLayout(context, attrs, defStyleAttr) {
    /**
     * Setting any colour also tells the base to keep its default view visible, and setting null
     * turns that off; the base is told before the field is stored.
     */
    @ColorInt
    var tempViewBackgroundColor: Int? = null
        set(value) {
            setDefaultViewAlwaysVisible(value != null)
            field = value
        }

    private var dark: Boolean = false

    /**
     * Views start dark; call setLight(true) or setDark(false) before a view is created to get the
     * light layouts.
     */
    init {
        setTempViewGravity(Gravity.CENTER_VERTICAL)
        dark = true
    }

    @LayoutRes
    private fun getLoadingLayoutId() = if (dark) R.layout.layout_loading else R.layout.layout_loading_light

    private fun getMessageLayoutId() =
        if (dark) R.layout.layout_center_message_dark else R.layout.layout_center_message_light

    /**
     * Inflated with this as the parent, for layout params, but not attached here.
     */
    override fun createLoadingView(): View {
        val view = LayoutInflater.from(context).inflate(getLoadingLayoutId(), this, false)
        tempViewBackgroundColor?.let {
            view.findViewById<ImageView>(R.id.iv_loading_background).setBackgroundColor(it)
        }
        return view
    }

    /**
     * Fills in the message text, the optional background tint and the action button; each tap on
     * the button calls action.action() again.
     */
    override fun createMessageView(text: String, action: ToastAction): View {
        val view = LayoutInflater.from(context).inflate(getMessageLayoutId(), this, false)
        view.apply {
            findViewById<TextView>(R.id.tv_message_text).text = text
            tempViewBackgroundColor?.let {
                findViewById<ImageView>(R.id.iv_message_background).setBackgroundColor(it)
            }
            with(findViewById<TextView>(R.id.btn_message_action)) {
                this.text = action.text
                setOnClickListener { action.action() }
            }
        }

        return view
    }

    /**
     * setDark(x) and setLight(!x) leave the same state.
     */
    fun setDark(dark: Boolean) {
        this.dark = dark
    }

    fun setLight(isLight: Boolean) {
        dark = !isLight
    }
}
