/*
 * Epoxy model that renders one ticker line as HTML, with an image getter that turns the embedded
 * img tag into an inline icon. buildEarnedText colors the uppercased display name from
 * getQualityColor of the amount, pairs the currency icon with the formatted amount in the
 * currency's color, and colors the uppercased source label with colorPrimary. It then fills these
 * three into a format string resource. With no tickerItem, bind leaves the text view as it is.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverTickerItem
import app.dialog2.ViewBoundModel
import java.text.NumberFormat
import java.util.Locale
import app.util.InlineIcon
import app.util.formatHexColor
import app.util.getCurrencyColor
import app.util.getQualityColor
import app.util.setHtmlTextOrHide

@EpoxyModelClass
abstract class TickerModel : EpoxyModelWithHolder<TickerModel.TickerHolder>() {

    class TickerHolder : ViewBoundModel() {
        val tickerText by bindView<TextView>(R.id.tv_ticker_text)
    }

    @EpoxyAttribute
    var tickerItem: DiscoverTickerItem? = null

    @EpoxyAttribute
    var label: String? = null

    @EpoxyAttribute
    var width: Int? = null

    @EpoxyAttribute
    var height: Int? = null

    override fun bind(holder: TickerHolder) {
        holder.run {
            val ctx = itemView.context
            val item = tickerItem ?: return@run

            tickerText.setHtmlTextOrHide(
                buildEarnedText(ctx, item),
                0,
                imageGetter = InlineIcon.createImageGetter(ctx)
            )
        }
    }

    private fun buildEarnedText(ctx: Context, item: DiscoverTickerItem): String {
        val tickerItem = item.tickerItem
        val gameName = tickerItem.displayName.uppercase(Locale.getDefault())

        val percent = tickerItem.amount
        val gameColorHex = formatHexColor(getQualityColor(percent, ctx.resources), false)
        val coloredGameName = "<font color=\"$gameColorHex\">$gameName</font>"

        val currency = tickerItem.currency
        // With no currency color, -1 is passed to formatHexColor instead.
        val currencyColor = formatHexColor(currency.getCurrencyColor(ctx.resources) ?: -1, false)
        // Formatted with the default locale's grouping; for example, 12345 becomes 12,345 in an
        // English locale.
        val amount = NumberFormat.getInstance().format(tickerItem.amount)

        // The <img> tag is resolved to the currency icon by the image getter
        val coloredCurrencyName =
            "<img src=\"${currency.name}\"/>\u200A<font color=\"$currencyColor\">$amount</font>"

        val source = ctx.getString(item.sourceDisplayText).uppercase(Locale.getDefault()).let {
            val color = formatHexColor(
                ResourcesCompat.getColor(ctx.resources, R.color.colorPrimary, null),
                false
            )
            "<font color=\"$color\">$it</font>"
        }

        // The format string receives, in order: the colored name, the icon with the amount, and
        // the colored source.
        return ctx.getString(R.string.feature_ticker_earned_format, coloredGameName, coloredCurrencyName, source)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_ticker_item
}
