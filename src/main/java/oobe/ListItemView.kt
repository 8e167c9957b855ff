/*
 * Inflates one of two list-item layouts and fills an icon, title and body from a
 * NarrativeListItem. Callers set iconSizePx, bodyTextSizePx and bodyTextColor before bind, because
 * bind reads them on every call; leaving them null keeps the layout and dimension defaults.
 * setDark and setLight recolor both texts afterwards.
 */
package oobe

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.MainThread
import com.daltanor.cortex.R
import com.daltanor.cortex.models.cms.NarrativeListItem
import com.daltanor.cortex.widget.CortexImageView
import app.ui.extensions.getDimensionPx
import app.util.getColorCompat
import app.util.makeInvisible
import app.util.setSizePx
import app.util.setTextOrGone
import app.util.show

class ListItemView constructor(
    context: Context,
    isAlignTitle: Boolean = false,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lookups are lazy so they resolve on first use, after init has inflated the chosen layout
     * into this view.
     */
    val icon: CortexImageView by lazy { findViewById(R.id.iv_oobe_list_item_icon) }
    val titleText by lazy { findViewById<TextView>(R.id.tv_oobe_list_item_title) }
    val bodyText by lazy { findViewById<TextView>(R.id.tv_oobe_list_item_body) }

    init {
        if (isAlignTitle) {
            inflate(context, R.layout.view_oobe_list_item_aligin_title, this)
        } else {
            inflate(context, R.layout.view_oobe_list_item, this)
        }
    }

    var iconSizePx: Size? = null
    var bodyTextSizePx: Float? = null
    var bodyTextColor: Int? = null

    fun bind(listItem: NarrativeListItem) {
        // A null iconSizePx falls back to the square dimension for both sides; Size(48, 32) gives
        // a 48 by 32 icon, and the same numbers size the image request below.
        val width = iconSizePx?.width ?: context.resources.getDimensionPx(
            R.dimen.oobe_list_item_icon_size
        ).toInt()
        val height = iconSizePx?.height ?: context.resources.getDimensionPx(
            R.dimen.oobe_list_item_icon_size
        ).toInt()
        icon.setSizePx(width, height)

        setTextOrGone(titleText, listItem.title)
        setTextOrGone(bodyText, listItem.body)
        // Pixel units, so the value is applied as given rather than scaled from sp.
        bodyTextSizePx?.let { bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        // A configured body color resource is applied to the body
        bodyTextColor?.let {
            bodyText.setTextColor(getColorCompat(context, it))
        }

        // Without an icon URL the icon is made invisible instead of being loaded.
        listItem.iconUrl?.let {
            icon.loadImageSized(it, width, height, null, null)
            icon.show()
        } ?: icon.makeInvisible()
    }

    private var dark = false

    @MainThread
    fun setDark(value: Boolean) {
        dark = value
        // This also overwrites the body color set in bind. A later bind with bodyTextColor set
        // applies that color again.
        listOf(titleText, bodyText).forEach {
            // A true value gives white text and false gives black, for both title and body.
            it.setTextColor(
                getColorCompat(context, if (value) R.color.white else R.color.black)
            )
        }
    }

    fun setLight(value: Boolean) = setDark(!value)
}
