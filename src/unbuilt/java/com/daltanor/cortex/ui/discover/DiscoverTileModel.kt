/*
 * Builds one tile of a Discover list as an Epoxy model. The caller sets the public fields, Epoxy
 * picks one of two layouts from isSquareLayout, and bind copies every field onto the holder's
 * views. bind sets the size and image, the title and action text, the silver and alert badges, and
 * the lock overlay. Each badge and overlay is shown or hidden on every bind, so a recycled view
 * does not keep another tile's state. unbind only removes the click listener.
 */
package com.daltanor.cortex.ui.discover

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.DiscoverBadge
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.SilverBadgeView
import com.daltanor.cortex.widget.TooltipBadgeView

import java.text.NumberFormat

@EpoxyModelClass
abstract class DiscoverTileModel : EpoxyModelWithHolder<DiscoverTileModel.DiscoverAppViewHolder>() {
    var title: String? = null
    var actionText: String? = null
    var bannerText: String? = null
    var imageUrl: String? = null
    var listener: () -> Unit = {}
    /**
     * Pixel sizes that bind writes into the layout params and also passes to the image load; 0
     * leaves the views with zero size.
     */
    var width = 0
    var height = 0
    @JvmField
    var isSquareLayout = false
    /**
     * Only read when isRestricted is true; null hides the unlock-level text.
     */
    var minLevelRequired: Int? = null
    @JvmField
    var isRestricted = false
    /**
     * Only pushed to the badge view when showSilverBadge is true.
     */
    var silverValue: Int = 0
    var showSilverBadge = false
    var badge: DiscoverBadge? = null

    /**
     * Read when Epoxy asks for the layout, so isSquareLayout has to be set before the model is
     * built.
     */
    override fun getDefaultLayout(): Int {
        return if (isSquareLayout) {
            R.layout.epoxy_discover_app_square
        } else {
            R.layout.epoxy_discover_app
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: DiscoverAppViewHolder) {
        //update layout params with incoming width and height
        holder.tileLayout.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@DiscoverTileModel.width
        }
        holder.tileImage.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@DiscoverTileModel.width
            this.height = this@DiscoverTileModel.height
        }

        // With a null URL the drawable is cleared, so a recycled image view does not keep the
        // previous tile's picture.
        if (imageUrl != null) {
            holder.tileImage.loadImageCustomSize(
                imageUrl!!,
                width,
                height
            )
        } else {
            holder.tileImage.setImageDrawable(null)
        }

        // A null badge counts the same as show == false.
        holder.badgeView.visibility = if (badge?.show == true) View.VISIBLE else View.GONE

        // Show correct title and action text for the tile type
        if (isSquareLayout) {
            holder.tileTitle.text = holder.resources().getString(
                R.string.text_direction_format,
                title ?: ""
            )
        } else {
            holder.tileTitle.text = UIUtils.makeClickableCharSequence(
                "$title   $actionText",
                SpanMeta(
                    substring = actionText ?: "",
                    spanColor = holder.resources()
                        .getColor(R.color.colorPrimary, null),
                    typeface = ResourcesCompat.getFont(holder.itemView.context, R.font.roboto_medium),
                    isUnderlined = false
                )
            )
        }

        // Text flipping and the coin animation turn on only when banner text is present. The
        // animation is also switched off when the badge is hidden, so a hidden badge is not left
        // animating.
        holder.silverBadgeView.let {
            if (showSilverBadge) {
                it.silverValue = silverValue
                it.bannerText = bannerText
                it.textFlipping = !bannerText.isNullOrEmpty()
                it.coinAnimationEnabled = !bannerText.isNullOrEmpty()
                it.visible()
            } else {
                it.coinAnimationEnabled = false
                it.gone()
            }
        }

        // tileAction is only written here, for the square layout; restricted tiles get the locked
        // text color instead of the primary color.
        if (isSquareLayout) {
            val actionTextColorRes = if (isRestricted) {
                R.color.p2p_locked_action_text
            } else {
                R.color.colorPrimary
            }
            holder.tileAction.text = actionText
            holder.tileAction.setTextColor(
                ResourcesCompat.getColor(
                    holder.resources(),
                    actionTextColorRes,
                    null
                )
            )
        }


        holder.clickableLayout.setSafeOnClickListener {
            listener()
        }

        // The unlock label is made visible first, then hidden again when no level is given.
        // Otherwise the level is formatted for the default locale, for example 1500 becomes
        // "1,500" in US English. That substring is then shown in bold white inside the unlock
        // sentence.
        if (isRestricted) {
            holder.lockedOverlay.visible()
            holder.unlockLevel.visible()
            if (minLevelRequired == null) {
                holder.unlockLevel.gone()
            } else {
                val bold = ResourcesCompat.getFont(holder.unlockLevel.context, R.font.roboto_bold)
                val formattedLevelString = NumberFormat.getInstance().format(minLevelRequired!!)
                holder.unlockLevel.text = UIUtils.makeClickableCharSequence(
                    holder.resources().getString(
                        R.string.feature_tile_unlock_level,
                        formattedLevelString
                    ),
                    SpanMeta(
                        formattedLevelString,
                        ResourcesCompat.getColor(
                            holder.unlockLevel.context.resources,
                            R.color.white,
                            null
                        ),
                        bold,
                        false
                    )
                )
            }
        } else {
            holder.lockedOverlay.gone()
            holder.unlockLevel.gone()
        }
    }

    /**
     * Clears the listener so a recycled view does not fire this model's callback.
     */
    override fun unbind(holder: DiscoverAppViewHolder) {
        holder.clickableLayout.setOnClickListener(null)
    }

    /**
     * Tells Epoxy to save and restore the view state of this model's views when they scroll away
     * and back.
     */
    override fun shouldSaveViewState(): Boolean = true

    /**
     * Each view is looked up by its id through bind; the ids must exist in both the square and the
     * wide layout.
     */
    class DiscoverAppViewHolder : BaseEpoxyHolder() {
        val clickableLayout: View by bind(R.id.clickable_layout)
        val tileLayout: ConstraintLayout by bind(R.id.fv_discover_tile)
        val tileImage: CortexImageView by bind(R.id.iv_discover_image)
        val tileTitle: TextView by bind(R.id.tv_discover_tile_title)
        val tileAction: TextView by bind(R.id.tv_discover_tile_action)
        val silverBadgeView: SilverBadgeView by bind(R.id.sbv_silver_value)
        val badgeView: TooltipBadgeView by bind(R.id.alert_badge)
        val lockedOverlay: ImageView by bind(R.id.iv_locked_overlay)
        val unlockLevel: TextView by bind(R.id.tv_unlock_level)
    }
}
