/*
 * Inflates a badge layout, then reads its styled attributes to set the text, the background and
 * clip tints, and whether the clipping view and a 3dp text margin are shown. All setup happens
 * once in init; afterwards only badgeText changes.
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
import com.daltanor.cortex.R.styleable as ResourceStyleables
import app.util.setMarginsDp

/**
 * Badge whose background drawables are tinted with the colors given in its attributes.
 */
class TabBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val paddingView by lazy { findViewById<View>(R.id.badge_clipping) }
    private val backgroundView by lazy { findViewById<View>(R.id.badge_main_bg) }
    private val badgeTextView by lazy { findViewById<TextView>(R.id.tv_badge_text) }

    /**
     * Each assignment also updates the text view.
     */
    var badgeText: String = ""
        set(value) {
            field = value
            badgeTextView.text = value
        }

    private var showPadding = true

    init {
        // Must come first: badgeText and the lazy views below look up children of this layout.
        inflate(context, R.layout.view_tab_badge, this)

        // Attributes are read by raw index into the TabBadgeView styleable, so each index must
        // match that array's order.
        context.obtainStyledAttributes(attrs, ResourceStyleables.TabBadgeView, defStyleAttr, 0)
            .apply {
                val bgColor = getColor(
                    2,
                    ContextCompat.getColor(context, R.color.message_alert_red)
                )

                val bgClipColor = getColor(
                    0,
                    ContextCompat.getColor(context, R.color.white)
                )

                val chipsTextColor = getColor(
                    4,
                    ContextCompat.getColor(context, R.color.white)
                )

                // A missing string becomes empty rather than null.
                badgeText = getString(3).orEmpty()

                // Only the link color comes from this attribute.
                badgeTextView.setLinkTextColor(chipsTextColor)

                // Defaults to false when unset, overriding the field's initial true.
                showPadding = getBoolean(1, false)

                // SRC_ATOP paints the color over the drawable's opaque pixels only, keeping its
                // shape.
                backgroundView.run {
                    background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            bgColor,
                            BlendModeCompat.SRC_ATOP
                        )
                }

                paddingView.run {
                    background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            bgClipColor,
                            BlendModeCompat.SRC_ATOP
                        )

                    visibility = if (showPadding) VISIBLE else GONE
                }


                // Margin is 3dp on every side while the clipping view is shown, else 0.
                val margin = if (showPadding) 3f else 0f
                badgeTextView.setMarginsDp(margin, margin, margin, margin)

                // Returns the TypedArray after the last read; nothing may be read from it after
                // this.
                recycle()
            }
    }
}
