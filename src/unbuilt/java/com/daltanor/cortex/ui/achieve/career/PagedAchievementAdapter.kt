/*
 * Shows a paged list of achievements in a RecyclerView, with one row layout for each achievement
 * state plus an empty row and a loading footer. The ListAdapter keeps AchievementData items in
 * currentList. addAchievements appends a page and diffs it in through submitList, while the
 * separate loadMore field, changed through notifyLoadMoreStateChanged, decides whether a footer
 * row is counted. getItemViewType maps each item to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills achievement rows, whose click listeners call back
 * into the Listener by state.
 */
package com.daltanor.cortex.ui.achieve.career

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.widget.GradientView

/**
 * A non-null loadMore passed here counts the footer row from the first layout, before any
 * notifyLoadMoreStateChanged call.
 */
class PagedAchievementAdapter(
    private var achievements: List<Achievement>,
    private var loadMore: LoadingInfo?,
    private val listener: Listener
) : ListAdapter<AchievementData, RecyclerView.ViewHolder>(achievementDataDiff {}) {

    // Callbacks that bound achievement rows call from their container's click listener, one for
    // each achievement state, each given that row's Achievement.
    interface Listener {
        /** click on available achievement */
        fun onAvailableAchievementClicked(achievement: Achievement)

        /** click on achievement awaiting claim */
        fun onAwaitingClaimAchievementClicked(achievement: Achievement)

        /** click on claimed achievement */
        fun onClaimedAchievementClicked(achievement: Achievement)

        fun onLoadNextPage(page: Int)
    }

    init {
        // Stable ids let RecyclerView tie a row's holder and its animations to its achievementId
        // across submitList updates, so every row needs an id that no other row has.
        setHasStableIds(true)
    }

    // The stable id is the item's achievementId widened to Long; two items with the same id would
    // confuse RecyclerView's row matching.
    override fun getItemId(position: Int): Long = getItem(position).achievementId.toLong()

    override fun getItemViewType(position: Int): Int {
        // The item is the load-more object, the empty object or an achievement wrapper. For a real
        // achievement the type comes from its status, so a status change moves the row to another
        // layout.
        return when (val item = getItem(position)!!) {
            AchievementLoadMore -> ViewTypeAchievementLoadingMore.value
            AchievementEmpty -> ViewTypeAchievementEmpty.value
            is AchievementData.Data -> item.achievement.status.achievementViewType.value
        }
    }

    // Every view type that getItemViewType can return needs a branch here; any other type throws,
    // so a new status view type needs both a layout and a holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ViewTypeAvailableAchievement.value -> AvailableAchievementViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.li_available_achievement, parent, false)
        )
        ViewTypeAwaitingClaimAchievement.value -> AwaitingClaimAchievementViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.li_awaiting_claim_achievement, parent, false)
        )
        ViewTypeClaimedAchievement.value -> ClaimedAchievementViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.li_claimed_achievement, parent, false)
        )
        ViewTypeAchievementEmpty.value -> AchievementEmptyViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(BR.adapterAchievementEmpty.toLayoutId(), parent, false)
        )
        ViewTypeAchievementLoadingMore.value -> AchievementLoadingMoreViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(BR.adapterAchievementLoadingMore.toLayoutId(), parent, false)
        )
        else -> throw IndexOutOfBoundsException("Unknown item type: $viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AchievementViewHolder -> {
                // Only AchievementData.Data items are bound. An achievement holder given any other
                // item keeps what it showed before, and empty holders get no bind call at all.
                getItem(position)?.takeIf { it is AchievementData.Data }
                    ?.let { holder.bindView((it as AchievementData.Data).achievement) }
            }
            is AchievementLoadingMoreViewHolder -> {
                // The footer's bind does nothing; the inflated layout is shown as it is.
                holder.bindLoadMoreInfo()
            }
        }
    }

    // The row count comes from currentList and loadMore. An empty
    // list still yields one row, and a pending load adds one footer row: 10 achievements with
    // loadMore set gives 11.
    override fun getItemCount(): Int = when {
        currentList.isEmpty() -> 1
        loadMore != null -> currentList.size + 1
        else -> currentList.size
    }

    fun addAchievements(achievements: List<Achievement>) {
        // currentList is copied into a new list because submitList diffs the new list against the
        // one it already holds, and a different list instance is needed for that.
        val data: MutableList<AchievementData> = ArrayList()
        data.addAll(currentList)
        val id = data.lastOrNull()?.achievementId
        // A trailing placeholder, load-more or empty, is recognised by its default id and dropped
        // before the page is appended: [A1, A2, load-more] plus [A3] gives [A1, A2, A3].
        if (id == AchievementLoadMore.defaultId || id == AchievementEmpty.defaultId) {
            data.removeAt(data.size - 1)
        }
        data.addAll(achievements.map { AchievementData.Data(it) })
        submitList(data)
    }

    fun notifyLoadMoreStateChanged(loadMore: LoadingInfo?) {
        val wasVisible = this.loadMore != null
        this.loadMore = loadMore
        val isVisible = this.loadMore != null
        if (wasVisible != isVisible) {
            if (isVisible) {
                // The footer is now counted, so it is the last row: with 10 achievements itemCount
                // is 11 and the insert is at position 10.
                notifyItemInserted(itemCount - 1)
            } else {
                // The footer is no longer counted, so itemCount already equals its old position:
                // with 10 achievements itemCount is 10 and the removal is at position 10.
                notifyItemRemoved(itemCount)
            }
        } else if (wasVisible) {
            // The footer stays shown with new loading info, so only the last row is rebound; if it
            // stays hidden, nothing is notified.
            notifyItemChanged(itemCount - 1)
        }
    }

    // Declared inner so each subclass can reach the adapter's listener; onBindViewHolder calls
    // bindView only with a real achievement.
    abstract inner class AchievementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindView(achievement: Achievement)
    }

    // Nested rather than inner, because the footer and empty rows need nothing from the adapter.
    class AchievementLoadingMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindLoadMoreInfo() = Unit
    }

    class AchievementEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindEmptyData() = Unit
    }

    inner class AvailableAchievementViewHolder(view: View) : AchievementViewHolder(view) {
        /**
         * Each view is looked up once per holder, on first use, and reused on every later rebind.
         */
        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val emptyMark: View by lazy { itemView.findViewById(R.id.empty_mark) }
        private val gradientBackground: GradientView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.btn_green) }
        private val guideline: Guideline by lazy { itemView.findViewById(R.id.guideline) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val progressInvert: View by lazy { itemView.findViewById(R.id.progress_invert) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val title: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }

        override fun bindView(achievement: Achievement) {
            container.setOnClickListener {
                listener.onAvailableAchievementClicked(achievement)
            }
            // UNKNOWN changes neither visibility nor the guideline, so a recycled holder keeps the
            // layout of the achievement it last showed.
            when (achievement.type) {
                AchievementType.SILVER -> {
                    // Puts the guideline at the middle of the layout for the two-reward row; the
                    // XP case moves it to the far end.
                    guideline.setGuidelinePercent(0.5f)
                    silverReward.visible()
                    xpReward.visible()
                    emptyMark.visible()
                }
                AchievementType.XP -> {
                    guideline.setGuidelinePercent(1.0f)
                    silverReward.gone()
                    xpReward.visible()
                    emptyMark.gone()
                }
                AchievementType.UNKNOWN -> Unit
            }
            title.text = achievement.title
            silverReward.text = "+${achievement.amountSilver}"
            xpReward.text = "+${achievement.amountXp}"

            // Timed achievements show the time remaining, a mirrored progress view and no green
            // button. Other achievements show their progress, scale the progress view by
            // invertOrValidProgress, and pass achievedProgress > 0 to goneIf for the button.
            if (achievement.isTimeRemains) {
                progress.text = achievement.timeRemainsProgressText
                progressInvert.scaleX = -1f
                gradientBackground
                    .setGradients(R.color.color_navy_blue, R.color.color_gun_metal)
                greenButton.gone()
            } else {
                progress.text = achievement.nonTimeProgressText
                progressInvert.scaleX = achievement.invertOrValidProgress
                gradientBackground
                    .setGradients(R.color.color_navy_blue, R.color.color_gun_metal)
                greenButton.goneIf(achievement.achievedProgress > 0)
            }
        }
    }

    inner class AwaitingClaimAchievementViewHolder(view: View) : AchievementViewHolder(view) {
        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val greenButton: Button by lazy { itemView.findViewById(R.id.btn_green) }
        private val progress: TextView by lazy { itemView.findViewById(R.id.tv_achievement_progress) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val title: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }

        override fun bindView(achievement: Achievement) {
            container.setOnClickListener {
                listener.onAwaitingClaimAchievementClicked(achievement)
            }
            title.text = achievement.title
            silverReward.text = "+${achievement.amountSilver}"
            xpReward.text = "+${achievement.amountXp}"
            when (achievement.type) {
                AchievementType.SILVER -> {
                    silverReward.visible()
                    xpReward.visible()
                }
                AchievementType.XP -> {
                    silverReward.gone()
                    xpReward.visible()
                }
                AchievementType.UNKNOWN -> Unit
            }
            // The claim label is set by string resource id, which the TextView looks up in its own
            // resources.
            progress.setText(RazerGoldResourceHelper.getStringResId(REGID_ACHV_CLAIM))
            gradientBackground
                .setGradients(R.color.color_neon_green, R.color.color_green_pea)
            greenButton.visible()
        }
    }

    inner class ClaimedAchievementViewHolder(view: View) : AchievementViewHolder(view) {
        private val container: ConstraintLayout by lazy { itemView.findViewById(R.id.container) }
        private val gradientBackground: GradientView by lazy { itemView.findViewById(R.id.gradient_background) }
        private val greyButton: Button by lazy { itemView.findViewById(R.id.btn_grey) }
        private val greyButtonGroup: Group by lazy { itemView.findViewById(R.id.grey_button_group) }
        private val silverReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_silver) }
        private val title: TextView by lazy { itemView.findViewById(R.id.tv_achievement_title) }
        private val xpReward: TextView by lazy { itemView.findViewById(R.id.tv_achievement_reward_xp) }

        override fun bindView(achievement: Achievement) {
            container.setOnClickListener {
                listener.onClaimedAchievementClicked(achievement)
            }
            title.text = achievement.title
            silverReward.text = "+${achievement.amountSilver}"
            xpReward.text = "+${achievement.amountXp}"
            when (achievement.type) {
                AchievementType.SILVER -> {
                    silverReward.visible()
                    xpReward.visible()
                }
                AchievementType.XP -> {
                    silverReward.gone()
                    xpReward.visible()
                }
                AchievementType.UNKNOWN -> Unit
            }
            // Both ends of the gradient are the same gray, which gives a flat background; the grey
            // button and its group are hidden on every bind.
            greyButtonGroup.gone()
            gradientBackground
                .setGradients(R.color.color_stormy_gray, R.color.color_stormy_gray)
            greyButton.gone()
        }
    }
}
