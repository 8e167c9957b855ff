/*
 * Epoxy model for one tile in a discover list: each bind pushes the model's attributes into the
 * views that DiscoverAppHolder looks up by id. It sizes the tile and image, loads the image, and
 * sets the title, action text, reward badge and click handling. Two flags steer the rest of bind:
 * locked shows an overlay and the unlock level, and otherwise a progress value in [0, 1) shows an
 * install bar. unbind drops the click listener that bind sets.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.dialog2.ViewBoundModel
import app.util.StyledMessage
import app.util.buildSpannable
import app.util.getTextDirectionFormat
import app.util.highlightSubstrings
import app.util.hide
import app.util.setDebouncedClickListener as setSafeClickListener
import app.util.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView2
import com.daltanor.cortex.widget.RewardBadgeView2
import com.daltanor.cortex.widget.TooltipBadgeView
import java.text.NumberFormat

@EpoxyModelClass
abstract class DiscoverAppModel : EpoxyModelWithHolder<DiscoverAppModel.DiscoverAppHolder>() {

    /**
     * Picks the square layout in getDefaultLayout; JvmField exposes it as a plain field rather
     * than through accessors.
     */
    @EpoxyAttribute
    @JvmField
    var square = false

    @EpoxyAttribute
    var appName: String? = null

    @EpoxyAttribute
    var subtitle: String? = null

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    var claimableShown = false

    @EpoxyAttribute
    var maxShown = false

    @EpoxyAttribute
    var statusText: String? = null

    @EpoxyAttribute
    var claimableValue: Int = 0

    @EpoxyAttribute
    var claimableMax: Int = 0

    /**
     * DoNotHash keeps width, height, badge and clickAction out of Epoxy's diffing, so changing
     * only these does not by itself make the model count as changed and rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var width: Int = 0

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var height: Int = 0

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var badge: DiscoverBadge? = null

    @EpoxyAttribute
    @JvmField
    var locked = false

    @EpoxyAttribute
    var level: Int? = null

    /**
     * Fraction of an install in flight: the default -1 and any value of 1 or more hide the bar,
     * while for example 0.4 shows it with the guideline at 40%.
     */
    @EpoxyAttribute
    var progress: Float = -1.0f

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var clickAction: () -> Unit = {}

    override fun getDefaultLayout(): Int {
        return if (square) {
            R.layout.epoxy_discover_app_square
        } else {
            R.layout.epoxy_discover_app
        }
    }

    override fun bind(holder: DiscoverAppHolder) {
        val resources = holder.resources()
        val context = holder.itemView.context
        val tileLayout = holder.tileLayout
        val tileLayoutParams = tileLayout.layoutParams
        // The tile is forced to the model's width; only the image below also gets the height.
        tileLayoutParams.width = width
        tileLayout.layoutParams = tileLayoutParams

        val tileImage = holder.tileImage
        val tileImageParams = tileImage.layoutParams
        tileImageParams.width = width
        tileImageParams.height = height
        tileImage.layoutParams = tileImageParams
        // With no URL the drawable is cleared, so a recycled holder does not keep the previous
        // tile's image.
        imageUrl?.let { imageUrl ->
            tileImage.loadImageSized(imageUrl, width, height)
        } ?: run {
            tileImage.setImageDrawable(null)
        } 
        // A null badge, or one whose show is false, hides the badge view.
        holder.badgeView.isVisible = badge?.show == true
        // A null appName shows as "?" here but reaches the reward badge as "<no-name>".
        holder.tileTitle.text = buildSpannable(
            StyledMessage(
                text = (appName ?: "?").getTextDirectionFormat(resources),
                color = resources.getColor(R.color.white, null),
                typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
            )
        )

        // Progress counts as in flight only while it is in [0, 1)
        val showingProgressBar = progress >= 0.0f && progress < 1.0f
        // While installing, the fixed installing string replaces statusText; for example, progress
        // 0.5 shows it even when statusText is set.
        holder.tileAction.text = when {
            showingProgressBar -> resources.getText(R.string.installing)
            else -> statusText
        }
        
        // locked is checked first, so a locked tile with progress 0.5 shows the installing text in
        // the locked colour, while its bar stays hidden below.
        holder.tileAction.setTextColor(
            ResourcesCompat.getColor(
                resources, when {
                    locked -> R.color.p2p_locked_action_text 
                    showingProgressBar -> R.color.lockedGrey 
                    else -> R.color.colorPrimary 
                }, null
            )
        )
        
        // Claimable and max values pass as null unless their flags are set; for example,
        // claimableShown false sends null whatever claimableValue holds.
        holder.rewardBadgeView.applyValues(
            appName ?: "<no-name>", 
            if (claimableShown) claimableValue else null,
            if (maxShown) claimableMax else null,
            subtitle)
        // The debounced listener, imported under this alias, calls clickAction; unbind clears it.
        holder.clickableLayout.setSafeClickListener { clickAction() }

        if (locked) {
            holder.lockedOverlay.show()
            holder.unlockLevel.show()
            // A locked tile never shows the progress bar, whatever progress holds.
            holder.progressBar.hide()
            holder.progressBarShadow.hide()
            val unlockLevel = level
            if (unlockLevel != null) {
                // The level is formatted with the default locale's NumberFormat, for example 1200
                // as 1,200 in a US locale, and that same string is both inserted into the resource
                // text and passed as the highlight, so the two match.
                val highlightText = NumberFormat.getInstance().format(unlockLevel)
                val unlockHighlight = StyledMessage(
                    text = highlightText,
                    color = ResourcesCompat.getColor(
                        holder.unlockLevel.context.resources,
                        R.color.white,
                        null
                    ),
                    typeface = ResourcesCompat.getFont(holder.unlockLevel.context, R.font.roboto_bold)
                )
                holder.unlockLevel.text = resources.getString(
                    R.string.feature_tile_unlock_level,
                    highlightText
                ).highlightSubstrings(unlockHighlight)
            } else {
                // Locked with no level: the overlay stays, but the level text shown above is
                // hidden again.
                holder.unlockLevel.hide()
            }

        } else {
            holder.lockedOverlay.hide()
            holder.unlockLevel.hide()
            if (showingProgressBar) {
                holder.progressBar.show()
                holder.progressBarShadow.show()
                // Moves the guideline to the progress fraction; for example, 0.25 puts it at 25%.
                holder.progressGuideline.setGuidelinePercent(progress)
            } else {
                holder.progressBar.hide()
                holder.progressBarShadow.hide()
            }
        }
    }

    override fun unbind(holder: DiscoverAppHolder) {
        holder.clickableLayout.setOnClickListener(null)
    }

    /**
     * Asks Epoxy to save and restore this model's view state when its view is recycled.
     */
    override fun shouldSaveViewState() = true

    /**
     * Views looked up by id from the bound item view; bind above writes to them.
     */
    class DiscoverAppHolder : ViewBoundModel() {

        val clickableLayout: View by bindView(R.id.clickable_layout)
        val tileLayout: ConstraintLayout by bindView(R.id.fv_discover_tile)
        val tileImage: CortexImageView by bindView(R.id.iv_discover_image)
        val tileTitle: TextView by bindView(R.id.tv_discover_tile_title)
        val tileAction: TextView by bindView(R.id.tv_discover_tile_action)
        val rewardBadgeView: RewardBadgeView2 by bindView(R.id.rbv_claimable_value)
        val badgeView: TooltipBadgeView by bindView(R.id.alert_badge)
        val unlockLevel: TextView by bindView(R.id.tv_unlock_level)
        val lockedOverlay: ImageView by bindView(R.id.iv_locked_overlay)
        val progressBar: ConstraintLayout by bindView(R.id.progress_bar)
        val progressBarShadow: GradientView2 by bindView(R.id.progress_bar_shadow)
        val progressGuideline: Guideline by bindView(R.id.progress_guideline)
    }
}
