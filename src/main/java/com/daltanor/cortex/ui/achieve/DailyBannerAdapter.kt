/*
 * Adapter that turns a mixed list of DailyBanner, OOBECard and StubDailyBanner items into
 * fixed-size banner cells for a RecyclerView. getItemViewType maps each item to an int from 0 to
 * 7, using its type and, for banners, its access and claim state. onCreateViewHolder maps the same
 * ints back to holder classes, so the two tables must change together. getItemCount and getItem
 * together make the list repeat endlessly once it holds more items than fit in one row. Each
 * holder sets its width from bannerSize when created and forwards taps to the optional listener;
 * submitPlaceholders fills one row with stubs before real data arrives.
 */
package com.daltanor.cortex.ui.achieve

import android.content.res.Resources
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.widget.CortexImageView
import app.ui.extensions.getDimensionPx
import app.util.applyFontScale
import app.util.applyTopSpacingMultiLines
import app.util.formatInt
import app.util.getColorCompat
import app.util.hide
import app.util.htmlToPlainText
import app.util.setThrottledClickListener as setDebouncedClickListeners
import app.util.show
import kotlin.math.roundToInt

/**
 * resource supplies the per-row banner count and the gap dimension. bannerSize gives every holder
 * its width and the size used to load images; the OOBE card uses twice that width. listener may be
 * null, in which case taps do nothing.
 */
class DailyBannerAdapter(
    val resource: Resources,
    private val listener: DailyBannerAdapterListener?,
    private val bannerSize: Size,
) : ListAdapter<Any, DailyBannerAdapter.BannerViewHolder>(AchieveDiffCallback) {

    /**
     * isDailyBonusLoot is checked before isDailyLoot, so a banner with both flags gets 6. An
     * access state other than Available or Completed falls back to 2. A Completed banner whose
     * claim state is neither AwaitingClaim nor Claimed gets 5. Any item outside the three handled
     * types throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is DailyBanner -> when (item.accessState) {
                AccessState.Available -> when {
                    item.isDailyBonusLoot -> 6 // BonusLootViewHolder
                    item.isDailyLoot -> 7 // LootViewHolder
                    else -> 2 // AvailableViewHolder
                }
                AccessState.Completed -> when (item.claimState) {
                    ClaimState.AwaitingClaim -> 3 // AwaitingClaimViewHolder
                    ClaimState.Claimed -> 4 // ClaimedViewHolder
                    else -> 5 // CompletedViewHolder
                }
                else -> 2
            }
            is OOBECard -> 1 // OobeViewHolder
            is StubDailyBanner -> 0 // StubViewHolder
            else -> throw IllegalStateException("Unknown type: ${item::class.java.simpleName}" )
        }
    }

    /**
     * Example: with three banners per row, a list of 2 items reports 2. A list of 5 reports
     * Int.MAX_VALUE, and getItem folds each position back into the list.
     */
    override fun getItemCount(): Int {
        // More banners than fit in one row: report a huge count so the list wraps around (see getItem)
        return when {
            currentList.isEmpty() -> 0
            currentList.size <= resource.getInteger(R.integer.daily_banner_per_row) -> currentList.size
            else -> Int.MAX_VALUE
        }
    }

    /**
     * Stubs get position % 2, so neighbouring placeholders alternate between the two greys. The
     * casts rely on getItemViewType having picked the holder from the same item's type, so an
     * OobeViewHolder only ever meets an OOBECard.
     */
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        when (holder) {
            is StubViewHolder -> holder.bindStripe(position % 2)
            is OobeViewHolder -> holder.bindCard(getItem(position) as OOBECard)
            else -> holder.bind(getItem(position) as DailyBanner)
        }
    }

    /**
     * All placeholders are the same StubDailyBanner object, so their position is used as the id to
     * keep them apart.
     */
    override fun getItemId(position: Int): Long {
        // Real items use the hash of their own identifier, so the id follows the item rather than
        // its slot. Any other type falls back to the RecyclerView default.
        return when (val item = getItem(position)) {
            is DailyBanner -> item.achievementId.hashCode().toLong()
            is OOBECard -> item.id.hashCode().toLong()
            is StubDailyBanner -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    override fun getItem(position: Int): Any {
        // Every lookup in this adapter, including view type, binding and id, goes through this
        // fold. Example: with 6 items, position 13 reads item 13 % 6 = 1. It is only reached when
        // the list is non-empty, because getItemCount reports 0 for an empty list.
        val pos = position % currentList.size
        return super.getItem(pos)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // These numbers must match the ones returned by getItemViewType; any other value throws.
        return when (viewType) {
            0 -> StubViewHolder(inflater, parent)
            1 -> OobeViewHolder(inflater, parent)
            2 -> AvailableViewHolder(inflater, parent)
            3 -> AwaitingClaimViewHolder(inflater, parent)
            4 -> ClaimedViewHolder(inflater, parent)
            5 -> CompletedViewHolder(inflater, parent)
            6 -> BonusLootViewHolder(inflater, parent)
            7 -> LootViewHolder(inflater, parent)
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /**
     * Fills one row with StubDailyBanner entries. commitCallback runs once the list has been
     * committed to the adapter.
     */
    fun submitPlaceholders(commitCallback: () -> Unit) {
        // Every entry is the same StubDailyBanner.INSTANCE, which is why getItemId keys stubs by
        // position. Exactly one row is added, so getItemCount reports the real size and the list
        // does not wrap.
        val list = mutableListOf<Any>()
        val bannerCount = resource.getInteger(R.integer.daily_banner_per_row)
        repeat(bannerCount) { list.add(StubDailyBanner.INSTANCE) }
        // commitCallback runs from submitList's commit callback, after the diff has been applied.
        submitList(list) { commitCallback() }
    }

    // Base VH
    abstract class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * StubViewHolder and OobeViewHolder leave this empty; onBindViewHolder calls their own
         * bindStripe and bindCard instead.
         */
        abstract fun bind(banner: DailyBanner)
    }

    inner class StubViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_stub, parent, false)) {
        /**
         * Width is set once when the holder is created, because every banner in a row has the same
         * width from bannerSize.
         */
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val backgroundView: View by lazy {
            itemView.findViewById(R.id.banner_background)
        }

        fun bindStripe(pos: Int) {
            // 0 marks an even position and anything else an odd one, matching the position % 2
            // passed in.
            val bgColor = when (pos) {
                0 -> R.color.achieveLoadingGreyEven
                else -> R.color.achieveLoadingGreyOdd
            }
            backgroundView.setBackgroundColor(itemView.context.getColorCompat(bgColor))
        }

        override fun bind(banner: DailyBanner) {
            // No OP
        }
    }

    inner class LootViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_loot_available, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy {
            itemView.findViewById(R.id.iv_banner_background)
        }

        private val titleView: TextView by lazy {
            itemView.findViewById(R.id.tv_banner_title)
        }

        private val progressView: TextView by lazy {
            itemView.findViewById(R.id.tv_progress)
        }

        private val loadingLayout: ConstraintLayout by lazy {
            itemView.findViewById(R.id.loading_view)
        }

        override fun bind(banner: DailyBanner) {
            // The loading overlay and the progress text are shown one at a time, both driven by
            // banner.isLoading.
            loadingLayout.apply { if (banner.isLoading) show() else hide() }
            progressView.apply { if (banner.isLoading) hide() else show() }

            bannerBackground.loadImageSized(
                banner.imageUrl,
                bannerSize.width,
                bannerSize.height,
            )
            // progressView is passed along with the background, and taps report
            // onAvailableDailyBannerClicked, the same callback that AvailableViewHolder uses.
            bannerBackground.setDebouncedClickListeners(progressView) { listener?.onAvailableDailyBannerClicked(banner) }

            titleView.text = banner.customTitle ?: banner.title
            // Example: currentProgress 3 and maxProgress 10 give "3 / 10", with both numbers
            // formatted by formatInt. The left-to-right mark sits before the slash.
            progressView.text = "${banner.currentProgress.formatInt()} \u200E/ ${banner.maxProgress.formatInt()}"
        }
    }

    inner class BonusLootViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_bonus_loot_available, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy {
            itemView.findViewById(R.id.iv_banner_background)
        }

        private val titleView: TextView by lazy {
            itemView.findViewById(R.id.tv_banner_title)
        }

        private val watchAdButton: WatchAdButton by lazy {
            itemView.findViewById(R.id.btn_watch_ad)
        }

        private val unavailableAdText: TextView by lazy {
            itemView.findViewById(R.id.tv_unavailable_ad)
        }

        private val loadingLayout: ConstraintLayout by lazy {
            itemView.findViewById(R.id.loading_view)
        }

        override fun bind(banner: DailyBanner) {
            bannerBackground.loadImageSized(
                banner.imageUrl,
                bannerSize.width,
                bannerSize.height,
            )
            titleView.text = banner.customTitle ?: banner.title

            when {
                // The watch-ad branch needs a non-null rewardedVideo whose content is still
                // available. Each branch clears the listener on the other branch's view, because a
                // recycled holder may still carry it from an earlier bind.
                banner.rewardedVideo != null && banner.rewardedVideo?.isContentStillAvailable() == true -> {
                    bannerBackground.setDebouncedClickListeners(watchAdButton) { listener?.onAvailableDailyBonusLootBannerClicked(banner) }
                    unavailableAdText.setOnClickListener(null)

                    watchAdButton.show()
                    unavailableAdText.hide()
                }
                else -> {
                    bannerBackground.setDebouncedClickListeners(unavailableAdText) { listener?.onDisabledDailyBonusLootBannerClicked(banner) }
                    watchAdButton.setOnClickListener(null)

                    watchAdButton.hide()
                    unavailableAdText.show()
                }
            }

            // This runs after the branch above, so while loading it hides both the watch-ad button
            // and the unavailable text, whichever one the branch had shown.
            if (banner.isLoading) {
                loadingLayout.show()
                watchAdButton.hide()
                unavailableAdText.hide()
            } else {
                loadingLayout.hide()
            }

            // The progress is written even while the button is hidden, so it is already current
            // when loading ends.
            watchAdButton.setProgressText(
                current = banner.currentProgress,
                total = banner.maxProgress,
            )
        }
    }

    inner class AvailableViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_available, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy {
            itemView.findViewById(R.id.iv_banner_background)
        }

        private val titleView: TextView by lazy {
            itemView.findViewById(R.id.tv_banner_title)
        }

        private val progressView: TextView by lazy {
            itemView.findViewById(R.id.tv_progress)
        }

        override fun bind(banner: DailyBanner) {
            bannerBackground.loadImageSized(
                banner.imageUrl,
                bannerSize.width,
                bannerSize.height,
            )
            // Like LootViewHolder but without a loading state, so the progress text is never
            // hidden here.
            bannerBackground.setDebouncedClickListeners(progressView) { listener?.onAvailableDailyBannerClicked(banner) }

            titleView.text = banner.customTitle ?: banner.title
            progressView.text = "${banner.currentProgress.formatInt()} \u200E/ ${banner.maxProgress.formatInt()}"
        }
    }

    inner class AwaitingClaimViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_awaiting_claim, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy {
            itemView.findViewById(R.id.iv_banner_background)
        }

        private val titleView: TextView by lazy {
            itemView.findViewById(R.id.tv_banner_title)
        }

        private val claimButton: Button by lazy {
            itemView.findViewById(R.id.btn_claim)
        }

        private val loadingLayout: ConstraintLayout by lazy { itemView.findViewById(R.id.loading_view) }
        private val greenButtonGroup: Group by lazy { itemView.findViewById(R.id.green_button_group) }

        override fun bind(banner: DailyBanner) {
            // While loading, the overlay replaces the whole green button group; otherwise the
            // group is shown and the overlay hidden.
            loadingLayout.apply { if (banner.isLoading) show() else hide() }
            greenButtonGroup.apply { if (banner.isLoading) hide() else show() }

            bannerBackground.loadImageSized(
                banner.imageUrl,
                bannerSize.width,
                bannerSize.height,
            )

            // claimButton is passed with the background, and taps report
            // onAwaitingClaimDailyBannerClicked.
            bannerBackground.setDebouncedClickListeners(claimButton) { listener?.onAwaitingClaimDailyBannerClicked(banner) }

            titleView.text = banner.customTitle ?: banner.title
        }
    }

    inner class OobeViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_oobe, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                // The card spans two banners plus one item gap. Example: a width of 300 and a gap
                // of 16 give 600 + 16 = 616.
                val multiplierWidth = bannerSize.width * 2

                val remainingWidth = resource.getDimensionPx(R.dimen.daily_banner_item_space)

                width = (multiplierWidth + remainingWidth).roundToInt()
            }
        }

        private val titleLine1: TextView by lazy { itemView.findViewById(R.id.tv_msg_line1) }
        private val titleLine2: TextView by lazy { itemView.findViewById(R.id.tv_msg_line2) }
        private val posterContainer: ConstraintLayout by lazy { itemView.findViewById(R.id.poster_container) }

        override fun bind(banner: DailyBanner) {
            // No-Op
        }

        fun bindCard(card: OOBECard) {
            // The click listener is replaced on every bind, so a recycled holder reports the card
            // it was last bound to.
            posterContainer.setOnClickListener { listener?.onOOBECardClicked(card) }

            // Apply the scaled font size for message
            titleLine1.applyFontScale(
                R.dimen.card_medium_msg_line1_font_scale,
                bannerSize.height,
            )
            titleLine2.applyFontScale(
                R.dimen.card_medium_msg_line2_font_scale,
                bannerSize.height,
            )

            // A null message line becomes empty text instead of keeping the previous card's text.
            titleLine1.text = card.messageLine1?.htmlToPlainText() ?: ""
            titleLine2.text = card.messageLine2?.htmlToPlainText() ?: ""

            // Called last so that it runs with both lines' final text and font scale in place.
            titleLine2.applyTopSpacingMultiLines(titleLine1)
        }
    }

    inner class ClaimedViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_claimed, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy { itemView.findViewById(R.id.iv_banner_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_banner_title) }

        override fun bind(banner: DailyBanner) {
            // When action after completion is not allowed, the inactive image is loaded instead of
            // the normal one.
            bannerBackground.loadImageSized(
                if (banner.isAllowActionAfterCompleted) banner.imageUrl else banner.inactiveImageUrl,
                bannerSize.width,
                bannerSize.height,
            )

            titleView.text = banner.customTitle ?: banner.title

            if (banner.isAllowActionAfterCompleted) {
                bannerBackground.setDebouncedClickListeners {
                    listener?.onClaimedDailyBannerClicked(banner)
                }
                // Clears the touch handler a recycled holder may still carry from the
                // non-actionable branch.
                itemView.setOnTouchListener(null)
            } else {
                bannerBackground.apply {
                    setOnClickListener(null)
                    isClickable = false
                }
                // The whole item consumes every touch event and reports
                // onClaimedDailyBannerClicked only on ACTION_UP. A claimed banner therefore
                // reports a tap in both branches, through different paths.
                itemView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        listener?.onClaimedDailyBannerClicked(banner)
                    }
                    return@setOnTouchListener true
                }
            }
        }
    }

    inner class CompletedViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ) : BannerViewHolder(inflater.inflate(R.layout.adapter_daily_completed, parent, false)) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                width = bannerSize.width
            }
        }

        private val bannerBackground: CortexImageView by lazy { itemView.findViewById(R.id.iv_banner_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_banner_title) }

        override fun bind(banner: DailyBanner) {
            bannerBackground.loadImageSized(
                if (banner.isAllowActionAfterCompleted) banner.imageUrl else banner.inactiveImageUrl,
                bannerSize.width,
                bannerSize.height,
            )

            titleView.text = banner.customTitle ?: banner.title

            // Unlike ClaimedViewHolder, the non-actionable branch here sets no touch handler, so a
            // tap on such a completed banner reports nothing.
            if (banner.isAllowActionAfterCompleted) {
                bannerBackground.setDebouncedClickListeners {
                    listener?.onCompletedDailyBannerClicked(banner)
                }
            } else {
                bannerBackground.apply {
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
    }

    companion object
}
