/*
 * Shows one discover ticker line as HTML in a single TextView. The bind method builds the markup
 * through getTickerHtml and passes it to setHtml with an image getter that draws the currency's
 * img tag as an inline icon. When discoverTickerItem is null, nothing is set.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverTickerItem
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import app.util.InlineIcon as LocalHtmlImageTag
import com.daltanor.cortex.utils.getTextColor
import com.daltanor.cortex.utils.getTextColorByEarnedAmount
import com.daltanor.cortex.utils.setHtml
import com.daltanor.cortex.utils.toColorHex
import java.text.NumberFormat
import java.util.Locale

/**
 * Ticker banner item model
 */
abstract class TickerWideBannerTileModel : EpoxyModelWithHolder<TickerWideBannerTileModel.TickerWideBannerTileViewHolder>() {

    var title: String? = null
    var height: Int? = null
    var width: Int? = null
    var discoverTickerItem: DiscoverTickerItem? = null

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_ticker_item
    }

    override fun bind(holder: TickerWideBannerTileViewHolder) {
        with(holder.itemView.context) {
            discoverTickerItem?.let {
                holder.tickerText.setHtml(
                    it.getTickerHtml(this),
                    0,
                    LocalHtmlImageTag.createImageGetter(this)
                )
            }
        }
    }

    /**
     * Builds three colored fragments and fills them into the feature_ticker_earned_format resource
     * in the order name, amount, duration.
     */
    private fun DiscoverTickerItem.getTickerHtml(context: Context): String {
        // The name is upper-cased with the device locale and colored by the earned amount.
        val displayName = tickerItem.displayName.uppercase(Locale.getDefault())
        val nameHtml = "<font color=\"${tickerItem.amount.getTextColorByEarnedAmount(context.resources).toColorHex(false)}\">$displayName</font>"
        // The img src is the currency's name, which the image getter resolves. A hair space
        // separates the icon from the number, and the color falls back to white when the currency
        // has none.
        val amountHtml = tickerItem.currency.let {
            val color = it.getTextColor(context.resources) ?: Color.WHITE
            val colorHex = color.toColorHex(false)
            // Uses default-locale grouping; for example, 1234.5 becomes "1,234.5" under a US
            // locale.
            val amount = NumberFormat.getInstance().format(tickerItem.amount)
            "<img src=\"${it.name}\"/>\u200A<font color=\"$colorHex\">$amount</font>"
        }
        // sourceDisplayText is a string resource id, shown upper-cased in the primary color.
        val durationHtml =
            context.getString(sourceDisplayText).uppercase(Locale.getDefault()).let {
                "<font color=\"${ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null).toColorHex(false)}\">$it</font>"
            }
        return context.getString(
            R.string.feature_ticker_earned_format,
            nameHtml,
            amountHtml,
            durationHtml
        )
    }

    class TickerWideBannerTileViewHolder : BaseEpoxyHolder() {
        val tickerText: TextView by bind(R.id.tv_ticker_text)
    }
}
