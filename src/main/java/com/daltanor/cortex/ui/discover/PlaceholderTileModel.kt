/*
 * Binds a placeholder tile sized to width and height and filled with a colour picked at random
 * from placeholder_colors on every bind. displayType decides whether the bottom bar or the title
 * is shown. Because the pick is random, rebinding the same model can change its colours.
 */
package com.daltanor.cortex.ui.discover

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible

abstract class PlaceholderTileModel : EpoxyModelWithHolder<PlaceholderTileModel.PlaceholderViewHolder>() {

    @EpoxyAttribute
    var height = 0

    @EpoxyAttribute
    var width = 0

    @EpoxyAttribute
    var displayType = DisplayType.Unknown

    override fun bind(holder: PlaceholderViewHolder) {
        holder.content.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@PlaceholderTileModel.width
            this.height = this@PlaceholderTileModel.height
        }
        val ctx = holder.itemView.context
        // The array must not be empty, or random() throws.
        val colors = ctx.resources.getIntArray(R.array.placeholder_colors)
        val content = colors.random()
        holder.content.setBackgroundColor(content)

        when (displayType) {
            DisplayType.Banner -> {
                // Every entry equal to the content colour is filtered out, so the bar always gets
                // a different colour. If the array holds only one distinct colour, the list is
                // empty and random() throws.
                holder.bottomBar.setBackgroundColor(colors.filterNot { it == content }.random())
                holder.bottomBar.visible()
                holder.title.gone()
            }
            // WideBanner shows the title instead of the bar.
            DisplayType.WideBanner -> {
                holder.bottomBar.gone()
                holder.title.visible()
            }
            DisplayType.DisplayAdBanner -> {
                holder.bottomBar.gone()
                holder.title.gone()
            }
            else -> {
                holder.bottomBar.gone()
                holder.title.gone()
            }
        }
    }

    override fun getDefaultLayout() = R.layout.epoxy_feature_placeholder

    class PlaceholderViewHolder : BaseEpoxyHolder() {
        val content by bind<FrameLayout>(R.id.placeholder_content)
        val bottomBar by bind<FrameLayout>(R.id.placeholder_bottom_bar)
        val title by bind<TextView>(R.id.placeholder_title)
    }
}
