/*
 * Epoxy model that draws a randomly colored block of a given width and height. displayType decides
 * whether a differently colored bottom bar, a title, or neither is shown on top of it.
 */
package com.daltanor.cortex.ui.discover

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DisplayType
import app.util.hide
import app.util.show
import app.dialog2.ViewBoundModel

abstract class PlaceholderModel : EpoxyModelWithHolder<PlaceholderModel.PlaceholderHolder>() {
    var width: Int = 0
    var height: Int = 0
    var displayType: DisplayType = DisplayType.Unknown

    override fun bind(holder: PlaceholderHolder) {
        holder.content.updateLayoutParams {
            // The qualified names are needed because the lambda's receiver is the layout params,
            // which have their own width and height that would shadow the model's.
            width = this@PlaceholderModel.width
            height = this@PlaceholderModel.height
        }

        val colors = holder.itemView.context.resources.getIntArray(R.array.placeholder_colors)
        // random() throws on an empty array, so the resource must hold at least one color; a new
        // color is picked on every bind.
        val color = colors.random()
        holder.content.setBackgroundColor(color)

        when (displayType) {
            DisplayType.Banner -> {
                // The bar's color leaves out the content color, so the array needs at least two
                // distinct values, or random() throws on the empty list.
                holder.bottomBar.setBackgroundColor(colors.filterNot { it == color }.random())
                holder.bottomBar.show()
                holder.title.hide()
            }

            DisplayType.WideBanner -> {
                holder.bottomBar.hide()
                holder.title.show()
            }

            DisplayType.DisplayAdBanner -> {
                holder.bottomBar.hide()
                holder.title.hide()
            }

            else -> {
                holder.bottomBar.hide()
                holder.title.hide()
            }
        }
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_placeholder
    }

    class PlaceholderHolder : ViewBoundModel() {
        val content: FrameLayout by bind(R.id.placeholder_content)
        val bottomBar: FrameLayout by bind(R.id.placeholder_bottom_bar)
        val title: TextView by bind(R.id.placeholder_title)
    }
}
