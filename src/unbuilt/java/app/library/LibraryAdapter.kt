/*
 * Drives a RecyclerView list of five fixed header rows, followed by one row per game app. Each
 * header row is drawn from its own state field. Public setters replace those fields with copies
 * and notify only the affected position. User actions leave through AdapterListener. The controls
 * row first reports to this adapter, which records the switch state and then forwards the event.
 * Positions, view-type numbers and holder classes have to agree across getItemViewType,
 * onCreateViewHolder and onBindViewHolder.
 */
package app.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import logging.Logger2 as Logger
import app.util.isAncestorOf
import app.util.isWideScreen
import app.util.setDebouncedClickListener
import com.daltanor.cortex.R
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.DotBadgeView
import com.daltanor.cortex.widget.SquareAppIconView

/**
 * Note when adding new item type:
 *   1. Need to add new view type in {@link getItemViewType}
 *   2. Need to add new view holder in {@link onCreateViewHolder}
 *   3. Need to add new bind in {@link onBindViewHolder}
 */
class LibraryAdapter(
        isSwitchOn: Boolean,
        val listener: AdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SeldaRelViewHolder.ViewHolderListener {
    /**
     * Category shown by the header row at position 3; only updateApps sets it.
     */
    private var gameCategory: GameCategory? = null
    /**
     * Together with libraryTopItems, this is the state of the top section at position 0;
     * setLibraryView compares against both to skip redundant refreshes.
     */
    private var libraryViewMode: LibraryViewMode = LibraryViewMode.defaultMode
    private var libraryTopItems: List<LibraryTopItem> = listOf()
    /**
     * Analyzer row state for position 2. The constructor flag seeds the switch state as 1 (on) or
     * 0 (off).
     */
    private var analyzerViewData: AnalyzerViewData = AnalyzerViewData(
        currentSwitchState = if (isSwitchOn) 1 else 0
    )
    /**
     * State of the controls row at position 1, which SeldaRelViewHolder binds.
     */
    private var seldaRelViewData: ControlsViewData = ControlsViewData()
    /**
     * App rows start after the headers: adapter position p shows packageApps[p - HEADER_COUNT], so
     * position 7 shows index 2.
     */
    private var packageApps = listOf<PackageApp>()
    /**
     * Read by AppViewHolder at bind time, matched to apps by package name.
     */
    private var gameListBadges: List<GameListBadge> = listOf()

    /**
     * Receives calls from SeldaRelViewHolder, which gets this adapter as viewHolderListener in
     * onCreateViewHolder.
     */
    override fun onToggleRequested() {
        listener.onToggleRequested()
    }

    /**
     * Stores the new state without calling notify, so row 2 only shows it after its next bind.
     */
    override fun onStateChanged(previousState: Int, currentState: Int) {
        Logger.i("onSwitchStateChanged: previous=${previousState.stateName()}, current=${currentState.stateName()}")
        analyzerViewData = analyzerViewData.copy(currentSwitchState = currentState)
        listener.onStateChanged(previousState, currentState)
    }

    override fun dispatchAnalyzerAction(action: AnalyzerAction) {
        listener.dispatchAnalyzerAction(action)
    }

    /**
     * Passing the parent lets the layout's params resolve; attachToRoot is false because
     * RecyclerView attaches item views itself.
     */
    private fun ViewGroup.inflateItem(@LayoutRes layoutId: Int): View {
        return LayoutInflater.from(context).inflate(layoutId, this, false)
    }

    /**
     * With an empty app list there are still five rows.
     */
    override fun getItemCount(): Int = HEADER_COUNT + packageApps.size

    /**
     * Header rows use their position as the id. An app row uses the absolute hash of its package
     * name, so the id follows the app rather than the slot. If no app exists at that index, the
     * position is kept.
     */
    override fun getItemId(position: Int): Long {
        var itemId = position
        if (getItemViewType(position) == 4) {
            packageApps.getOrNull(position - HEADER_COUNT)?.packageName?.let {
                itemId = Math.abs(it.hashCode())
            }
        }
        return itemId.toLong()
    }

    // Positions: 0 top section, 1 gaming mode controls, 2 analyzer, 3 game list header, 4 manage games, then apps
    override fun getItemViewType(position: Int): Int {
        // Every position from HEADER_COUNT up maps to type 4; only a negative position reaches the
        // throw.
        return when (position) {
            0 -> 0
            1 -> 5
            2 -> 2
            3 -> 1
            4 -> 3
            else -> if (position >= HEADER_COUNT) 4 else throw IllegalArgumentException("position $position not supported")
        }
    }

    /**
     * Null is stored as is; the controls row at position 1 is refreshed.
     */
    fun setSeldaRelOn(isSeldaRelOn: Boolean?) {
        Logger.i("updateSeldaRelOn: analyzerSeldaRelViewData.isSeldaRelOn=${seldaRelViewData.isSeldaRelOn} isSeldaRelOn=$isSeldaRelOn")
        seldaRelViewData = seldaRelViewData.copy(
            isSeldaRelOn = isSeldaRelOn
        )
        notifyItemChanged(1, seldaRelViewData)
    }

    /**
     * Dispatch is by holder class rather than view type. The payload overload is not overridden,
     * so payload notifications also end here and bind the whole current field.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LibraryTopSectionHolder -> holder.bindView(libraryViewMode, libraryTopItems)
            is SeldaRelViewHolder -> holder.bind(seldaRelViewData)
            is AnalyzerViewHolder -> holder.bind(analyzerViewData)
            is GameHeaderViewHolder -> holder.bind(gameCategory)
            is ManageGamesViewHolder -> holder.bind() // Nothing game category related to bind
            is AppViewHolder -> holder.bind(packageApps.getOrNull(position - HEADER_COUNT))
            else -> throw IllegalArgumentException("onBindViewHolder cannot bind ${holder::class.java.simpleName}")
        }
    }

    /**
     * The numbers here must match getItemViewType: 0 top, 5 controls, 2 analyzer, 1 header, 3
     * manage, 4 app.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 ->
                LibraryTopSectionHolder(
                    itemView = parent.inflateItem(R.layout.view_library_top_game_item),
                    listener = listener,
                )
            2 ->
                AnalyzerViewHolder(
                    itemView = parent.inflateItem(R.layout.view_library_analyzer_item),
                    listener = listener,
                )
            5 ->
                SeldaRelViewHolder(
                    itemView = parent.inflateItem(R.layout.view_library_control_item),
                    listener = listener,
                    viewHolderListener = this,
                )
            3 ->
                ManageGamesViewHolder(
                    itemView = parent.inflateItem(R.layout.view_manage_games_item),
                )
            1 ->
                GameHeaderViewHolder(
                    itemView = parent.inflateItem(R.layout.view_game_grid_header),
                )
            4 ->
                AppViewHolder(
                    itemView = parent.inflateItem(R.layout.view_game_list_item),
                )
            else -> throw IllegalArgumentException("What is view type $viewType")
        }
    }

    /**
     * A reattached controls row has its toggle restored from the holder's own viewData; if that is
     * null, nothing is restored.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is SeldaRelViewHolder) {
            holder.viewData?.let {
                holder.restoreState(it.isSeldaRelOn)
            }
        }
    }

    /**
     * One flag feeds two rows: the analyzer's isViewVisible and the controls row's
     * isChartViewVisible. Each row is notified separately.
     */
    fun setLoading(loading: Boolean) {
        analyzerViewData = analyzerViewData.copy(isViewVisible = loading)
        notifyItemChanged(2, analyzerViewData)

        seldaRelViewData = seldaRelViewData.copy(
            isChartViewVisible = loading
        )
        notifyItemChanged(1, seldaRelViewData)
    }

    /**
     * Only the badge field changes; row 2 is rebound.
     */
    fun setNewVFXCountBadge(badge: NewVFXCountBadge?) {
        Logger.i("updateNewVFXBadge: analyzerSeldaRelViewData.newVFXCountBadge=${analyzerViewData.newVFXCountBadge} newVFXCountBadge=$badge")
        analyzerViewData = analyzerViewData.copy(newVFXCountBadge = badge)
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Replaces the sharing data used by the analyzer row.
     */
    fun setSocialSharingMeta(socialSharingMeta: SocialSharingMeta) {
        analyzerViewData = analyzerViewData.copy(socialSharingMeta = socialSharingMeta)
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Sets the category inside the analyzer state; the list header's gameCategory is left alone.
     */
    fun setCategory(category: GameCategory?) {
        analyzerViewData = analyzerViewData.copy(selectedGameCategory = category)
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Same effect as setCategory(null).
     */
    fun clearCategory() {
        analyzerViewData = analyzerViewData.copy(selectedGameCategory = null)
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Ends the loading state on the controls row, then stores the error together with the given
     * content on the analyzer row.
     */
    fun setGameStatsError(errorMessage: ErrorMessage, gameStatsContent: GameStatsContent) {
        Logger.i("setGameStatsContentError: ${errorMessage.message}")
        seldaRelViewData = seldaRelViewData.copy(
            isGameStatsLoading = false
        )
        notifyItemChanged(1, seldaRelViewData)

        analyzerViewData = analyzerViewData.copy(
            errorMessage = errorMessage, gameStatsContent = gameStatsContent
        )
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * On success any earlier error is cleared, so the analyzer row never holds both new content
     * and an old error.
     */
    fun setGameStatsContent(gameStatsContent: GameStatsContent) {
        Logger.i("setGameStatsContentSuccess: ${gameStatsContent.selectedGameStatsDateRange} gameStats.hash=${gameStatsContent.gameStats?.hashCode()}")
        seldaRelViewData = seldaRelViewData.copy(
            isGameStatsLoading = false
        )
        notifyItemChanged(1, seldaRelViewData)

        analyzerViewData = analyzerViewData.copy(
            errorMessage = null, gameStatsContent = gameStatsContent
        )
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Content may be null here. The loading flag stays true until setGameStatsContent or
     * setGameStatsError runs.
     */
    fun setGameStatsLoading(gameStatsContent: GameStatsContent?) {
        Logger.i("setGameStatsContentLoading: ${gameStatsContent?.selectedGameStatsDateRange} gameStats.hash=${gameStatsContent?.gameStats?.hashCode()}")
        seldaRelViewData = seldaRelViewData.copy(
            isGameStatsLoading = true
        )
        notifyItemChanged(1, seldaRelViewData)

        analyzerViewData = analyzerViewData.copy(
            errorMessage = null, gameStatsContent = gameStatsContent
        )
        notifyItemChanged(2, analyzerViewData)
    }

    /**
     * Comparison uses equals, so an equal list passed as a new instance is still a no-op. The
     * refresh is sent without a payload.
     */
    fun setLibraryView(
        libraryViewMode: LibraryViewMode,
        libraryTopItems: List<LibraryTopItem>
    ) {
        if (this.libraryViewMode == libraryViewMode && this.libraryTopItems == libraryTopItems) {
            return // no-op
        }
        this.libraryViewMode = libraryViewMode
        this.libraryTopItems = libraryTopItems
        notifyItemChanged(0)
    }

    /**
     * The visibility flag is stored as hasUsageAccessPermission on the controls row state.
     */
    fun setSeldaRelVisible(isVisible: Boolean) {
        seldaRelViewData = seldaRelViewData.copy(
            hasUsageAccessPermission = isVisible
        )
        notifyItemChanged(1, seldaRelViewData)
    }

    /**
     * The category header is refreshed on every call, even when the category is unchanged. App
     * rows are refreshed only when the badges or the list differ; a change in badges alone rebinds
     * all shared rows, because dot visibility depends on them.
     */
    fun updateApps(packageApps: List<PackageApp>, category: GameCategory?, badges: List<GameListBadge>) {
        gameCategory = category
        notifyItemChanged(3, category)

        if (badges != gameListBadges || this.packageApps != packageApps) {
            // Rows both lists share are rebound; the size difference is reported as inserted or
            // removed rows. For example, 8 old apps and 12 new ones refresh positions 5..12 and
            // insert 13..16.
            val oldCount = this.packageApps.size
            // oldCount is read before the list is replaced; otherwise the inserted and removed
            // ranges would be computed from the new size.
            gameListBadges = badges
            this.packageApps = packageApps
            notifyItemRangeChanged(HEADER_COUNT, Math.min(oldCount, packageApps.size))
            if (packageApps.size > oldCount) notifyItemRangeInserted(HEADER_COUNT + oldCount, packageApps.size - oldCount)
            if (packageApps.size < oldCount) notifyItemRangeRemoved(HEADER_COUNT + packageApps.size, oldCount - packageApps.size)
        }
    }

    /**
     * An inner class, so bind can reach the adapter's listener and gameListBadges.
     */
    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val appIconView: SquareAppIconView by lazy { itemView.findViewById(R.id.app_icon) }
        private val titleView: TextView by lazy { itemView.findViewById(R.id.tv_app_title) }
        private val categoryView: TextView by lazy { itemView.findViewById(R.id.tv_app_category) }
        private val dotBadge: DotBadgeView by lazy { itemView.findViewById(R.id.dot_badge) }

        /**
         * A null app returns early and leaves the row's views as they were.
         */
        fun bind(app: PackageApp?) {
            if (app == null) {
                return
            }
            titleView.text = app.packageLabel
            appIconView.setIcon(app.packageName, app.icon)

            appIconView.setDebouncedClickListener {
                listener.onAppClicked(app)
            }

            // A category with no design leaves the label unchanged. A missing category falls back
            // to the Others label, and the !! requires Others to have a design.
            if (app.gameCategory != null) {
                GameCategoryDesign.find(app.gameCategory)?.let { design ->
                    categoryView.text = itemView.resources.getString(design.titleRes)
                }
            } else {
                categoryView.text = itemView.resources.getString(GameCategoryDesign.find(GameCategory.Others)!!.titleRes)
            }

            // Show dot badge or not
            val badge = gameListBadges.firstOrNull { it.id == app.packageName }
            // A badge that exists but has show set to false still hides the dot.
            dotBadge.isVisible = (badge != null) && badge.show
        }
    }

    inner class ManageGamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivManageGames: ImageView by lazy { itemView.findViewById(R.id.iv_manage_games) }

        /**
         * The click listener is set again on every bind; no category data is involved.
         */
        fun bind() {
            ivManageGames.setDebouncedClickListener {
                listener.onManageGamesClicked()
            }
        }
    }

    /**
     * Also intercepts D-pad focus moves for the row, through FocusInterceptor.
     */
    inner class GameHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        FocusInterceptor {
        private val ivLaunchLibraryFilterIcon: ImageView by lazy { itemView.findViewById(R.id.iv_launch_library_filter) }
        private val tvCategoryName: TextView by lazy { itemView.findViewById(R.id.tv_library_category_name) }

        private val layoutContainer: ViewGroup by lazy { itemView.findViewById(R.id.iv_launch_library_filter_container) }

        /**
         * Registers this holder as the key override only when itemView is a
         * ConstraintLayoutWithKeyInputOverride; otherwise key handling is left as it is.
         */
        fun bind(category: GameCategory?) {
            (itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride = this
            // Null means all categories: the icon tint is removed and the generic label is shown.
            if (category == null) {
                ivLaunchLibraryFilterIcon.clearColorFilter()
                tvCategoryName.text = itemView.resources.getString(R.string.library_category_all)
            } else {
                GameCategoryDesign.find(category)?.let { design ->
                    ivLaunchLibraryFilterIcon.setColorFilter(
                        itemView.resources.getColor(
                            design.chartColorRes,
                            null
                        )
                    )
                    tvCategoryName.text = itemView.resources.getString(design.titleRes)
                }
            }

            layoutContainer.setDebouncedClickListener {
                listener.onCategoryFilterClicked()
            }
        }

        /**
         * If focus comes from outside this row, the filter container is focused. Inside the row,
         * Left is passed through, Right is passed through only on wide screens, and every other
         * direction is ignored.
         */
        override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction {
            return when {
                !itemView.isAncestorOf(view) -> KeyAction.FocusViewKeyAction(layoutContainer)
                keyInput == DpadDirection.Left -> KeyAction.PassthroughKeyAction()
                keyInput == DpadDirection.Right && itemView.context.isWideScreen() -> KeyAction.PassthroughKeyAction()
                else -> KeyAction.IgnoredKeyAction()
            }
        }

        /**
         * Focus changes need no handling for this row.
         */
        override fun onFocusChanged(lostFocusView: View?, newFocusedView: View?) = Unit
    }

    companion object {
        /**
         * Must equal the number of fixed positions (0 to 4) in getItemViewType, since it offsets
         * every app index, id and range notify.
         */
        private const val HEADER_COUNT = 5
    }
}
