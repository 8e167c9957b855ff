/*
 * Shows one icon, title and body row for a `NarrativeListItem`. The constructor flag chooses
 * between two layouts. Callers can set `iconSizePx`, `bodyTextSizePx`, `bodyTextColor` and
 * `isDark`/`isLight`, and the size and body styling must be set before `bind` because `bind` reads
 * them then. `isDark` and `isLight` are two views of one flag.
 */
package com.daltanor.cortex.ui.oobe

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.MainThread
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.setSizePx
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView

class OOBEListItemView @JvmOverloads constructor(
        context: Context,
        alignTitle: Boolean = false,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val icon: CortexImageView by lazy { findViewById<CortexImageView>(R.id.iv_oobe_list_item_icon) }
    val titleText: TextView by lazy { findViewById<TextView>(R.id.tv_oobe_list_item_title) }
    val bodyText: TextView by lazy { findViewById<TextView>(R.id.tv_oobe_list_item_body) }

    var iconSizePx: Size? = null
    /**
     * Taken as pixels, not sp.
     */
    var bodyTextSizePx: Float? = null
    /**
     * A color resource id, resolved through `getColorCompat` in `bind`.
     */
    var bodyTextColor: Int? = null

    var isDark: Boolean = false
        /**
         * Changes the text views, so it must run on the main thread. The initial false value never
         * runs this setter, so the layout's own colors stay until the flag is set.
         */
        @MainThread set(value) {
            field = value
            // Dark mode uses white text, light mode black, for both the title and the body.
            listOf(titleText, bodyText).forEach { view ->
                view.setTextColor(context.getColorCompat(
                        if (value) R.color.white else R.color.black))
            }
        }

    var isLight: Boolean
        get() = !isDark
        set(value) {
            // Only delegates, so both properties always agree.
            isDark = !value
        }

    init {
        if (alignTitle) {
            inflate(context, R.layout.view_oobe_list_item_aligin_title, this)
        } else {
            inflate(context, R.layout.view_oobe_list_item, this)
        }
    }

    fun bind(listItem: NarrativeListItem) {
        // Without an explicit size, the default dimension is used for both width and height,
        // giving a square icon.
        val (width, height) = iconSizePx?.let { it.width to it.height }
                ?: (resToPx(resources, R.dimen.oobe_list_item_icon_size).toInt() to
                        resToPx(resources, R.dimen.oobe_list_item_icon_size).toInt())
        icon.setSizePx(width, height)
        titleText.setHtml(listItem.title)
        bodyText.setHtml(listItem.body)
        bodyTextSizePx?.let {
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    it)
        }
        // Applied after the text is set. When `isDark` was set before `bind`, this overrides the
        // body color that `isDark` chose.
        bodyTextColor?.let {
            bodyText.setTextColor(context.getColorCompat(it))
        }

        val iconUrl = listItem.iconUrl
        if (iconUrl != null) {
            // The image is loaded at the same width and height the view was just given.
            icon.loadImageSized(iconUrl, width, height, null, null)
            icon.visible()
        } else {
            // `invisible` rather than gone, so the icon keeps its space in the layout.
            icon.invisible()
        }
    }
}
