/*
 * Drives a RecyclerView of cosmetic tiles and optional section headers. updateCosmetics turns
 * avatar frames into a flat list of CosmeticItem rows, each tagged with a view type. That view
 * type picks a header holder or a cosmetic holder. Each bind reads adapter-level state: the
 * selected IDs, the display mode, the badges, and the subclass-supplied preview object and frame
 * overlay. Because that state is read only at bind time, every update method ends with
 * notifyDataSetChanged so visible rows pick up the change. Subclasses must provide
 * previewCosmeticObject and frameImageOverlay.
 */
package com.daltanor.cortex.ui.inventory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticState
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.getThumbnailImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.models.ui.NewCosmeticBadge
import com.daltanor.cortex.utils.clearDrawable
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.setDrawableStart
import com.daltanor.cortex.utils.setNumTextIfNotNullOrGoneIfEmpty
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.CosmeticStateView
import com.daltanor.cortex.widget.TooltipBadgeView

abstract class CosmeticAdapter : RecyclerView.Adapter<CosmeticAdapter.CosmeticViewHolder>() {
    companion object {
        const val VIEW_TYPE_TITLE_FRAME = 0
        const val VIEW_TYPE_COSMETIC = 1
        const val VIEW_TYPE_TITLE_LEVEL_DECO = 2
        /**
         * Fixed row ids for the two header rows. Cosmetic rows instead take item.id.hashCode()
         * widened to Long.
         */
        val ID_TITLE_FRAME: Long = -2022880414
        val ID_TITLE_LEVEL_DECO: Long = -650710093

        /**
         * Gates the header rows in buildHomeItems. While it is false, no title rows are added, and
         * the list holds only avatar-frame rows.
         */
        const val SHOW_LEVEL_DECOR = false
    }

    /**
     * Receives taps in NORMAL and PURCHASE modes. Locked cosmetics that carry an achievement lock
     * also go to onAvailableCosmeticClicked, not to a separate callback.
     */
    interface CosmeticAdapterListener {
        fun onOwnedCosmeticClicked(cosmetic: Cosmetic)
        fun onAvailableCosmeticClicked(cosmetic: Cosmetic)
    }

    /**
     * Public and settable directly. Assigning it from outside does not notify the RecyclerView,
     * unlike the update methods below.
     */
    var cosmeticItemList: List<CosmeticItem> = emptyList()
    var onClickListener: CosmeticAdapterListener? = null

    /**
     * Read only in PURCHASE mode. Its avatarFrameId or avatarDecorId, chosen by cosmetic type,
     * marks which tile plays the selected or confirmed animation.
     */
    abstract val previewCosmeticObject: PreviewCosmeticObject?
    private var selectedCosmeticID: String? = null
    private var selectedLevelDecoID: String? = null
    private var badges: List<NewCosmeticBadge> = emptyList()
    private var displayMode: DisplayMode = DisplayMode.NORMAL

    /**
     * Builds the rows in order: an optional frame header, one row per avatar frame in input order,
     * then an optional decor header. Items from levelDecors themselves never become rows, so that
     * list only decides whether the decor header appears. Empty input gives an empty list.
     */
    private fun buildHomeItems(
        avatarFrames: List<Cosmetic>,
        levelDecors: List<Cosmetic>
    ): List<CosmeticItem> =
        mutableListOf<CosmeticItem>().apply {
            if (avatarFrames.isNotEmpty()) {
                if (SHOW_LEVEL_DECOR) {
                    val title = CosmeticItem(
                        ID_TITLE_FRAME,
                        VIEW_TYPE_TITLE_FRAME,
                        null
                    )
                    add(title)
                }
                // Equal cosmetic ids always hash to the same row id, so a rebuilt list keeps ids
                // stable for unchanged cosmetics.
                avatarFrames.forEach { item ->
                    add(
                        CosmeticItem(
                            cosmetic = item,
                            id = item.id.hashCode().toLong(),
                            viewType = VIEW_TYPE_COSMETIC
                        )
                    )
                }
            }
            if (levelDecors.isNotEmpty()) {
                if (SHOW_LEVEL_DECOR) {
                    val title = CosmeticItem(
                        ID_TITLE_LEVEL_DECO,
                        VIEW_TYPE_TITLE_LEVEL_DECO,
                        null
                    )
                    add(title)
                }
            }
        }

    /**
     * Added as an extra image layer only on LevelDecor thumbnails. When it is null, only the
     * thumbnail is drawn.
     */
    abstract val frameImageOverlay: ImageOverlay?

    override fun getItemCount(): Int = cosmeticItemList.size

    /**
     * Throws for a position outside cosmeticItemList instead of guessing a type.
     */
    override fun getItemViewType(position: Int): Int =
        cosmeticItemList.getOrNull(position)?.viewType ?: throw IllegalArgumentException("Unknown view type")

    /**
     * Replaces the rows, badges and mode together, then forces one full rebind.
     */
    fun updateCosmetics(
        avatarFrames: List<Cosmetic>,
        levelDecors: List<Cosmetic>,
        badges: List<NewCosmeticBadge>,
        displayMode: DisplayMode
    ) {
        cosmeticItemList = buildHomeItems(avatarFrames, levelDecors)
        this.badges = badges
        this.displayMode = displayMode
        notifyDataSetChanged()
    }

    fun updateDisplayMode(displayMode: DisplayMode) {
        this.displayMode = displayMode
        notifyDataSetChanged()
    }

    /**
     * Copies the list and swaps in the new cosmetic on every row whose cosmetic id matches. Header
     * rows have a null cosmetic, so they never match. With no match the content is unchanged, but
     * a full rebind still happens.
     */
    fun updateHomeItem(cosmetic: Cosmetic) {
        cosmeticItemList.toMutableList()
            .apply {
                replaceAll {
                    if (it.cosmetic?.id == cosmetic.id) {
                        it.copy(cosmetic = cosmetic)
                    } else {
                        it
                    }
                }
            }
            .let {
                cosmeticItemList = it
            }
        notifyDataSetChanged()
    }

    fun updateSelectedCosmetic(selectedCosmeticID: String?) {
        this.selectedCosmeticID = selectedCosmeticID
        notifyDataSetChanged()
    }

    fun updateSelectedLevelDeco(selectedLevelDecoID: String?) {
        this.selectedLevelDecoID = selectedLevelDecoID
        notifyDataSetChanged()
    }

    /**
     * Delegates to the holder. Each holder type decides how to use the item.
     */
    override fun onBindViewHolder(holder: CosmeticViewHolder, position: Int) =
        holder.bindView(cosmeticItemList[position])

    /**
     * Any unrecognised view type falls back to the cosmetic tile layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CosmeticViewHolder =
        LayoutInflater.from(parent.context).run {
            when (viewType) {
                VIEW_TYPE_TITLE_FRAME, VIEW_TYPE_TITLE_LEVEL_DECO -> HeaderViewHolder(this, parent)
                VIEW_TYPE_COSMETIC -> HomeCosmeticViewHolder(this, parent)
                else -> HomeCosmeticViewHolder(this, parent)
            }
        }

    abstract class CosmeticViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(cosmeticItem: CosmeticItem)
    }

    /**
     * Fills one cosmetic tile. It first resets views left over from a recycled bind, then fills
     * them by cosmetic state and claim type. Finally it applies the adapter's display mode, which
     * can override the checked circle, the lock icon and the click handling.
     */
    inner class HomeCosmeticViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        CosmeticViewHolder(inflater.inflate(R.layout.adapter_cosmetic, parent, false)) {
        /**
         * Lazy lookups run findViewById once per holder and reuse the result on every later bind.
         */
        private val layoutCosmetic: ConstraintLayout by lazy { itemView.findViewById(R.id.layout_cosmetics_item) }
        private val tvCosmeticName: TextView by lazy { itemView.findViewById(R.id.tv_cosmetic_item_name) }
        private val imageAvatar0: CortexImageView by lazy { itemView.findViewById(R.id.image_cosmetic_avatar_level0) }
        private val imageAvatar1: CortexImageView by lazy { itemView.findViewById(R.id.image_cosmetic_avatar_level1) }
        private val imageLock: ImageView by lazy { itemView.findViewById(R.id.image_cosmetic_item_lock) }
        private val tvState: TextView by lazy { itemView.findViewById(R.id.tv_cosmetic_item_state) }
        private val tvUnlodLevel: TextView by lazy { itemView.findViewById(R.id.tv_cosmetic_item_unlock_level) }
        private val layoutPrice: LinearLayout by lazy { itemView.findViewById(R.id.layout_cosmetics_item_price) }
        private val tvPrice: TextView by lazy { itemView.findViewById(R.id.tv_cosmetic_item_price) }
        private val circleState: CosmeticStateView by lazy { itemView.findViewById(R.id.circle_cosmetic_item_state) }
        private val layoutIcon: RelativeLayout by lazy { itemView.findViewById(R.id.layout_cosmetics_item_icon) }
        private val tooltipBadgeView: TooltipBadgeView by lazy { itemView.findViewById(R.id.tooltip_badge_view) }

        /**
         * A fresh list is built on each access. Level0 comes before level1, and that order decides
         * which view receives the lowest overlay.
         */
        private val imageViewList: List<CortexImageView>
            get() = listOf(imageAvatar0, imageAvatar1)

        override fun bindView(cosmeticItem: CosmeticItem) {
            // Holders are recycled, so overlays, price, state and unlock text from a previous
            // cosmetic are hidden before anything is shown again.
            imageViewList.forEach { it.invisible() }
            imageLock.gone()
            layoutPrice.gone()
            tvState.gone()
            tvUnlodLevel.gone()
            // A row without a cosmetic stops here. The name, background, click listener and badge
            // from the previous bind stay as they were.
            val cosmetic = cosmeticItem.cosmetic ?: return

            // Locked tiles never call loadImageOverlays, so both avatar images stay invisible from
            // the reset above. Only the lock icon and the unavailable background show.
            if (cosmetic.state == CosmeticState.Locked) {
                imageLock.visible()
                layoutIcon.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_cosmetic_unavailable)
                tvCosmeticName.setTextColor(itemView.context.getColor(R.color.cosmetic_unlock_level_text_color))
                tvCosmeticName.text = cosmetic.meta.title

                // Lock by level
                val level = cosmetic.meta.lockedUntilLevel
                if (level != null) {
                    // The unlock level is formatted as an integer, so a level of 12.0 displays as
                    // 12 in the level_unlock_text pattern.
                    val text = String.format(itemView.context.getString(R.string.level_unlock_text), level.toInt())
                    tvUnlodLevel.text = text
                    tvUnlodLevel.visible()
                }

                // Lock by achievement
                if (cosmetic.meta.lockedAchievementId != null) {
                    // This runs after the level text, so when both locks are present the
                    // achievement message replaces the level message.
                    tvUnlodLevel.setText(R.string.achieve_achievement_locked_title)
                    tvUnlodLevel.visible()
                }

            } else {
                layoutIcon.background = ContextCompat.getDrawable(itemView.context, R.drawable.ic_cosmetic_bg_gray)
                tvCosmeticName.setTextColor(itemView.context.getColor(R.color.white))
                tvCosmeticName.text = cosmetic.meta.title
                val overlays = mutableListOf<ImageOverlay>()
                // The thumbnail goes in first. For level decorations the frame overlay is
                // appended. loadImageOverlays then reorders both by zLevel.
                overlays.add(cosmetic.getThumbnailImageOverlay())
                if (cosmetic.cosmeticType == CosmeticType.LevelDecor) {
                    this@CosmeticAdapter.frameImageOverlay?.let { overlays.add(it) }
                }
                loadImageOverlays(overlays)
                // In NORMAL mode this result stands only for types other than AvatarFrame and
                // LevelDecor. The display-mode block below resets the checked state for those two
                // types and in every other mode.
                circleState.showChecked(selectedCosmeticID == cosmetic.meta.id)

                var showPrice = false
                // The RewardedVideo branch adds a start drawable, so it is cleared first to keep
                // it off recycled tiles in other states.
                tvState.clearDrawable()
                if (cosmetic.state == CosmeticState.Owned) {
                    tvState.text = itemView.context.getString(R.string.gamer_dna_cosmetics_owned)
                    showPrice = false
                } else if (cosmetic.state == CosmeticState.Available) {
                    when (cosmetic.claimType) {
                        // Purchasable tiles show the silver price instead of a state label, so
                        // tvState text is left untouched here.
                        CosmeticClaimType.Purchasable -> showPrice = true
                        CosmeticClaimType.Free -> {
                            tvState.text = itemView.context.getString(R.string.gamer_dna_cosmetics_free)
                            showPrice = false
                        }
                        CosmeticClaimType.Redeemable -> {
                            tvState.text = itemView.context.getString(R.string.gamer_dna_cosmetics_redeemable)
                            showPrice = false
                        }
                        CosmeticClaimType.RewardedVideo -> {
                            tvState.setDrawableStart(
                                res = R.drawable.ic_cosmetic_play_ad_12dp,
                                drawablePadding = itemView.context
                                    .resources
                                    .resToPx(R.dimen.app_margin_1x)
                                    .toInt()
                            )
                            tvState.text = itemView.context.getString(R.string.gamer_dna_cosmetics_watch_ad)
                            showPrice = false
                        }
                        else -> { }
                    }
                }

                // A tile shows either the price row or the state label, never both.
                if (showPrice) {
                    tvPrice.setNumTextIfNotNullOrGoneIfEmpty(cosmetic.meta.silverPrice)
                    layoutPrice.visible()
                } else {
                    tvState.visible()
                }
            }

            // The mode applies to every tile, including locked ones and ones already filled in
            // above.
            when (this@CosmeticAdapter.displayMode) {
                DisplayMode.NORMAL -> {
                    when (cosmetic.cosmeticType) {
                        CosmeticType.AvatarFrame -> circleState.showChecked(selectedCosmeticID == cosmetic.id)
                        CosmeticType.LevelDecor -> circleState.showChecked(selectedLevelDecoID == cosmetic.id)
                        else -> { }
                    }
                    // Clears any selection or confirmation animation a recycled holder may still
                    // run from PURCHASE mode.
                    circleState.dismissCircles()
                    // The listener reads onClickListener at tap time, so replacing the adapter's
                    // listener later still takes effect. Locked tiles without an achievement lock
                    // ignore taps.
                    layoutCosmetic.setOnClickListener {
                        when (cosmetic.state) {
                            CosmeticState.Owned -> onClickListener?.onOwnedCosmeticClicked(cosmetic)
                            CosmeticState.Available -> onClickListener?.onAvailableCosmeticClicked(cosmetic)
                            CosmeticState.Locked -> if (cosmetic.meta.lockedAchievementId != null) {
                                onClickListener?.onAvailableCosmeticClicked(cosmetic)
                            }
                            else -> { }
                        }
                    }
                }
                DisplayMode.PURCHASE -> {
                    circleState.showChecked(false)
                    // Picks the preview id that matches this tile's type. Other types, or a
                    // missing preview object, give null, so no animation starts.
                    val cosmeticID = when (cosmetic.cosmeticType) {
                        CosmeticType.AvatarFrame -> this@CosmeticAdapter.previewCosmeticObject?.avatarFrameId
                        CosmeticType.LevelDecor -> this@CosmeticAdapter.previewCosmeticObject?.avatarDecorId
                        else -> null
                    }
                    if (cosmetic.meta.id == cosmeticID) {
                        when (this@CosmeticAdapter.previewCosmeticObject?.purchaseMode) {
                            PurchaseMode.SELECTED -> circleState.startSelectedAnimation()
                            PurchaseMode.CONFIRMED -> circleState.startConfirmedAnimation()
                            else -> { }
                        }
                        // The previewed tile hides its lock icon even though the state branch
                        // above may have shown it.
                        imageLock.gone()
                    } else {
                        circleState.dismissCircles()
                    }
                    if (cosmetic.state == CosmeticState.Available) {
                        layoutCosmetic.setOnClickListener {
                            onClickListener?.onAvailableCosmeticClicked(cosmetic)
                        }
                    } else {
                        // The listener is cleared explicitly, because a recycled holder may still
                        // carry one from an earlier bind.
                        layoutCosmetic.setOnClickListener(null)
                    }
                }
                // Every tile shows the lock, loses its check and circles, and ignores taps,
                // whatever its own state.
                DisplayMode.LOCKED -> {
                    imageLock.visible()
                    circleState.showChecked(false)
                    circleState.dismissCircles()
                    layoutCosmetic.setOnClickListener(null)
                }
            }

            // The first badge whose id matches the row's badgeId decides visibility. With no
            // match, the tooltip is hidden.
            val badge = badges.find { it.id == cosmeticItem.badgeId }
            if (badge != null) {
                tooltipBadgeView.visibility = if (badge.show) View.VISIBLE else View.GONE
            } else {
                tooltipBadgeView.visibility = View.GONE
            }
        }

        /**
         * Clears both image views and their R.id.obj tags, then hands out overlays sorted by
         * ascending zLevel, one per view in list order. For example, overlays with zLevel 5 and 1
         * put the z1 image on level0 and the z5 image on level1. A third overlay has no view left
         * and is dropped. A null list leaves both views cleared.
         */
        fun loadImageOverlays(overlays: List<ImageOverlay>?) {
            imageViewList.forEach {
                it.setTag(R.id.obj, null)
                it.loadImageOrInvisible(null as String?)
            }

            // Overlays are stacked by z-level onto the available image views, lowest first
            val imageViews = imageViewList.toMutableList()
            overlays?.sortedBy { o -> o.zLevel }?.forEach {
                val v = if (imageViews.isNotEmpty()) imageViews.removeAt(0) else null
                if (v != null) {
                    v.setTag(R.id.obj, it)
                    v.loadImageOrInvisible(it.imageUrl, errorResId = R.drawable.ic_alert_line)
                }
            }
        }
    }

    /**
     * Shows a section title for the frame or decor header rows. These rows have no cosmetic and no
     * click handling.
     */
    inner class HeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        CosmeticViewHolder(inflater.inflate(R.layout.layout_dna_home_content_title, parent, false)) {
        private val tvTitle: TextView by lazy { itemView.findViewById(R.id.tv_dna_home_content_title) }

        /**
         * Any other view type leaves whatever title the recycled view already had.
         */
        override fun bindView(cosmeticItem: CosmeticItem) = when (cosmeticItem.viewType) {
            VIEW_TYPE_TITLE_FRAME -> {
                tvTitle.text = itemView.context.getString(R.string.gamer_dna_inventory_tab_frame)
            }
            VIEW_TYPE_TITLE_LEVEL_DECO -> {
                tvTitle.text = itemView.context.getString(R.string.gamer_dna_inventory_tab_decor)
            }
            else -> {}
        }
    }
}
