/*
 * Shows a list of careers as RecyclerView rows, choosing one of five row layouts from each item's
 * access state and progress. Items are either CareerRow values or the shared StubCareer
 * placeholder, which fills the list while real data loads. getItemViewType picks a layout code,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder sends each item to that
 * holder, which fills its views and forwards clicks to the listener. The shouldShowDebugInfo flag
 * is shared by all inner holders and read on every bind; changing it rebinds the whole list.
 */
package com.daltanor.cortex.ui.achieve

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.utils.formatAchievementLockDate
import com.daltanor.cortex.utils.formatAsPoints
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.toNumberFormat
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView
import com.daltanor.cortex.widget.TooltipBadgeView
import java.text.NumberFormat

/**
 * Item type is Any so one list can mix CareerRow and StubCareer entries; CareerDiffCallback
 * decides which rows changed when submitList is called.
 */
class CareerAdapter constructor(private val listener : CareerAdapterListener) : ListAdapter<Any, CareerAdapter.CareerViewHolder>(
    CareerDiffCallback.INSTANCE
) {
    /**
     * View-type codes returned by getItemViewType and mapped back to holder classes in
     * onCreateViewHolder; each code must appear in both places.
     */
    companion object {
        private const val VIEW_TYPE_LOCKED = 1
        private const val VIEW_TYPE_NEW = 2
        private const val VIEW_TYPE_STARTED = 3
        private const val VIEW_TYPE_COMPLETED = 4

        /**
         * Public, unlike the other codes, so code outside the adapter can recognise placeholder
         * rows.
         */
        const val VIEW_TYPE_STUB = 0

        /**
         * Compile-time switches read inside bind: the first lets new careers colour the empty
         * mark, and the second must be true as well as the item flag for started rows to show the
         * claim indicator.
         */
        const val isShowEmptyMarkForNewCareer = true
        const val isShowClaimIndicator = false

        /**
         * Number of placeholder rows that submitStubList creates.
         */
        private const val STUB_LIST_SIZE = 8
    }

    /**
     * Read by every inner holder at bind time to show or hide the debug sort text.
     */
    var shouldShowDebugInfo : Boolean = false
        set(value) {
            field = value
            // Visible rows keep their old bind until rebound, so every item is rebound to apply
            // the new flag.
            this.notifyDataSetChanged()
        }

    /**
     * Order matters: Locked wins over any progress, Completed comes next, and only then does
     * progress decide. For example, an unlocked, not completed row with currentProgress 0 is NEW,
     * and one with 5 is STARTED.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is CareerRow -> {
                when {
                    item.accessState == AccessState.Locked -> VIEW_TYPE_LOCKED
                    item.accessState == AccessState.Completed -> VIEW_TYPE_COMPLETED
                    item.currentProgress == 0 -> VIEW_TYPE_NEW
                    else -> VIEW_TYPE_STARTED
                }
            }
            // Matched by equality with the single shared placeholder instance; any other item type
            // throws.
            StubCareer.INSTANCE -> VIEW_TYPE_STUB
            else -> throw IllegalStateException("Unknown type: ${item::class.java.simpleName}")
        }
    }

    /**
     * RecyclerView consults these ids only when stable ids are turned on for the adapter.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        return when (item) {
            is CareerRow -> {
                // Derived from the hash of careerId, so a row keeps its id when it moves; two
                // careers with the same hash would share an id.
                item.careerId.hashCode().toLong()
            }
            // Placeholders are all the same object, so the position is the only thing that tells
            // them apart.
            StubCareer.INSTANCE -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    /**
     * Replaces the current list with STUB_LIST_SIZE references to the same StubCareer object, so 8
     * grey placeholder rows show until a real list is submitted.
     */
    fun submitStubList() {
        val result = mutableListOf<Any>()
        (1..STUB_LIST_SIZE).map {
            result.add(StubCareer.INSTANCE)
        }
        submitList(result)
    }

    /**
     * Placeholder holders need only the position for their stripe colour; every other holder gets
     * the full row.
     */
    override fun onBindViewHolder(holder: CareerViewHolder, position: Int) {
        if (holder is StubCareerViewHolder) {
            holder.bindStubView(position)
        } else {
            val item = getItem(position)
            // The cast holds because getItemViewType gives non-stub types only to CareerRow items.
            holder.bindView(item as CareerRow, position)
        }
    }

    /**
     * Unknown codes throw, so a new view type needs a branch here and in getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CareerViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_LOCKED -> LockedCareerViewHolder(inflater, parent)
            VIEW_TYPE_NEW -> NewCareerViewHolder(inflater, parent)
            VIEW_TYPE_STARTED -> StartedCareerViewHolder(inflater, parent)
            VIEW_TYPE_COMPLETED -> CompletedCareerViewHolder(inflater, parent)
            VIEW_TYPE_STUB -> StubCareerViewHolder(inflater, parent)
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /**
     * Common base so onCreateViewHolder can return any row layout and onBindViewHolder can call
     * bindView without knowing which one it got.
     */
    abstract class CareerViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(item : CareerRow, position: Int)
    }

    /**
     * A nested class, not inner, because placeholders need neither the listener nor the debug
     * flag.
     */
    class StubCareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        CareerViewHolder(
            inflater.inflate(
                R.layout.adapter_career_stub,
                parent,
                false
            )
        ) {
        /**
         * Looked up once, on first use, and then reused for every later bind of this holder.
         */
        private val container by lazy { itemView.findViewById<FrameLayout>(R.id.container) }

        /**
         * Alternates two greys by position: 0, 2, 4 get achieveLoadingGreyOdd and 1, 3, 5 get
         * achieveLoadingGreyEven, which gives striped loading rows.
         */
        fun bindStubView(position: Int) {
            if (position % 2 == 0) {
                container.setBackgroundColor(
                    getColorCompat(
                        itemView.context,
                        R.color.achieveLoadingGreyOdd
                    )
                )
            } else {
                container.setBackgroundColor(
                    getColorCompat(
                        itemView.context,
                        R.color.achieveLoadingGreyEven
                    )
                )
            }
        }

        /**
         * Placeholders are bound through bindStubView, so the CareerRow path has nothing to fill.
         */
        override fun bindView(item: CareerRow, position: Int) {
            // Do nothing
        }
    }

    /**
     * Inner so it can reach the adapter's listener and shouldShowDebugInfo; the other career
     * holders are inner for the same reason.
     */
    inner class LockedCareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : CareerViewHolder(inflater.inflate(R.layout.adapter_career_locked, parent, false)) {
        private val container by lazy { itemView.findViewById<ConstraintLayout>(R.id.container) }
        private val subtitle by lazy { itemView.findViewById<TextView>(R.id.subtitle) }
        private val newBadge by lazy { itemView.findViewById<TooltipBadgeView>(R.id.new_badge) }
        private val debugInfo by lazy { itemView.findViewById<TextView>(R.id.debug_info) }

        override fun bindView(item: CareerRow, position : Int) {
            val resources = itemView.resources
            // A missing badge counts as no badge, so the flag is never null.
            val hasNewBadge = item.badge?.show ?: false

            // Passes the badge flag as it was at bind time along with the career.
            container.setSafeOnClickListener { listener.onLockedCareerClicked(item.career, hasNewBadge) }

            when {
                // The first matching lock reason wins. A time lock counts only while it is still
                // in the future; a null time makes let return null, so the test is false. For
                // example, a past lockedBeforeTime plus lockedUntilLevel 10 shows the level
                // subtitle.
                item.lockedBeforeTime?.let { it > System.currentTimeMillis() } == true -> {
                    subtitle.text = itemView.context.getString(
                        R.string.achieve_achievement_locked_subtitle_time,
                        resources.formatAchievementLockDate(item.lockedBeforeTime!!))
                }
                item.lockedUntilLevel != null -> {
                    subtitle.text = itemView.context.getString(
                        R.string.achieve_achievement_locked_subtitle_level,
                        item.lockedUntilLevel)
                }
                // Shows the blocking career's title, not its id; when no reason matches, the
                // subtitle is set to empty text so a recycled row drops its old text.
                item.lockedCareerId != null -> {
                    subtitle.text = itemView.context.getString(
                        R.string.achieve_achievement_locked_subtitle_achievement,
                        item.lockedCareerTitle)
                }
                else -> subtitle.text = ""
            }

            // Both branches set visibility because holders are recycled and may still show the
            // previous row's state.
            if (hasNewBadge) {
                newBadge.visible()
            } else {
                newBadge.gone()
            }

            // Debug text is set only while visible; when hidden the view is gone, so stale text is
            // never seen.
            if (shouldShowDebugInfo) {
                debugInfo.visible()
                debugInfo.text = item.toDebugSortString()
            } else {
                debugInfo.gone()
            }
        }
    }

    /**
     * Row for a career that is open but has no progress yet.
     */
    inner class NewCareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : CareerViewHolder(inflater.inflate(R.layout.adapter_career_new, parent, false)) {
        private val container by lazy { itemView.findViewById<ConstraintLayout>(R.id.container) }
        private val colorIcon by lazy { itemView.findViewById<CortexImageView>(R.id.color_icon) }
        private val tileBackground by lazy { itemView.findViewById<TileView>(R.id.tile_background) }
        private val gradientBorder by lazy { itemView.findViewById<GradientView>(R.id.gradient_border) }
        private val title by lazy { itemView.findViewById<TextView>(R.id.title) }
        private val progress by lazy { itemView.findViewById<TextView>(R.id.progress) }
        private val xpReward by lazy { itemView.findViewById<TextView>(R.id.xp_reward) }
        private val silverReward by lazy { itemView.findViewById<TextView>(R.id.silver_reward) }
        private val emptyMark by lazy { itemView.findViewById<View>(R.id.empty_mark) }
        private val newBadge by lazy { itemView.findViewById<TooltipBadgeView>(R.id.new_badge) }
        private val debugInfo by lazy { itemView.findViewById<TextView>(R.id.debug_info) }

        override fun bindView(item: CareerRow, position : Int) {
            val hasNewBadge = item.badge?.show ?: false

            container.setSafeOnClickListener { listener.onAvailableCareerClicked(item.career, hasNewBadge) }

            // The border gradient always runs from bottom-left to top-right, whatever the career
            // colours are.
            gradientBorder.setGradientColors(item.colorBorderGradients, GradientDrawable.Orientation.BL_TR)

            val iconImageUrl = item.iconImageUrl
            // Images load only for a non-empty URL, so a null or empty URL starts no load.
            if (!iconImageUrl.isNullOrEmpty()) {
                tileBackground.setTileUrl(iconImageUrl)
                colorIcon.loadImage(iconImageUrl)
            }

            title.text = item.title
            // The left-to-right mark keeps "current / max" in that order when the layout runs
            // right to left; both numbers go through toNumberFormat.
            progress.text = "${item.currentProgress.toNumberFormat()} \u200E/ ${item.maxProgress.toNumberFormat()}"

            // A null reward counts as 0 and hides the label; other values use the device locale's
            // number format.
            if ((item.aggregatedSilverReward ?: 0) > 0) {
                silverReward.visibility = View.VISIBLE
                silverReward.text = NumberFormat.getInstance().format(item.aggregatedSilverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            // The elvis fallback gives the label empty text if the points value is null at this
            // point.
            if ((item.aggregatedPointsReward ?: 0) > 0) {
                xpReward.visible()
                xpReward.text = item.aggregatedPointsReward?.formatAsPoints(itemView.resources) ?: ""
            } else {
                xpReward.gone()
            }

            if (isShowEmptyMarkForNewCareer) {
                // Uses the first gradient colour, so colorGradients must not be empty or first()
                // throws.
                emptyMark.setBackgroundColor(item.colorGradients.first())
            }

            if (hasNewBadge) {
                newBadge.visible()
            } else {
                newBadge.gone()
            }

            if (shouldShowDebugInfo) {
                debugInfo.visible()
                debugInfo.text = item.toDebugSortString()
            } else {
                debugInfo.gone()
            }
        }
    }

    /**
     * Row for a career with some progress that is neither locked nor completed.
     */
    inner class StartedCareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : CareerViewHolder(inflater.inflate(R.layout.adapter_career_started, parent, false)) {
        private val container by lazy { itemView.findViewById<ConstraintLayout>(R.id.container) }
        private val colorIcon by lazy { itemView.findViewById<CortexImageView>(R.id.color_icon) }
        private val whiteIcon by lazy { itemView.findViewById<CortexImageView>(R.id.white_icon) }
        private val tileBackground by lazy { itemView.findViewById<TileView>(R.id.tile_background) }
        private val gradientBackground by lazy { itemView.findViewById<GradientView>(R.id.gradient_background) }
        private val gradientBorder by lazy { itemView.findViewById<GradientView>(R.id.gradient_border) }
        private val title by lazy { itemView.findViewById<TextView>(R.id.title) }
        private val progress by lazy { itemView.findViewById<TextView>(R.id.progress) }
        private val xpReward by lazy { itemView.findViewById<TextView>(R.id.xp_reward) }
        private val silverReward by lazy { itemView.findViewById<TextView>(R.id.silver_reward) }
        private val guideline by lazy { itemView.findViewById<Guideline>(R.id.guideline) }
        private val claimIndicator by lazy { itemView.findViewById<ClaimIndicatorView>(R.id.claim_indicator) }
        private val newBadge by lazy { itemView.findViewById<TooltipBadgeView>(R.id.new_badge) }
        private val debugInfo by lazy { itemView.findViewById<TextView>(R.id.debug_info) }

        override fun bindView(item: CareerRow, position : Int) {
            val hasNewBadge = item.badge?.show ?: false

            container.setSafeOnClickListener { listener.onAvailableCareerClicked(item.career, hasNewBadge) }

            // Unlike the new row, started and completed rows fill the background with the career
            // gradient as well as the border.
            gradientBackground.setGradientColors(item.colorGradients)

            gradientBorder.setGradientColors(item.colorBorderGradients, GradientDrawable.Orientation.BL_TR)

            val iconImageUrl = item.iconImageUrl
            if (!iconImageUrl.isNullOrEmpty()) {
                tileBackground.setTileUrl(iconImageUrl)
                whiteIcon.loadImage(iconImageUrl)
                colorIcon.loadImage(iconImageUrl)
            }

            title.text = item.title
            progress.text = "${item.currentProgress.toNumberFormat()} \u200E/ ${item.maxProgress.toNumberFormat()}"

            if ((item.aggregatedSilverReward ?: 0) > 0) {
                silverReward.visibility = View.VISIBLE
                silverReward.text = NumberFormat.getInstance().format(item.aggregatedSilverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            if ((item.aggregatedPointsReward ?: 0) > 0) {
                xpReward.visible()
                xpReward.text = item.aggregatedPointsReward?.formatAsPoints(itemView.resources) ?: ""
            } else {
                xpReward.gone()
            }

            // progressPercent sets the guideline's position as a fraction of the parent, so it is
            // expected to lie between 0 and 1.
            guideline.setGuidelinePercent(item.progressPercent)
            // Both the item flag and the constant must be true; while isShowClaimIndicator is
            // false the indicator is always hidden here.
            if (item.hasAwaitingClaimAchievement && isShowClaimIndicator) {
                claimIndicator.visible()
            } else {
                claimIndicator.gone()
            }

            if (hasNewBadge) {
                newBadge.visible()
            } else {
                newBadge.gone()
            }

            if (shouldShowDebugInfo) {
                debugInfo.visible()
                debugInfo.text = item.toDebugSortString()
            } else {
                debugInfo.gone()
            }
        }
    }

    /**
     * Row for a completed career; which labels it shows depends on claimState.
     */
    inner class CompletedCareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) : CareerViewHolder(inflater.inflate(R.layout.adapter_career_completed, parent, false)) {
        private val container by lazy { itemView.findViewById<ConstraintLayout>(R.id.container) }
        private val whiteIcon by lazy { itemView.findViewById<CortexImageView>(R.id.white_icon) }
        private val tileBackground by lazy { itemView.findViewById<TileView>(R.id.tile_background) }
        private val gradientBackground by lazy { itemView.findViewById<GradientView>(R.id.gradient_background) }
        private val gradientBorder by lazy { itemView.findViewById<GradientView>(R.id.gradient_border) }
        private val title by lazy { itemView.findViewById<TextView>(R.id.title) }
        private val subtitle by lazy { itemView.findViewById<TextView>(R.id.subtitle) }
        private val progress by lazy { itemView.findViewById<TextView>(R.id.progress) }
        private val xpReward by lazy { itemView.findViewById<TextView>(R.id.xp_reward) }
        private val silverReward by lazy { itemView.findViewById<TextView>(R.id.silver_reward) }
        private val claimIndicator by lazy { itemView.findViewById<ClaimIndicatorView>(R.id.claim_indicator) }
        private val newBadge by lazy { itemView.findViewById<TooltipBadgeView>(R.id.new_badge) }
        private val debugInfo by lazy { itemView.findViewById<TextView>(R.id.debug_info) }

        override fun bindView(item: CareerRow, position : Int) {
            val hasNewBadge = item.badge?.show ?: false

            container.setSafeOnClickListener { listener.onAvailableCareerClicked(item.career, hasNewBadge) }

            gradientBackground.setGradientColors(item.colorGradients)

            gradientBorder.setGradientColors(item.colorBorderGradients, GradientDrawable.Orientation.BL_TR)

            val iconImageUrl = item.iconImageUrl
            if (!iconImageUrl.isNullOrEmpty()) {
                tileBackground.setTileUrl(iconImageUrl)
                whiteIcon.loadImage(iconImageUrl)
            }

            title.text = item.title

            // AwaitingClaim and any other state show the same reward labels; Claimed shows the
            // subtitle and hides the silver and XP rewards.
            when (item.claimState) {
                // Rewards follow the same rule as the other rows: null or 0 hides the label.
                ClaimState.AwaitingClaim -> {
                    subtitle.gone()
                    if ((item.aggregatedSilverReward ?: 0) > 0) {
                        silverReward.visible()
                        silverReward.text = NumberFormat.getInstance().format(item.aggregatedSilverReward)
                    } else {
                        silverReward.gone()
                    }

                    if ((item.aggregatedPointsReward ?: 0) > 0) {
                        xpReward.visible()
                        xpReward.text = item.aggregatedPointsReward?.formatAsPoints(itemView.resources)
                    } else {
                        xpReward.gone()
                    }

                    claimIndicator.visible()
                }

                // The subtitle text comes from the layout; this branch only makes it visible.
                ClaimState.Claimed -> {
                    subtitle.visible()
                    silverReward.gone()
                    xpReward.gone()
                    claimIndicator.gone()
                }

                else -> {
                    subtitle.gone()
                    if ((item.aggregatedSilverReward ?: 0) > 0) {
                        silverReward.visible()
                        silverReward.text = NumberFormat.getInstance().format(item.aggregatedSilverReward)
                    } else {
                        silverReward.gone()
                    }

                    if ((item.aggregatedPointsReward ?: 0) > 0) {
                        xpReward.visible()
                        xpReward.text = item.aggregatedPointsReward?.formatAsPoints(itemView.resources)
                    } else {
                        xpReward.gone()
                    }

                    claimIndicator.gone()
                }
            }

            claimIndicator.gone()
            // Progress is set after the claim-state branch, so every completed row shows it
            // whatever its claim state.
            progress.text = "${item.currentProgress.toNumberFormat()} \u200E/ ${item.maxProgress.toNumberFormat()}"

            if (hasNewBadge) {
                newBadge.visible()
            } else {
                newBadge.gone()
            }

            // Same toggle as the other rows, read from the adapter flag at bind time.
            if (shouldShowDebugInfo) {
                debugInfo.visible()
                debugInfo.text = item.toDebugSortString()
            } else {
                debugInfo.gone()
            }
        }
    }
}
