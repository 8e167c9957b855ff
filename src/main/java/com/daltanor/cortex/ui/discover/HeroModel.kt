/*
 * Epoxy model for a hero banner tile: bind sizes the whole item view to the model's width and
 * height, loads the banner, fills the reward badge, and wires the click. It also shows an install
 * progress bar while progress is in [0, 1). unbind clears the item view's click listener that bind
 * sets.
 */
package com.daltanor.cortex.ui.discover

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.dialog2.ViewBoundModel
import app.util.ImageUtils2
import app.util.hide
import app.util.parseUriOrNull
import app.util.setDebouncedClickListener as setSafeClickListener
import app.util.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView2
import com.daltanor.cortex.widget.RewardBadgeView2
import logging.Logger2

@EpoxyModelClass
abstract class HeroModel : EpoxyModelWithHolder<HeroModel.HeroHolder>() {

    @EpoxyAttribute
    var imageUrl: String? = null

    /**
     * Not hashed, so changing only the size does not by itself mark the model as changed for
     * Epoxy.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var width: Int = 0

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var height: Int = 0

    @EpoxyAttribute
    var subtitle: String? = null

    @EpoxyAttribute
    var hasClaimable = false

    @EpoxyAttribute
    var hasMax = false

    @EpoxyAttribute
    var statusText: String? = null

    @EpoxyAttribute
    var claimableValue: Int = 0

    @EpoxyAttribute
    var claimableMax: Int = 0

    @EpoxyAttribute
    var progress: Float = -1.0f

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickAction: () -> Unit = {}

    override fun getDefaultLayout() = R.layout.epoxy_feature_hero

    override fun bind(holder: HeroHolder) {

        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        holder.itemView.layoutParams = layoutParams

        // The banner loads at ImageUtils2's default width with a colour placeholder rather than at
        // the model's width; a null URL skips loading.
        imageUrl?.let {
            holder.banner.loadImageWithPlaceholder(
                url = it,
                width = ImageUtils2.defaultWidth(),
                placeholderId = R.color.colorLoadingSquare
            )
        }

        // The badge name is the image URL's encoded path, so a URL whose path is /img/hero.png
        // gives /img/hero.png; a null URL, or a null parse result, gives <no-name>.
        holder.rewardBadgeView.applyValues(
            badgeName = imageUrl?.parseUriOrNull()?.encodedPath ?: "<no-name>",
            silverValue = if (hasClaimable) claimableValue else null,
            xpValue = if (hasMax) claimableMax else null,
            bannerText = subtitle
        )

        // The debounced listener, imported under this alias, covers the whole item view; unbind
        // clears it.
        holder.itemView.setSafeClickListener { clickAction() }

        // Logs the item view's tag with the progress on every bind.
        Logger2.log("HeroTile ${holder.itemView.tag} progress: $progress")
        // Progress counts as in flight only while it is in [0, 1)
        if (progress >= 0.0f && progress < 1.0f) {
            holder.progressBar.show()
            holder.progressBarShadow.show()
            // Progress 0.6 places the guideline at 60%; 1.0 or the default -1 takes the else
            // branch and hides the bar.
            holder.progressGuideline.setGuidelinePercent(progress)

        } else {
            holder.progressBar.hide()
            holder.progressBarShadow.hide()
        }
    }

    override fun unbind(holder: HeroHolder) {
        holder.itemView.setOnClickListener(null)
    }

    class HeroHolder : ViewBoundModel() {

        val banner: CortexImageView by bindView(R.id.iv_hero_carousel)
        val rewardBadgeView: RewardBadgeView2 by bindView(R.id.rbv_claimable_value)
        val progressBar: ConstraintLayout by bindView(R.id.progress_bar)
        val progressGuideline: Guideline by bindView(R.id.progress_guideline)
        val progressBarShadow: GradientView2 by bindView(R.id.progress_bar_shadow)
    }
}
