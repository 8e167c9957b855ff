/*
 * Renders cosmetic items in a RecyclerView, drawing each row's name, lock state, price or status
 * label, up to two layered thumbnail images and a badge, and passing taps to an optional listener.
 * Both submitList overloads drop LevelDecor items before the list reaches ListAdapter, and
 * getLevelDecorOverlay reads the adapter's current list to find a frame image to layer on a
 * thumbnail. Because holders are recycled, bind first resets every optional view. It then applies
 * the cosmetic's state, then the item's display mode (which can override the state), then the
 * badge.
 */
package app.cosmetic

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.getThumbnailImageOverlay
import com.daltanor.cortex.models.ui.CosmeticItem
import com.daltanor.cortex.ui.inventory.DisplayMode
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.CosmeticStateView
import com.daltanor.cortex.widget.TooltipBadgeView
import app.ui.extensions.getDimensionPx
import app.util.clearDrawables
import app.util.hide
import app.util.makeInvisible
import app.util.setDebouncedClickListener as setClickListener
import app.util.setDrawableStart
import app.util.setNumberOrHide
import app.util.show

/**
 * Adapter backed by ListAdapter diffing; when listener is null, rows still render but taps do
 * nothing.
 */
class CosmeticAdapter(
    val listener: CosmeticActionListener? = null
) : ListAdapter<CosmeticItem, CosmeticAdapter.CosmeticViewHolder>(CosmeticItemDiffCallback.instance) {

    // Overlay of the selected avatar frame, falling back to the first avatar frame in the list
    private fun getLevelDecorOverlay(): ImageOverlay? =
        currentList.firstOrNull {
            // A selected AvatarFrame wins; otherwise the first AvatarFrame in list order is used,
            // and the result is null when the list has none. For example, [frame A, frame B
            // selected] yields B's overlay, while [frame A, frame B] with neither selected yields
            // A's.
            it.cosmetic.cosmeticType == CosmeticType.AvatarFrame && it.isSelected
        }?.cosmetic?.getThumbnailImageOverlay()
            ?: currentList.firstOrNull { it.cosmetic.cosmeticType == CosmeticType.AvatarFrame }?.cosmetic?.getThumbnailImageOverlay()

    /**
     * Uses the item's own id rather than its position, so an id stays with its item when the list
     * is reordered.
     */
    override fun getItemId(position: Int) = currentList[position].id

    override fun onBindViewHolder(holder: CosmeticViewHolder, position: Int) =
        holder.bind(currentList[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CosmeticViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CosmeticViewHolder(layoutInflater, parent)
    }

    /**
     * Filtering builds a new list, so later changes to the caller's list do not reach the adapter;
     * a null list stays null.
     */
    override fun submitList(list: MutableList<CosmeticItem>?) {
        super.submitList(list?.filter { it.cosmetic.cosmeticType != CosmeticType.LevelDecor })
    }

    /**
     * Applies the same LevelDecor filter as the other overload, so the commit callback runs after
     * the filtered list is committed.
     */
    override fun submitList(list: MutableList<CosmeticItem>?, commitCallback: Runnable?) {
        super.submitList(list?.filter { it.cosmetic.cosmeticType != CosmeticType.LevelDecor }, commitCallback)
    }

    /**
     * All rows share one layout, so a single constant view type is enough.
     */
    override fun getItemViewType(position: Int) = 1

    inner class CosmeticViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.adapter_cosmetic, parent, false)) {

        /**
         * Each view is looked up once per holder, on first use, and then reused on every rebind.
         */
        private val itemLayout by lazy<ConstraintLayout> { itemView.findViewById(R.id.layout_cosmetics_item) }

        private val nameText by lazy<TextView> { itemView.findViewById(R.id.tv_cosmetic_item_name) }

        private val avatarLevel0 by lazy<CortexImageView> { itemView.findViewById(R.id.image_cosmetic_avatar_level0) }
        private val avatarLevel1 by lazy<CortexImageView> { itemView.findViewById(R.id.image_cosmetic_avatar_level1) }

        private val lockIcon by lazy<ImageView> { itemView.findViewById(R.id.image_cosmetic_item_lock) }

        private val stateText by lazy<TextView> { itemView.findViewById(R.id.tv_cosmetic_item_state) }
        private val unlockLevelText by lazy<TextView> { itemView.findViewById(R.id.tv_cosmetic_item_unlock_level) }

        private val priceLayout by lazy<LinearLayout> { itemView.findViewById(R.id.layout_cosmetics_item_price) }
        private val priceText by lazy<TextView> { itemView.findViewById(R.id.tv_cosmetic_item_price) }

        private val stateView by lazy<CosmeticStateView> { itemView.findViewById(R.id.circle_cosmetic_item_state) }

        private val iconLayout by lazy<RelativeLayout> { itemView.findViewById(R.id.layout_cosmetics_item_icon) }

        private val badgeView by lazy<TooltipBadgeView> { itemView.findViewById(R.id.tooltip_badge_view) }

        /**
         * Binds one item in a fixed order: reset, state, display mode, badge. Each later step can
         * override what an earlier one set.
         */
        fun bind(cosmeticItem: CosmeticItem) {
            // Make all images invisible
            avatars.forEach { it.makeInvisible() }
            // Hide sub layouts
            lockIcon.hide()
            // These views may still be visible from the item this recycled holder showed before,
            // so they are hidden before the new state decides what to show.
            priceLayout.hide()
            stateText.hide()
            unlockLevelText.hide()

            val cosmetic = cosmeticItem.cosmetic
            when (cosmetic.state) {
                // Locked items get the lock icon and the unavailable background, and no thumbnail
                // is loaded for them.
                CosmeticState.Locked -> {
                    lockIcon.show()
                    iconLayout.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_cosmetic_unavailable
                    )
                    nameText.setTextColor(
                        itemView.context.getColor(R.color.cosmetic_unlock_level_text_color)
                    )
                    nameText.text = cosmetic.meta.title

                    // The unlock level is converted to Int before formatting; for example, a level
                    // of 12 fills the level_unlock_text format string with 12.
                    cosmetic.meta.lockedUntilLevel?.let { unlockLevel ->
                        unlockLevelText.text = String.format(
                            itemView.context.getString(R.string.level_unlock_text),
                            unlockLevel.toInt()
                        )
                        unlockLevelText.show()
                    }

                    // Runs after the level text, so when both a level and an achievement lock are
                    // present, the achievement message replaces the level message.
                    if (cosmetic.meta.lockedAchievementId != null) {
                        unlockLevelText.setText(R.string.achieve_achievement_locked_title)
                        unlockLevelText.show()
                    }
                }
                else -> {
                    iconLayout.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.ic_cosmetic_bg_gray
                    )
                    nameText.setTextColor(itemView.context.getColor(R.color.white))

                    nameText.text = cosmetic.meta.title
                    // The item's own thumbnail always goes first; a LevelDecor also gets the frame
                    // overlay when one exists. bindOverlays orders the images by zLevel, not by
                    // insertion order.
                    val overlays = mutableListOf<ImageOverlay>().apply {
                        add(cosmetic.getThumbnailImageOverlay())
                        if (cosmetic.cosmeticType == CosmeticType.LevelDecor) {
                            getLevelDecorOverlay()?.let {
                                add(it)
                            }
                        }
                    }
                    bindOverlays(overlays)
                    stateView.setCheckedVisible(cosmeticItem.isSelected)
                    stateText.clearDrawables()
                    // The status label is shown by default; only an Available item with a
                    // Purchasable claim type shows the price row instead.
                    var showStateText = true

                    when (cosmetic.state) {
                        CosmeticState.Owned -> {
                            stateText.text = itemView.context.getString(R.string.gamer_dna_cosmetics_owned)
                        }
                        CosmeticState.Available -> when (cosmetic.claimType) {
                            CosmeticClaimType.Purchasable -> {
                                showStateText = false
                            }
                            CosmeticClaimType.Redeemable -> {
                                stateText.text = itemView.context.getString(R.string.gamer_dna_cosmetics_redeemable)
                            }
                            CosmeticClaimType.Free -> {
                                stateText.text = itemView.context.getString(R.string.gamer_dna_cosmetics_free)
                            }
                            CosmeticClaimType.RewardedVideo -> {
                                // The ad icon is placed at the start of the label, with a spacing
                                // of one app margin converted to pixels.
                                stateText.setDrawableStart(
                                    R.drawable.ic_cosmetic_play_ad_12dp,
                                    itemView.context.resources.getDimensionPx(R.dimen.app_margin_1x).toInt()
                                )
                                stateText.text = itemView.context.getString(R.string.gamer_dna_cosmetics_watch_ad)
                            }
                            else -> Unit
                        }
                        else -> Unit
                    }

                    if (showStateText) {
                        stateText.show()
                    } else {
                        priceText.setNumberOrHide(cosmetic.meta.silverPrice)
                        priceLayout.show()
                    }
                }
            }

            // The display mode is applied after the state, so LOCKED mode shows the lock icon and
            // clears the check mark even for an owned item.
            when (cosmeticItem.displayMode) {
                DisplayMode.NORMAL -> {
                    if (cosmetic.cosmeticType == CosmeticType.AvatarFrame || cosmetic.cosmeticType == CosmeticType.LevelDecor) {
                        stateView.setCheckedVisible(cosmeticItem.isSelected)
                    }
                    stateView.hideCircles()
                    // The listener is replaced on every bind and captures this item's cosmetic, so
                    // a recycled row never reports the item it showed before.
                    itemLayout.setClickListener {
                        when (cosmetic.state) {
                            // Equip if owned & normal state
                            CosmeticState.Owned -> listener?.onCosmeticEquip(cosmetic)
                            // Purchase/Redeem/RewardedVideo
                            CosmeticState.Available -> listener?.onCosmeticClaim(cosmetic)
                            // Locked behind an achievement
                            CosmeticState.Locked -> {
                                // Only achievement-locked items respond to a tap, routed as a
                                // claim; items locked by level alone ignore taps.
                                if (cosmetic.meta.lockedAchievementId != null) {
                                    listener?.onCosmeticClaim(cosmetic)
                                }
                            }
                            else -> Unit
                        }
                    }
                }
                DisplayMode.LOCKED -> {
                    lockIcon.show()
                    stateView.setCheckedVisible(false)
                    stateView.hideCircles()
                }
                else -> Unit
            }

            // The badge is shown only when the badge exists and its show flag is true; a null
            // badge hides it.
            if (cosmeticItem.badge?.show == true) {
                badgeView.show()
            } else {
                badgeView.hide()
            }
        }

        /**
         * Built again on each access; the list order fixes which view draws lower zLevels.
         */
        private val avatars: List<CortexImageView> get() = listOf(avatarLevel0, avatarLevel1)

        /**
         * Clears the stored overlay and the image on both views first, so a view that gets no
         * overlay this time keeps nothing from an earlier bind.
         */
        private fun bindOverlays(overlays: List<ImageOverlay>?) {
            avatars.forEach {
                it.setTag(R.id.obj, null)
                it.loadImage(null)
            }

            // Mutable copy of avatars
            val visibleAvatars = avatars.toMutableList()
            // Overlays are sorted by ascending zLevel and assigned to views in order, and any
            // overlay beyond the second is dropped. For example, zLevels 5 and 2 put the zLevel 2
            // image on avatarLevel0 and the zLevel 5 image on avatarLevel1.
            overlays?.sortedBy { it.zLevel }?.forEach { overlay ->
                val avatar = if (visibleAvatars.isNotEmpty()) {
                    visibleAvatars.removeAt(0)
                } else {
                    null
                }
                avatar?.apply {
                    // Stores the overlay on the view under R.id.obj, so it can be read back from
                    // the view later.
                    this.setTag(R.id.obj, overlay)
                    show()
                    loadImage(
                        overlay.imageUrl,
                        placeholderResId = R.drawable.ic_alert_line
                    )
                }
            }
        }
    }

    companion object
}
