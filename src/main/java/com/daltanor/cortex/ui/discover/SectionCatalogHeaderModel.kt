/*
 * Renders an Epoxy list section header with a title, an optional background image and an optional
 * view-more link. The bind method reads every public field in one pass and applies paddings, image
 * and listener only when the field is set. It also installs a key-input override on the root
 * layout, so directional focus either leaves the header or jumps to the view-more link. The unbind
 * method removes the click listener again.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.setHtmlWithGradientColorViaWidth
import com.daltanor.cortex.utils.setPaddingDp
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.CortexImageView

/**
 * Generic catalog header
 */
abstract class SectionCatalogHeaderModel :
    EpoxyModelWithHolder<SectionCatalogHeaderModel.SectionCatalogHeaderViewHolder>() {
    var visible: Boolean = true

    var title: String? = null

    var paddingTopDp: Int? = null

    var paddingHorizontalDp: Int? = null

    var titleTextColorArray: IntArray? = null

    var showViewMore: Boolean = false

    var onViewMoreClickListener: View.OnClickListener? = null

    var backgroundImageUrl: String? = null

    override fun bind(holder: SectionCatalogHeaderViewHolder) {
        (holder.itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride =
            object : KeyInputOverride {
                // Keys from a view inside this header are ignored sideways and passed up
                // vertically. Focus arriving from elsewhere lands on the view-more link when it is
                // shown; otherwise the parent decides.
                override fun dispatchKeyEvent(
                    view: View?,
                    keyInput: KeyInput
                ): KeyAction =
                    if (holder.itemView.isAncestorOf(view)) {
                        // Horizontal keys are ignored, vertical keys are handed to the parent
                        when (keyInput) {
                            KeyInput.Left, KeyInput.Right -> KeyAction.Ignore()
                            KeyInput.Down, KeyInput.Up -> KeyAction.Parent()
                        }
                    } else if (showViewMore) {
                        KeyAction.RequestFocus(holder.tvViewMore)
                    } else {
                        KeyAction.Parent()
                    }
            }
        holder.title.text = title

        // Only left and right padding are given, with top and bottom passed as null. A null field
        // skips the call and leaves the title's padding as it is.
        paddingHorizontalDp?.let {
            holder.title.setPaddingDp(
                it.toFloat(),
                null,
                it.toFloat(),
                null
            )
        }

        // Top padding goes on the background image, not on the title.
        paddingTopDp?.let {
            holder.imageBackground.setPaddingDp(top = it.toFloat())
        }

        // With a color array, the title becomes gradient-colored HTML; without one, it is plain
        // text. Either way, this replaces the text set above.
        titleTextColorArray?.let {
            holder.title.setHtmlWithGradientColorViaWidth(title, colors = *it)
        } ?: run {
            holder.title.text = title
        }

        backgroundImageUrl?.let {
            holder.imageBackground.loadImage(it)
        }

        if (showViewMore) {
            holder.tvViewMore.visible()
            holder.tvViewMore.setOnClickListener(onViewMoreClickListener)
        } else {
            holder.tvViewMore.gone()
        }

        // Only the title is hidden; the background and the view-more link keep their own state.
        if (visible) {
            holder.title.visible()
        } else {
            holder.title.gone()
        }
    }

    /**
     * Clearing the listener stops a recycled view from calling a previous model's click handler.
     */
    override fun unbind(holder: SectionCatalogHeaderViewHolder) {
        super.unbind(holder)
        holder.tvViewMore.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_section_catalog_header
    }

    class SectionCatalogHeaderViewHolder : BaseEpoxyHolder() {
        val title: TextView by bind(R.id.tv_section_catalog_title)
        val tvViewMore: TextView by bind(R.id.tv_section_catalog_view_more)
        val imageBackground: CortexImageView by bind(R.id.image_section_catalog_background)
    }
}
