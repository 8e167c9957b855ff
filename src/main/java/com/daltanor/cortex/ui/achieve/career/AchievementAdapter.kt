/*
 * Shows achievements in a RecyclerView with one row layout per progress state, plus grey
 * placeholder rows while loading. getItemViewType maps each item's access and claim state to a
 * view-type int, onCreateViewHolder turns that int into the matching holder, and onBindViewHolder
 * either shades a placeholder by position or passes the Achievement to the holder's bindView. The
 * holders are inner classes, so they read the adapter's shared gradient colors and send row taps
 * to its listener with the achievement they last bound. submitListWithColors must set those colors
 * before the list is submitted, because binding reads them.
 */
package com.daltanor.cortex.ui.achieve.career

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.utils.formatAchievementLockDate
import com.daltanor.cortex.utils.formatAsPoints
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.toNumberFormat
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.GradientView
import java.text.NumberFormat

/**
 * The item type is Any so one list can mix Achievement and StubAchievement entries. Any other item
 * type makes getItemViewType throw. AchievementDiffCallback.INSTANCE decides which rows the list
 * differ treats as unchanged.
 */
class AchievementAdapter(
    internal val listener: AchievementAdapterListener
) : ListAdapter<Any, AchievementAdapter.AchievementViewHolder>(AchievementDiffCallback.INSTANCE) {

    /**
     * Shared by all inner holders and read at bind time rather than copied into each row. It stays
     * empty until submitListWithColors runs. Rows that show a zero-progress mark call last() on
     * it, so it must hold at least one color before such a row binds.
     */
    @ColorInt
    private var gradientColors: IntArray = intArrayOf()

    /**
     * Completed rows split further on claim state: AwaitingClaim gives VIEW_TYPE_AWAITING_CLAIM
     * (3), and any other claim state, including null, gives VIEW_TYPE_CLAIMED (4). An access state
     * not listed falls back to the placeholder row (0).
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is Achievement -> {
                when (item.progress.accessState) {
                    AccessState.Locked -> VIEW_TYPE_LOCKED
                    AccessState.Available -> VIEW_TYPE_AVAILABLE
                    AccessState.Completed -> {
                        when (item.progress.claimState) {
                            ClaimState.AwaitingClaim -> VIEW_TYPE_AWAITING_CLAIM
                            else -> VIEW_TYPE_CLAIMED
                        }
                    }
                    AccessState.Expired -> VIEW_TYPE_EXPIRED
                    else -> VIEW_TYPE_STUB
                }
            }
            is StubAchievement -> VIEW_TYPE_STUB
            else -> throw IllegalStateException("Unknown type: ${item::class.java.simpleName}")
        }
    }

    /**
     * The colors are stored before submitList so that binds caused by this submission see the new
     * gradient.
     */
    fun submitListWithColors(list: List<Any?>, @ColorInt gradientColors: IntArray) {
        this.gradientColors = gradientColors
        submitList(list)
    }

    /**
     * Adds the same StubAchievement instance STUB_LIST_SIZE times (8 rows). getItemViewType maps
     * each of them to VIEW_TYPE_STUB.
     */
    fun submitStubList() {
        val ret = ArrayList<Any>()
        for (i in 1..STUB_LIST_SIZE) {
            ret.add(StubAchievement.INSTANCE)
        }
        submitList(ret)
    }

    /**
     * The cast is safe only while getItemViewType gives a non-stub type solely to Achievement
     * items. Stub holders bypass bindView and are shaded by position instead.
     */
    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        if (holder is StubAchievementViewHolder) {
            holder.bindStubView(position)
        } else {
            holder.bindView(getItem(position) as Achievement, position)
        }
    }

    /**
     * Each VIEW_TYPE_* value here must match what getItemViewType returns. An unmatched int throws
     * rather than producing a blank row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_STUB -> StubAchievementViewHolder(inflater, parent)
            VIEW_TYPE_LOCKED -> LockedAchievementViewHolder(inflater, parent)
            VIEW_TYPE_AVAILABLE -> AvailableAchievementViewHolder(inflater, parent)
            VIEW_TYPE_AWAITING_CLAIM -> AwaitingClaimAchievementViewHolder(inflater, parent)
            VIEW_TYPE_CLAIMED -> ClaimedAchievementViewHolder(inflater, parent)
            VIEW_TYPE_EXPIRED -> ExpiredAchievementViewHolder(inflater, parent)
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    /**
     * Common base that lets onCreateViewHolder return any row kind and onBindViewHolder hand it an
     * Achievement.
     */
    abstract class AchievementViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(achievement: Achievement, position: Int)
    }

    class StubAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(
        inflater.inflate(
            R.layout.adapter_achievement_stub,
            parent,
            false
        )
    ) {
        /**
         * Resolved on first access and then cached for the holder's lifetime, so later binds of
         * the recycled view skip the lookup. The other holders cache their views the same way.
         */
        private val container: FrameLayout by lazy { itemView.findViewById(R.id.container) }

        /**
         * Stripes by parity: position 0 gets achieveLoadingGreyOdd, position 1 gets
         * achieveLoadingGreyEven, position 2 gets achieveLoadingGreyOdd again, and so on.
         */
        fun bindStubView(position: Int) {
            if (position % 2 == 0) {
                container.setBackgroundColor(
                    itemView.context.getColorCompat(R.color.achieveLoadingGreyOdd)
                )
            } else {
                container.setBackgroundColor(
                    itemView.context.getColorCompat(R.color.achieveLoadingGreyEven)
                )
            }
        }

        /**
         * onBindViewHolder calls bindStubView for this holder, so this override is what the
         * abstract base requires.
         */
        override fun bindView(achievement: Achievement, position: Int) {
        }
    }

    /**
     * Inner so the click handler can reach the adapter's listener.
     */
    inner class LockedAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(
        inflater.inflate(
            R.layout.adapter_achievement_locked,
            parent,
            false
        )
    ) {
        /** The adapter this row belongs to, for listeners made outside it. */
        val adapter: AchievementAdapter get() = this@AchievementAdapter


        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val subtitle: TextView by lazy { itemView.findViewById(R.id.subtitle) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.greyButton) }

        @SuppressLint("SetTextI18n")
        override fun bindView(achievement: Achievement, position: Int) {
            val resources = itemView.resources
            // The first matching reason wins. A time lock counts only while it is still in the
            // future, then a level lock, then a prerequisite achievement, shown by its title. If
            // none matches, the subtitle is cleared.
            val lockedBeforeTime = achievement.meta.lockedBeforeTime
            // Both sides are epoch milliseconds. For example, a lock time already in the past with
            // lockedUntilLevel 5 falls through and shows the level subtitle.
            if (lockedBeforeTime != null && lockedBeforeTime > System.currentTimeMillis()) {
                val timeStr = resources.formatAchievementLockDate(lockedBeforeTime)
                subtitle.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_time,
                    timeStr
                )
            } else if (achievement.meta.lockedUntilLevel != null) {
                subtitle.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_level,
                    achievement.meta.lockedUntilLevel
                )
            } else if (achievement.meta.lockedAchievementId != null) {
                // The check is on lockedAchievementId, but the text uses lockedAchievementTitle.
                subtitle.text = itemView.context.getString(
                    R.string.achieve_achievement_locked_subtitle_achievement,
                    achievement.meta.lockedAchievementTitle
                )
            } else {
                // Clearing is needed because holders are recycled; otherwise a row could keep the
                // reason shown for an earlier achievement.
                subtitle.text = ""
            }

            // The listener is replaced on every bind so it captures the achievement now in this
            // row, not the one a recycled holder showed before. greyButton is passed to the helper
            // as a shared view.
            container.setSafeOnClickListener(sharedViews = arrayOf(greyButton)) {
                listener.onLockedAchievementClicked(achievement)
            }
        }
    }

    /**
     * Row for an achievement in progress. It draws the shared gradient, the reward labels and a
     * split progress bar.
     */
    inner class AvailableAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(
        inflater.inflate(
            R.layout.adapter_achievement_available,
            parent,
            false
        )
    ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy {
            itemView.findViewById(
                R.id.gradientBackground
            )
        }
        private val title: TextView by lazy { itemView.findViewById(R.id.title) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.progress) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.xpReward) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.silverReward) }
        private val emptyMark: View by lazy { itemView.findViewById(R.id.emptyMark) }
        private val progressInvert: View by lazy { itemView.findViewById(R.id.progressInvert) }
        private val guideline: Guideline by lazy { itemView.findViewById(R.id.progressGuideline) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.greenButton) }

        @SuppressLint("SetTextI18n")
        override fun bindView(achievement: Achievement, position: Int) {
            // Reads the adapter-wide colors at bind time, so a new gradient reaches each row as it
            // is bound again.
            gradientBackground.setGradientColors(gradientColors)
            title.text = achievement.meta.title
            progress.text =
                achievement.progress.currentProgress.toNumberFormat() + " \u200E/ " + achievement.meta.maxProgress.toNumberFormat()

            // A null reward counts as 0, and anything not above 0 hides the label with GONE so it
            // takes no space. Inside the branch the original nullable value is known to be
            // non-null.
            val silver = achievement.meta.silverReward ?: 0L
            if (silver > 0L) {
                silverReward.visibility = View.VISIBLE
                // NumberFormat.getInstance() groups digits for the default locale; for example,
                // 12500 becomes "12,500" in a US English locale.
                silverReward.text =
                    NumberFormat.getInstance().format(achievement.meta.silverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            val pointsReward = achievement.meta.pointsReward ?: 0L
            if (pointsReward > 0L) {
                xpReward.visibility = View.VISIBLE
                xpReward.text = achievement.meta.pointsReward?.formatAsPoints(itemView.resources)
            } else {
                xpReward.visibility = View.GONE
            }

            // setGuidelinePercent takes a fraction of the parent's size, so progressPercent is
            // read as a value from 0 to 1; 0.25 puts the guideline a quarter of the way across.
            guideline.setGuidelinePercent(achievement.progressPercent)
            // With zero progress the bar would be empty, so emptyMark is shown in the gradient's
            // last color and the remaining part gets the lighter grey. Any progress hides the mark
            // and uses the darker grey. Both branches set every view, so a recycled row does not
            // carry the other state over.
            if (achievement.progress.currentProgress == 0) {
                emptyMark.setBackgroundColor(gradientColors.last()).also {
                    emptyMark.visible()
                }
                progressInvert.setBackgroundColor(
                    itemView.context.getColor(R.color.achievementRowLightGreyBlack)
                )
            } else {
                emptyMark.gone()
                progressInvert.setBackgroundColor(
                    itemView.context.getColor(R.color.achievementRowDarkGreyBlack)
                )
            }

            // Re-registered on each bind for the same reason as the locked row, so the tap reports
            // the achievement currently bound.
            container.setSafeOnClickListener(sharedViews = arrayOf(greenButton)) {
                listener.onAvailableAchievementClicked(achievement)
            }
        }
    }

    /**
     * Row for a completed achievement whose reward is awaiting claim. It shows the same title,
     * progress and reward labels as the available row but has no progress bar.
     */
    inner class AwaitingClaimAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(
        inflater.inflate(
            R.layout.adapter_achievement_awaiting_claim,
            parent,
            false
        )
    ) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy {
            itemView.findViewById(
                R.id.gradientBackground
            )
        }
        private val title: TextView by lazy { itemView.findViewById(R.id.title) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.progress) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.xpReward) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.silverReward) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.greenButton) }

        @SuppressLint("SetTextI18n")
        override fun bindView(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            title.text = achievement.meta.title
            progress.text =
                achievement.progress.currentProgress.toNumberFormat() + " \u200E/ " + achievement.meta.maxProgress.toNumberFormat()

            val silver = achievement.meta.silverReward ?: 0L
            if (silver > 0L) {
                silverReward.visibility = View.VISIBLE
                silverReward.text =
                    NumberFormat.getInstance().format(achievement.meta.silverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            val pointsReward = achievement.meta.pointsReward ?: 0L
            if (pointsReward > 0L) {
                xpReward.visibility = View.VISIBLE
                // The ?: "" only applies if formatAsPoints yields null, since the visible branch
                // is reached only with a reward above 0.
                xpReward.text =
                    achievement.meta.pointsReward?.formatAsPoints(itemView.resources) ?: ""
            } else {
                xpReward.visibility = View.GONE
            }

            container.setSafeOnClickListener(sharedViews = arrayOf(greenButton)) {
                listener.onAwaitingClaimAchievementClicked(achievement)
            }
        }
    }

    /**
     * Rows of this kind come from Completed achievements whose claim state is anything other than
     * AwaitingClaim, including null.
     */
    inner class ClaimedAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(inflater.inflate(R.layout.adapter_achievement_claimed, parent, false)) {

        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy {
            // Looks up gradientBackgroundOpacity rather than the gradientBackground id used by the
            // available and awaiting-claim rows.
            itemView.findViewById(R.id.gradientBackgroundOpacity)
        }
        private val title: TextView by lazy { itemView.findViewById(R.id.title) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.progress) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.xpReward) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.silverReward) }
        private val greyButtonGroup: Group by lazy { itemView.findViewById(R.id.greyButtonGroup) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.greyButton) }

        @SuppressLint("SetTextI18n")
        override fun bindView(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            title.text = achievement.meta.title
            progress.text =
                achievement.progress.currentProgress.toNumberFormat() + " \u200E/ " + achievement.meta.maxProgress.toNumberFormat()

            val silver = achievement.meta.silverReward ?: 0L
            if (silver > 0L) {
                silverReward.visibility = View.VISIBLE
                silverReward.text =
                    NumberFormat.getInstance().format(achievement.meta.silverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            val pointsReward = achievement.meta.pointsReward ?: 0L
            if (pointsReward > 0L) {
                xpReward.visibility = View.VISIBLE
                xpReward.text = achievement.meta.pointsReward?.formatAsPoints(itemView.resources)
            } else {
                xpReward.visibility = View.GONE
            }

            // A null claim state still reaches this row (getItemViewType's else branch), and in
            // that case the grey button group is hidden. Both branches set visibility, which keeps
            // recycled rows consistent.
            if (achievement.progress.claimState == null) {
                greyButtonGroup.gone()
            } else {
                greyButtonGroup.visible()
            }

            // The grey button is the shared view here, and taps go to onClaimedAchievementClicked.
            container.setSafeOnClickListener(sharedViews = arrayOf(greyButton)) {
                listener.onClaimedAchievementClicked(achievement)
            }
        }
    }

    /**
     * Row for an expired achievement. It keeps the progress bar and zero-progress mark of the
     * available row but uses the opacity gradient view and a grey button.
     */
    inner class ExpiredAchievementViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : AchievementViewHolder(inflater.inflate(R.layout.adapter_achievement_expired, parent, false)) {
        /** The adapter this row belongs to, for listeners made outside it. */
        val adapter: AchievementAdapter get() = this@AchievementAdapter


        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy {
            itemView.findViewById(
                R.id.gradientBackgroundOpacity
            )
        }
        private val title: TextView by lazy { itemView.findViewById(R.id.title) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.progress) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.xpReward) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.silverReward) }
        private val emptyMark: View by lazy { itemView.findViewById(R.id.emptyMark) }
        private val progressInvert: View by lazy { itemView.findViewById(R.id.progressInvert) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.greyButton) }
        private val guideline: Guideline by lazy {
            itemView.findViewById(R.id.progressGuideline)
        }

        @SuppressLint("SetTextI18n")
        override fun bindView(achievement: Achievement, position: Int) {
            gradientBackground.setGradientColors(gradientColors)
            title.text = achievement.meta.title
            progress.text =
                achievement.progress.currentProgress.toNumberFormat() + " \u200E/ " + achievement.meta.maxProgress.toNumberFormat()

            val silver = achievement.meta.silverReward ?: 0L
            if (silver > 0L) {
                silverReward.visibility = View.VISIBLE
                silverReward.text =
                    NumberFormat.getInstance().format(achievement.meta.silverReward)
            } else {
                silverReward.visibility = View.GONE
            }

            val pointsReward = achievement.meta.pointsReward ?: 0L
            if (pointsReward > 0L) {
                xpReward.visibility = View.VISIBLE
                // orEmpty() turns a null result from formatAsPoints into an empty label.
                xpReward.text = achievement.meta.pointsReward?.formatAsPoints(itemView.resources).orEmpty()
            } else {
                xpReward.visibility = View.GONE
            }

            // The guideline gets the same 0-to-1 fraction as in the available row, and the same
            // rule that gradientColors must not be empty applies when progress is zero.
            guideline.setGuidelinePercent(achievement.progressPercent)
            if (achievement.progress.currentProgress == 0) {
                emptyMark.setBackgroundColor(gradientColors.last()).also {
                    emptyMark.visible()
                }
                progressInvert.setBackgroundColor(
                    itemView.context.getColor(R.color.achievementRowLightGreyBlack)
                )
            } else {
                emptyMark.gone()
                progressInvert.setBackgroundColor(
                    itemView.context.getColor(R.color.achievementRowDarkGreyBlack)
                )
            }

            // Taps report the bound achievement through onExpiredAchievementClicked.
            container.setSafeOnClickListener(sharedViews = arrayOf(greyButton)) {
                listener.onExpiredAchievementClicked(achievement)
            }
        }
    }

    /**
     * The view-type values only need to be distinct, and they must agree between getItemViewType
     * and onCreateViewHolder.
     */
    companion object {
        private const val VIEW_TYPE_STUB = 0
        private const val VIEW_TYPE_LOCKED = 1
        private const val VIEW_TYPE_AVAILABLE = 2
        private const val VIEW_TYPE_AWAITING_CLAIM = 3
        private const val VIEW_TYPE_CLAIMED = 4
        private const val VIEW_TYPE_EXPIRED = 5
        /**
         * Number of placeholder rows submitStubList adds.
         */
        private const val STUB_LIST_SIZE = 8

        const val isShowClaimIndicator = false
    }
}
