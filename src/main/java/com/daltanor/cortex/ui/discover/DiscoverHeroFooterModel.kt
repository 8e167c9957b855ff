/*
 * Renders the footer row beneath a Discover hero tile, filling a title and an action label from
 * either a DiscoverApp or an OOBECard and wiring the row click to the matching DiscoverView
 * callback. The Epoxy bind step only adjusts title padding from progress. The tile content and
 * click handling come from HeroFooterHolder.bindTile, which the caller must invoke with the
 * holder. Unbind clears the row click listener that bindTile sets.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.ViewBoundModel
import app.util.StyledMessage
import app.util.buildSpannable
import app.util.getTextDirectionFormat
import app.util.setDebouncedClickListener
import app.util.setPaddingDp
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.getActionText

abstract class DiscoverHeroFooterModel : EpoxyModelWithHolder<DiscoverHeroFooterModel.HeroFooterHolder>() {

    /**
     * Optional value reused as padding; when null, bind leaves the title padding as it is.
     */
    @EpoxyAttribute
    var progress: Float? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_hero_footer

    override fun bind(holder: HeroFooterHolder) {
        progress?.also {
            // Passes progress as both the first and third padding arguments, leaving the other two
            // null.
            holder.tileTitle.setPaddingDp(it, null, it, null)
        }
    }

    override fun unbind(holder: HeroFooterHolder) {
        // Drops the click listener that bindTile attached, so a recycled row does not call back
        // into the previous tile's listener.
        holder.itemView.setOnClickListener(null)
    }

    class HeroFooterHolder : ViewBoundModel() {
        val tileTitle: TextView by bindView(R.id.tv_featured_app)
        private val tileAction: TextView by bindView(R.id.tv_featured_app_action_type)

        /**
         * Only reached from the OOBECard branch, so the cast to OOBECard matches; the clicked view
         * is not used.
         */
        private fun onCardClick(
            discoverListener: DiscoverView,
            section: DiscoverSection,
            tile: DiscoverTile,
            view: View
        ) {
            discoverListener.showOobeCard(section, tile as OOBECard)
        }

        fun bindTile(
            tile: DiscoverTile,
            section: DiscoverSection,
            discoverListener: DiscoverView,
            installProgress: Float?
        ) {
            // Loads the platform fade-in animation and attaches it to the title view.
            val animation = AnimationUtils.loadAnimation(itemView.context, android.R.anim.fade_in)
            tileTitle.animation = animation
            // Keeps the row itself out of focus navigation.
            itemView.isFocusable = false
            when (tile) {
                is DiscoverApp -> {
                    // The title is drawn white in the medium Roboto font, with its text formatted
                    // for the resource text direction.
                    val title = buildSpannable(
                        StyledMessage(
                            text = tile.title.getTextDirectionFormat(tileTitle.resources),
                            color = tileTitle.resources.getColor(R.color.white, null),
                            typeface = ResourcesCompat.getFont(tileTitle.context, R.font.roboto_medium)
                        )
                    )
                    tileTitle.text = title
                    // Counts as installing only while progress lies in the half-open range 0 to 1.
                    // For example, 0.4 gives true, while 1.0 or null give false, so a finished
                    // install falls back to the tile's normal action text.
                    val isInstalling = installProgress != null && installProgress in 0F..<1F
                    val actionText = if (isInstalling) itemView.resources.getText(R.string.installing)
                    else tile.getActionText(itemView.context)
                    title.also {
                        tileAction.text = actionText
                        // An installing tile shows a grey label; otherwise the label uses the
                        // primary colour.
                        tileAction.setTextColor(
                            ResourcesCompat.getColor(
                                itemView.resources,
                                if (isInstalling) R.color.lockedGrey else R.color.colorPrimary,
                                null
                            )
                        )
                    }
                    // Debounced so that rapid taps open the app view once.
                    itemView.setDebouncedClickListener {
                        discoverListener.showApp(section, tile)
                    }
                }

                is OOBECard -> {
                    // OOBE cards put the play label inline after the title, in the primary colour,
                    // instead of using the separate action view.
                    val actionString = itemView.context.getString(R.string.tutorial_play)
                    val spannableString = buildSpannable(
                        StyledMessage(
                            text = tile.title ?: "?",
                            color = itemView.resources.getColor(R.color.white, null),
                            typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_medium)
                        ),
                        StyledMessage(
                            text = " $actionString",
                            color = itemView.resources.getColor(R.color.colorPrimary, null),
                            typeface = ResourcesCompat.getFont(itemView.context, R.font.roboto_medium)
                        )
                    )

                    tileTitle.also {
                        it.text = spannableString
                    }
                    // Cleared so that text from a previously bound app tile does not linger.
                    tileAction.text = ""
                    itemView.setOnClickListener {
                        onCardClick(
                            discoverListener,
                            section,
                            tile,
                            it
                        )
                    }
                }

                else -> {
                    // Any other tile type gets no click handling, and its title and action text
                    // are left untouched.
                    itemView.setOnClickListener(null)
                }
            }
        }
    }
}
