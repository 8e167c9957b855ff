/*
 * Shows a mixed list of career headers, achievement rows and loading placeholders in a
 * RecyclerView. getItemViewType turns each item into a view-type constant: careers by their class,
 * achievements by access state and, once completed, by claim state. onCreateViewHolder inflates
 * the holder for that constant, and onBindViewHolder dispatches on the holder's class. The inner
 * holders read the shared gradientColors field and the adapter's resources, and they forward
 * button taps to the AchievementCallbacks listener. loadPlaceholders replaces the list with stub
 * rows.
 */
package achievement

import android.content.res.Resources
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.dpToPx
import app.util.TimeUtils
import app.util.formatInt
import app.util.formatXp
import app.util.getColorCompat
import app.util.hide
import app.util.setGradientText
import app.util.setThrottledClickListener
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientImageView
import com.daltanor.cortex.widget.ScrollAwareListAdapter
import java.text.NumberFormat
import logging.Logger2 as Logger

/**
 * Items are typed as Any so that headers, achievements and placeholders can share one list.
 * Diffing goes to AchievementDiffCallback, and the Handler is passed through to the base adapter.
 */
class AchievementAdapter(
    handler: Handler,
    private val resources: Resources,
    private val listener: AchievementCallbacks
) : ScrollAwareListAdapter<Any, AchievementAdapter.AchievementViewHolder>(
    handler,
    AchievementDiffCallback
) {

    /**
     * Gradient colors used for the row backgrounds.
     */
    @ColorInt
    var gradientColors: IntArray = intArrayOf()

    /**
     * Each item maps to exactly one of the TYPE_ constants. For example, an Achievement with
     * accessState Completed and claimState AwaitingClaim yields TYPE_AWAITING_CLAIM (4). Any item
     * class not listed here throws IllegalStateException through error().
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is CareerItem -> TYPE_CAREER
            is Achievement -> when (item.progress.accessState) {
                // Access states not matched here fall to the else branch and render as a
                // placeholder row.
                AccessState.Locked -> TYPE_LOCKED
                AccessState.Available -> TYPE_AVAILABLE
                AccessState.Expired -> TYPE_EXPIRED
                // A completed achievement becomes TYPE_CLAIMED for every claim state except
                // AwaitingClaim, including a null claim state.
                AccessState.Completed -> when (item.progress.claimState) {
                    ClaimState.AwaitingClaim -> TYPE_AWAITING_CLAIM
                    else -> TYPE_CLAIMED
                }
                else -> TYPE_PLACEHOLDER
            }
            is AchievementSingleton -> TYPE_PLACEHOLDER
            else -> error("Unknown type: ${item::class.java.simpleName}")
        }
    }

    /**
     * The casts depend on getItemViewType and onCreateViewHolder staying paired. A row holder is
     * only ever created for an Achievement item, and a CareerViewHolder only for a CareerItem.
     */
    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        // The five achievement holders all extend AchievementRowHolder, so a single branch binds
        // all of them.
        when (holder) {
            is StubViewHolder -> holder.bindRow(position)
            is AchievementRowHolder -> holder.bind(getItem(position) as Achievement, position)
            is CareerViewHolder -> holder.bind(getItem(position) as CareerItem)
            else -> Logger.warn(
                "onBindViewHolder: Unknown ${holder::class.java.simpleName} position=$position"
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AchievementViewHolder {
        // The inflater comes from the parent's context, so each row inflates with the
        // RecyclerView's theme.
        val inflater = LayoutInflater.from(parent.context)
        // Every constant returned by getItemViewType needs a case here. Any other value throws
        // IllegalArgumentException.
        return when (viewType) {
            TYPE_PLACEHOLDER -> StubViewHolder(inflater, parent)
            TYPE_CAREER -> CareerViewHolder(inflater, parent)
            TYPE_LOCKED -> LockedViewHolder(inflater, parent)
            TYPE_AVAILABLE -> AvailableViewHolder(inflater, parent)
            TYPE_AWAITING_CLAIM -> AwaitingClaimViewHolder(inflater, parent)
            TYPE_CLAIMED -> ClaimedViewHolder(inflater, parent)
            TYPE_EXPIRED -> ExpiredViewHolder(inflater, parent)
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /**
     * Submits eight placeholder rows, whose alternating backgrounds are set by
     * [StubViewHolder.bindRow].
     */
    fun loadPlaceholders() {
        // The same AchievementSingleton object is added eight times. getItemViewType maps each
        // copy to TYPE_PLACEHOLDER.
        val list = mutableListOf<Any>()
        for (i in 1..8) {
            list.add(AchievementSingleton)
        }
        // Submitting replaces whatever list the adapter currently holds.
        submitList(list)
    }

    companion object {

        /**
         * These values are shared by getItemViewType and onCreateViewHolder, so a new row state
         * must be added to both.
         */
        private const val TYPE_CAREER = 1
        private const val TYPE_PLACEHOLDER = 0
        private const val TYPE_LOCKED = 2
        private const val TYPE_AVAILABLE = 3
        private const val TYPE_AWAITING_CLAIM = 4
        private const val TYPE_CLAIMED = 5
        private const val TYPE_EXPIRED = 6
    }

    /**
     * This common base type lets the adapter's generic parameter cover every holder.
     */
    abstract class AchievementViewHolder(view: View) : RecyclerView.ViewHolder(view)
    abstract class AchievementRowHolder(view: View) : AchievementViewHolder(view) {

        /**
         * Subclasses rebuild all of their row state from the given achievement on every bind,
         * because holders are recycled across items.
         */
        abstract fun bind(achievement: Achievement, position: Int)
    }

    /**
     * This holder is not an inner class, so it cannot read adapter fields. It takes its colours
     * from its own view's context.
     */
    class StubViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementViewHolder(
            inflater.inflate(R.layout.adapter_achievement_stub, parent, false)
        ) {

        /**
         * The lazy delegate runs findViewById on first access and then reuses that view for the
         * life of the holder.
         */
        private val container: FrameLayout by lazy { itemView.findViewById(R.id.container) }

        fun bindRow(position: Int) {
            // Rows alternate by parity. Positions 0, 2, 4 and 6 get achieveLoadingGreyOdd, and
            // positions 1, 3, 5 and 7 get achieveLoadingGreyEven.
            if (position % 2 == 0) {
                container.setBackgroundColor(itemView.context.getColorCompat(R.color.achieveLoadingGreyOdd))
            } else {
                container.setBackgroundColor(itemView.context.getColorCompat(R.color.achieveLoadingGreyEven))
            }
        }
    }

    /**
     * Career
     * adapter_career_header.xml
     */
    inner class CareerViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementViewHolder(
            inflater.inflate(R.layout.adapter_career_header, parent, false)
        ) {

        /**
         * Like the other holders' views, each of these is looked up once, on first use, and then
         * cached.
         */
        private val iconView: CortexImageView by lazy { itemView.findViewById(R.id.iv_career_icon_color) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_career_title) }
        private val subtitleView: TextView by lazy { itemView.findViewById(R.id.tv_career_subtitle) }
        private val progressView: TextView by lazy { itemView.findViewById(R.id.tv_career_progress) }
        private val rewardXpView: TextView by lazy { itemView.findViewById(R.id.tv_career_reward_xp) }
        private val rewardSilverView: TextView by lazy { itemView.findViewById(R.id.tv_career_reward_silver) }

        /**
         * This overrides the state bindRewards leaves behind: it shows the subtitle, hides both
         * rewards and dims the progress text to half opacity.
         */
        private fun showLoading() {
            subtitleView.show()
            rewardSilverView.hide()
            rewardXpView.hide()
            // This resources is the adapter's constructor argument, which the inner class can
            // reach.
            progressView.text = resources.getString(R.string.daily_timer_loading_text)
            progressView.alpha = 0.5f
            progressView.show()
        }

        /**
         * The icon is loaded only when the URL is non-empty.
         */
        private fun bindMeta(career: Career) {
            // set icon
            career.meta.iconImageUrl.let {
                if (!TextUtils.isEmpty(it)) {
                    iconView.loadImage(it)
                }
            }

            // set title
            val colorGradients = career.meta.colorGradients
            // The trimmed title is passed both to the line limit and to the gradient text. The
            // gradient text also receives a 300 dp width converted to pixels, the value 8 and the
            // career's gradient colours spread as varargs.
            val title = career.meta.title.trim()
            titleView.applyLineLimit(title, maxLines = 2)
            titleView.setGradientText(
                title,
                dpToPx(resources, 300),
                8,
                *colorGradients
            )
        }

        /**
         * Rewards that are null count as 0, so they stay hidden. Each reward view is shown only
         * for a strictly positive amount.
         */
        private fun bindRewards(career: Career) {
            subtitleView.hide()

            // Silver
            if ((career.meta.aggregatedSilverReward ?: 0) > 0) {
                rewardSilverView.show()
                // NumberFormat.getInstance uses the default locale, so in a US locale an
                // aggregated silver reward of 1500 shows as "1,500".
                rewardSilverView.text = NumberFormat.getInstance()
                    .format(career.meta.aggregatedSilverReward)
            } else {
                rewardSilverView.hide()
            }

            // XP
            if ((career.meta.aggregatedPointsReward ?: 0) > 0) {
                rewardXpView.show()
                // orEmpty makes sure the text is never set to null.
                rewardXpView.text = career.meta.aggregatedPointsReward?.let {
                    it.formatXp(resources)
                }.orEmpty()
            } else {
                rewardXpView.hide()
            }

            // Progress
            val currentProgress = career.currentProgress
            val maxProgress = career.maxProgress
            progressView.text = "${currentProgress.formatInt()} \u200E/ ${maxProgress.formatInt()}"
            // This restores full opacity in case the holder previously showed the dimmed loading
            // text.
            progressView.alpha = 1f
        }

        /**
         * The order matters. Rewards are bound first, then showLoading runs if loading and
         * overrides them, then the meta is bound. While loading, the reward views therefore end
         * hidden and the progress shows the loading text.
         */
        fun bind(careerItem: CareerItem) {
            Logger.debug("bindView: careerItem=$careerItem")
            // With a null career, only the loading state can be applied. The meta and rewards keep
            // whatever the recycled holder showed before.
            careerItem.career?.let {
                bindRewards(it)
            }

            if (careerItem.isAchievementLoading) {
                showLoading()
            }

            careerItem.career?.let {
                bindMeta(it)
            }
        }
    }

    /**
     * LOCKED
     * adapter_achievement_locked.xml
     */
    inner class LockedViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementRowHolder(
            inflater.inflate(R.layout.adapter_achievement_locked, parent, false)
        ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val subtitleView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_subtitle) }
        private val button: Button by lazy { itemView.findViewById(R.id.btn_grey) }

        override fun bind(achievement: Achievement, position: Int) {
            // This local value shadows the adapter's resources with this view's own resources.
            val resources = itemView.resources

            // The subtitle follows a precedence order: a future unlock time first, then a level
            // requirement, then a prerequisite achievement. An unlock time in the past falls
            // through to the level check. If none of the three applies, the subtitle text is left
            // unchanged.
            val lockedBeforeTime = achievement.meta.lockedBeforeTime
            if (lockedBeforeTime != null && lockedBeforeTime > System.currentTimeMillis()) {
                // The unlock timestamp is compared against System.currentTimeMillis, so it is
                // treated as epoch milliseconds. TimeUtils formats it as a short date.
                val unlockDate = TimeUtils.formatShortDate(resources, lockedBeforeTime)
                subtitleView.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_time, unlockDate
                )
            } else if (achievement.meta.lockedUntilLevel != null) {
                subtitleView.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_level, achievement.meta.lockedUntilLevel
                )
            } else if (achievement.meta.lockedAchievementId != null) {
                subtitleView.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_achievement,
                    achievement.meta.lockedAchievementTitle
                )
            }
            // The listener is registered again on each bind, so the lambda always captures the
            // achievement currently bound to this recycled holder.
            container.setThrottledClickListener(button) {
                listener.onOpened(achievement)
            }
        }
    }

    /**
     * AVAILABLE
     * adapter_achievement_available.xml
     */
    inner class AvailableViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementRowHolder(
            inflater.inflate(R.layout.adapter_achievement_available, parent, false)
        ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientImageView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val progressView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val rewardXpView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }
        private val rewardSilverView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val emptyMark: View by lazy { itemView.findViewById(R.id.empty_mark) }
        private val progressInvert: View by lazy { itemView.findViewById(R.id.progress_invert) }
        private val guideline: Guideline by lazy { itemView.findViewById(R.id.guideline) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.btn_green) }

        /**
         * The background uses the adapter-wide gradientColors field, so changes to that field
         * reach rows only when they are rebound.
         */
        override fun bind(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            titleView.text = achievement.meta.title
            // The current progress comes from achievement.progress, while the maximum comes from
            // achievement.meta.
            progressView.text = "${achievement.progress.currentProgress.formatInt()} \u200E/ ${achievement.meta.maxProgress.formatInt()}"

            // Silver Reward
            if ((achievement.meta.silverReward ?: 0) > 0) {
                rewardSilverView.visibility = View.VISIBLE
                rewardSilverView.text = NumberFormat.getInstance()
                    .format(achievement.meta.silverReward)
            } else {
                rewardSilverView.visibility = View.GONE
            }

            // XP reward
            if ((achievement.meta.pointsReward ?: 0) > 0) {
                rewardXpView.visibility = View.VISIBLE
                rewardXpView.text = achievement.meta.pointsReward?.let {
                    it.formatXp(itemView.resources)
                }
            } else {
                rewardXpView.visibility = View.GONE
            }

            // progressPercent is used as a guideline fraction of the parent, which places the
            // boundary of the progress bar.
            guideline.setGuidelinePercent(achievement.progressPercent)
            // At zero progress, the empty mark is shown in the first gradient colour and the
            // lighter grey is used behind it. gradientColors.first() throws NoSuchElementException
            // on an empty array, so the field must hold at least one colour before such a row
            // binds.
            if (achievement.progress.currentProgress == 0) {
                emptyMark.setBackgroundColor(gradientColors.first())
                emptyMark.show()
                progressInvert.setBackgroundColor(itemView.context.getColor(R.color.achievementRowLightGreyBlack))
            } else {
                emptyMark.hide()
                progressInvert.setBackgroundColor(itemView.context.getColor(R.color.achievementRowDarkGreyBlack))
            }

            // In this state, the green button reports the tap to onShared.
            container.setThrottledClickListener(greenButton) {
                listener.onShared(achievement)
            }
        }
    }

    /**
     * AWAITING CLAIM
     * adapter_achievement_awaiting_claim.xml
     */
    inner class AwaitingClaimViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementRowHolder(
            inflater.inflate(R.layout.adapter_achievement_awaiting_claim, parent, false)
        ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientImageView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val progressView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val rewardXpView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }
        private val rewardSilverView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.btn_green) }

        /**
         * This state has no progress bar, only the title, the progress text, the rewards and a
         * green button.
         */
        override fun bind(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            titleView.text = achievement.meta.title
            progressView.text = "${achievement.progress.currentProgress.formatInt()} \u200E/ ${achievement.meta.maxProgress.formatInt()}"

            // Silver Reward
            if ((achievement.meta.silverReward ?: 0) > 0) {
                rewardSilverView.visibility = View.VISIBLE
                rewardSilverView.text = NumberFormat.getInstance()
                    .format(achievement.meta.silverReward)
            } else {
                rewardSilverView.visibility = View.GONE
            }

            // XP reward
            if ((achievement.meta.pointsReward ?: 0) > 0) {
                rewardXpView.visibility = View.VISIBLE
                // orEmpty keeps the text non-null even if the let block yields null.
                rewardXpView.text = achievement.meta.pointsReward?.let {
                    it.formatXp(itemView.resources)
                }.orEmpty()
            } else {
                rewardXpView.visibility = View.GONE
            }
            // In this state, the green button reports the tap to onDismissed.
            container.setThrottledClickListener(greenButton) {
                listener.onDismissed(achievement)
            }
        }
    }

    /**
     * CLAIMED
     * adapter_achievement_claimed.xml
     */
    inner class ClaimedViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementRowHolder(
            inflater.inflate(R.layout.adapter_achievement_claimed, parent, false)
        ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientImageView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val progressView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val rewardXpView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }
        private val rewardSilverView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val greyButtonGroup: Group by lazy { itemView.findViewById(R.id.grey_button_group) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.btn_grey) }


        /**
         * getItemViewType also routes a completed achievement with a null claim state to this
         * holder.
         */
        override fun bind(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            titleView.text = achievement.meta.title
            progressView.text = "${achievement.progress.currentProgress.formatInt()} \u200E/ ${achievement.meta.maxProgress.formatInt()}"

            // Silver Reward
            if ((achievement.meta.silverReward ?: 0) > 0) {
                rewardSilverView.visibility = View.VISIBLE
                rewardSilverView.text = NumberFormat.getInstance()
                    .format(achievement.meta.silverReward)
            } else {
                rewardSilverView.visibility = View.GONE
            }

            // XP reward
            if ((achievement.meta.pointsReward ?: 0) > 0) {
                rewardXpView.visibility = View.VISIBLE
                rewardXpView.text = achievement.meta.pointsReward?.let {
                    it.formatXp(itemView.resources)
                }
            } else {
                rewardXpView.visibility = View.GONE
            }

            // If the claim state is null, for example a completed achievement that never had one,
            // the grey button group is hidden. Any other non-awaiting claim state shows it.
            if (achievement.progress.claimState == null) {
                greyButtonGroup.hide()
            } else {
                greyButtonGroup.show()
            }

            // The grey button reports the tap to onHidden, whether or not its group is visible.
            container.setThrottledClickListener(greyButton) {
                listener.onHidden(achievement)
            }
        }
    }

    /**
     * EXPIRED
     * adapter_achievement_expired.xml
     */
    inner class ExpiredViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        AchievementRowHolder(
            inflater.inflate(R.layout.adapter_achievement_expired, parent, false)
        ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientImageView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val progressView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val rewardXpView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }
        private val rewardSilverView: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val emptyMark: View by lazy { itemView.findViewById(R.id.empty_mark) }
        private val progressInvert: View by lazy { itemView.findViewById(R.id.progress_invert) }
        private val guideline: Guideline by lazy { itemView.findViewById(R.id.guideline) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.btn_grey) }

        /**
         * Expired rows draw the same progress bar as available rows, including the zero-progress
         * mark.
         */
        override fun bind(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            titleView.text = achievement.meta.title
            progressView.text = "${achievement.progress.currentProgress.formatInt()} \u200E/ ${achievement.meta.maxProgress.formatInt()}"

            // Silver Reward
            if ((achievement.meta.silverReward ?: 0) > 0) {
                rewardSilverView.visibility = View.VISIBLE
                rewardSilverView.text = NumberFormat.getInstance()
                    .format(achievement.meta.silverReward)
            } else {
                rewardSilverView.visibility = View.GONE
            }

            // XP reward
            if ((achievement.meta.pointsReward ?: 0) > 0) {
                rewardXpView.visibility = View.VISIBLE
                rewardXpView.text = achievement.meta.pointsReward?.let {
                    it.formatXp(itemView.resources)
                }.orEmpty()
            } else {
                rewardXpView.visibility = View.GONE
            }

            // The same rules as in AvailableViewHolder apply here: a non-empty gradientColors is
            // needed when progress is zero, and the guideline fraction is taken from
            // progressPercent.
            guideline.setGuidelinePercent(achievement.progressPercent)
            if (achievement.progress.currentProgress == 0) {
                emptyMark.setBackgroundColor(gradientColors.first())
                emptyMark.show()
                progressInvert.setBackgroundColor(itemView.context.getColor(R.color.achievementRowLightGreyBlack))
            } else {
                emptyMark.hide()
                progressInvert.setBackgroundColor(itemView.context.getColor(R.color.achievementRowDarkGreyBlack))
            }


            // In this state, the grey button reports the tap to onClaimed.
            container.setThrottledClickListener(greyButton) {
                listener.onClaimed(achievement)
            }
        }
    }
}
