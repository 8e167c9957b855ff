/*
 * Builds a round badge by inflating a layout into this FrameLayout. It reads colours, text and
 * padding visibility from styled attributes and tints the main background and an outer padding
 * ring with SRC_ATOP colour filters. badgeText writes through to the inflated text view. The lazy
 * view lookups only work after inflate, so the init block inflates first and only then sets the
 * text and colours.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.daltanor.cortex.R

class CircularBadgeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The lazy lookups resolve on first access, which must come after inflate has added the
     * layout's children.
     */
    private val paddingView by lazy { findViewById<View>(R.id.badge_clipping) }

    private val backgroundView by lazy { findViewById<View>(R.id.badge_main_bg) }

    private val badgeTextView by lazy { findViewById<TextView>(R.id.tv_badge_text) }

    /**
     * The setter pushes into the text view, so even the assignment in init needs the layout
     * inflated.
     */
    var badgeText: String = ""
        set(value) {
            field = value
            badgeTextView.text = value
        }

    /**
     * The attribute read in init overwrites this, with false as the default when the attribute is
     * missing.
     */
    private var isPaddingVisible = true

    init {
        // Passing this as the root attaches the badge layout as this view's children.
        inflate(context, R.layout.view_circular_badge, this)

        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CircularBadgeView, defStyleAttr, 0)
        val backgroundColor =
                attributeArray.getColor(
                        R.styleable.CircularBadgeView_cbv_badge_color_background,
                        ContextCompat.getColor(context, R.color.message_alert_red)
                )
        val paddingColor =
                attributeArray.getColor(
                        R.styleable.CircularBadgeView_cbv_badge_color_padding,
                        ContextCompat.getColor(context, R.color.white)
                )
        val textColor =
                attributeArray.getColor(
                        R.styleable.CircularBadgeView_cbv_badge_color_background,
                        ContextCompat.getColor(context, R.color.white)
                )
        // A missing string attribute yields null, which becomes an empty badge.
        badgeText = attributeArray.getString(R.styleable.CircularBadgeView_cbv_badge_text_string) ?: ""
        badgeTextView.setLinkTextColor(textColor)
        isPaddingVisible = attributeArray.getBoolean(R.styleable.CircularBadgeView_cbv_badge_padding_visible, false)
        // Sets the background color of main badge
        backgroundView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backgroundColor, BlendModeCompat.SRC_ATOP)
        // Sets the color for the outer badge for clipping effect
        paddingView.background.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(paddingColor, BlendModeCompat.SRC_ATOP)
        // GONE also removes the ring from layout, not only from drawing.
        paddingView.visibility = if (!isPaddingVisible) GONE else VISIBLE
        // Recycled only after the last attribute read.
        attributeArray.recycle()
    }
}
