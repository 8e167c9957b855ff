/*
 * Drives a RecyclerView that shows five fixed rows (top games, an empty placeholder, an analyzer
 * and gaming-mode row, a grid header and a manage-games row) followed by one row per entry in the
 * game list. Callers push new state through the update and set methods. These store it in private
 * fields and notify only the affected position, and onBindViewHolder later reads those fields
 * back. The row at position 2 is fed by one immutable data object that is replaced by copy on
 * every change. The adapter also acts as that row's listener, recording switch and expansion state
 * so the holder can be restored when it is reattached to the window. Clicks and key events leave
 * through LibraryAdapterListener, and a few methods call into the row 2 holder directly while it
 * is laid out.
 */
package com.daltanor.cortex.ui.library

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameListBadge
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.PackageApp
import app.seldarel.vfx.SeldaRelViewData
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.DotBadgeView
import com.daltanor.cortex.widget.ExpandableContentViewState
import com.daltanor.cortex.widget.SilverBadgeView
import com.daltanor.cortex.widget.SquareAppIconView
import kotlin.math.absoluteValue
import timber.log.Timber

/**
 * Adapter positions are fixed by the companion offsets, so item count is always 5 plus the game
 * list size, even when the list is empty.
 */
class LibraryAdapter(
    val resources: Resources,
    val isSwitchChecked: Boolean,
    val listener: LibraryAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), AnalyzerSeldaRelViewListener {

    /**
     * Whole bind state of the position 2 row; the initial current switch state is 1 when
     * isSwitchChecked is true and 0 otherwise, with previous state 0.
     */
    private var analyzerSeldaRelViewData = AnalyzerSeldaRelViewData(
        previousSwitchState = 0,
        currentSwitchState = if (isSwitchChecked) 1 else 0
    )
    /**
     * Entries may be null. A null entry still takes a position, but its holder binds nothing and
     * its id falls back to the position.
     */
    private var gameList: List<PackageApp?> = emptyList()
    /**
     * Set in onAttachedToRecyclerView; until then every holder lookup below yields null.
     */
    private var recyclerView: RecyclerView? = null

    private var libraryViewMode: LibraryViewMode = LibraryViewMode.defaultMode
    private var libraryTopItems: List<LibraryTopItem> = emptyList()
    private var gameCategorySelected: GameCategory? = null
    /**
     * Only recorded here, never rebound; it is handed back to the row 2 holder in
     * onViewAttachedToWindow.
     */
    private var expandedViewState: ExpandableContentViewState? = null
    /**
     * Looked up per game by package name at bind time, so changing it takes effect through
     * updateGameList's full refresh.
     */
    private var gameListBadges: List<GameListBadge> = emptyList()

    /**
     * The view mode and items are bound together, so both are replaced before position 0 is
     * rebound.
     */
    fun updateTopItems(libraryViewMode: LibraryViewMode, libraryTopItems: List<LibraryTopItem>) {
        this.libraryViewMode = libraryViewMode
        this.libraryTopItems = libraryTopItems
        notifyItemChanged(TOP_GAMES_START_OFFSET)
    }

    /**
     * The game list can change length, so every row is refreshed rather than a single position.
     */
    fun updateGameList(
        gamelist: List<PackageApp?>,
        gameCategorySelected: GameCategory?,
        gameListBadges: List<GameListBadge>
    ) {
        this.gameListBadges = gameListBadges
        gameList = gamelist
        this.gameCategorySelected = gameCategorySelected
        notifyDataSetChanged()
    }

    /**
     * Passing no argument sets the value to null, which still counts as a change when the stored
     * value is non-null.
     */
    fun updateSeldaRelOn(newSeldaRelOn: Boolean? = null) {
        Timber.v("updateSeldaRelOn: analyzerSeldaRelViewData.isSeldaRelOn=${analyzerSeldaRelViewData.isSeldaRelOn} isSeldaRelOn=$newSeldaRelOn")
        if (newSeldaRelOn != analyzerSeldaRelViewData.isSeldaRelOn) {
            analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(isSeldaRelOn = newSeldaRelOn)
            notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
        }
    }

    /**
     * Keeps the previous content visible while loading and clears any error, so the row does not
     * blank out during a refresh.
     */
    fun setGameStatsContentLoading(previousGameStatsContent: GameStatsContent?) {
        analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
            isGameStatsLoading = true,
            gameStatsContent = previousGameStatsContent,
            gameStatsErrorMessage = null
        )
        notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
    }

    /**
     * An error replaces both the content and the loading flag, so the row shows only the message.
     */
    fun setGameStatsContentError(errorMessage: ErrorMessage) {
        analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
            isGameStatsLoading = false,
            gameStatsContent = null,
            gameStatsErrorMessage = errorMessage
        )
        notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
    }

    /**
     * Success clears the error and loading flag together, keeping the three fields mutually
     * consistent.
     */
    fun setGameStatsContentSuccess(gameStatsContent: GameStatsContent) {
        analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
            isGameStatsLoading = false,
            gameStatsContent = gameStatsContent,
            gameStatsErrorMessage = null
        )
        notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
    }

    /**
     * Unlike the other update methods this one has no equality check, so every call rebinds
     * position 2.
     */
    fun updateSocialSharingView(socialSharingMeta: SocialSharingMeta) {
        analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(socialSharingMeta = socialSharingMeta)
        notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
    }

    fun updateNewVFXBadge(newVFXCountBadge: NewVFXCountBadge?) {
        Timber.v("updateNewVFXBadge: analyzerSeldaRelViewData.newVFXCountBadge=${analyzerSeldaRelViewData.newVFXCountBadge} newVFXCountBadge=$newVFXCountBadge")
        // Same change check as updateSeldaRelOn, to avoid rebinding the row for an identical
        // badge.
        if (newVFXCountBadge != analyzerSeldaRelViewData.newVFXCountBadge) {
            analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
                newVFXCountBadge = newVFXCountBadge
            )
            notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
        }
    }

    /**
     * The log prints the stored value first and the incoming value second, even though both are
     * labelled seldaRelViewData.
     */
    fun updateSeldaRelViewData(seldaRelViewData: SeldaRelViewData) {
        Timber.v("updateSeldaRelViewData: seldaRelViewData=${analyzerSeldaRelViewData.seldaRelViewData} seldaRelViewData=$seldaRelViewData")
        if (seldaRelViewData != analyzerSeldaRelViewData.seldaRelViewData) {
            analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
                seldaRelViewData = seldaRelViewData
            )
            notifyItemChanged(GAMING_MODE_ROW_START_OFFSET)
        }
    }

    /**
     * For example, a list of 3 games gives 8 items: positions 0 to 4 are fixed rows and positions
     * 5 to 7 are games.
     */
    override fun getItemCount() = GAME_LIST_ITEM_START_OFFSET + gameList.size

    /**
     * Game rows use the absolute hash of the package name, so a game keeps its id when the list is
     * reordered. Fixed rows and rows without a package name use the position, e.g. position 2
     * gives id 2.
     */
    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == VIEW_TYPE_GAME_LIST_ITEM) {
            gameList.getOrNull(position - GAME_LIST_ITEM_START_OFFSET)?.packageName?.hashCode()?.absoluteValue
                ?: position
        } else {
            position
        }.toLong()
    }

    /**
     * Position 4 maps to the manage-games row, matching GAME_LIST_GRID_START_OFFSET. Every
     * position from 5 upward is a game item, and a negative position throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            TOP_GAMES_START_OFFSET -> VIEW_TYPE_TOP_GAMES
            EMPTY_ITEM_START_OFFSET -> VIEW_TYPE_EMPTY_ITEM
            GAMING_MODE_ROW_START_OFFSET -> VIEW_TYPE_ANALYZER_AND_GAMING_MODE
            GAME_LIST_HEADER_START_OFFSET -> VIEW_TYPE_GAME_GRID_HEADER
            4 -> VIEW_TYPE_MANAGE_GAMES
            GAME_LIST_ITEM_START_OFFSET -> VIEW_TYPE_GAME_LIST_ITEM
            else -> {
                when {
                    position < GAME_LIST_ITEM_START_OFFSET -> throw IllegalArgumentException("position $position not supported")
                    else -> VIEW_TYPE_GAME_LIST_ITEM
                }
            }
        }
    }

    /**
     * Gives false whenever the row 2 holder is not currently laid out, e.g. when it has been
     * scrolled off screen.
     */
    fun isControlPanelAccessible(): Boolean {
        val vh = recyclerView?.findViewHolderForAdapterPosition(GAMING_MODE_ROW_START_OFFSET)
        return if (vh is AnalyzerSeldaRelViewHolder) {
            vh.isControlPanelAccessible()
        } else false
    }

    /**
     * Does nothing when the row 2 holder is not laid out; the request is not queued for a later
     * bind.
     */
    fun attemptExpandSeldaRelSwitch() {
        val vh = recyclerView?.findViewHolderForAdapterPosition(GAMING_MODE_ROW_START_OFFSET)
        if (vh is AnalyzerSeldaRelViewHolder) {
            vh.attemptExpandSeldaRelSwitch()
        }
    }

    /**
     * Like attemptExpandSeldaRelSwitch, this is dropped silently when position 2 has no laid-out
     * holder.
     */
    fun switchDateRange(dateRange: GameStatsDateRange) {
        val vh = recyclerView?.findViewHolderForAdapterPosition(GAMING_MODE_ROW_START_OFFSET)
        (vh as? AnalyzerSeldaRelViewHolder)?.switchDateRange(dateRange)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Game positions are shifted by 5 to index gameList, e.g. position 7 binds gameList[2];
     * getOrNull turns a stale position into a null bind instead of a crash.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TopGamesViewHolder -> {
                holder.bindView(libraryViewMode, libraryTopItems)
            }
            is GameListItemViewHolder -> {
                holder.bindView(gameList.getOrNull(position - GAME_LIST_ITEM_START_OFFSET))
            }
            is AnalyzerSeldaRelViewHolder -> {
                holder.bindView(analyzerSeldaRelViewData)
            }
            is ManageGamesViewHolder -> {
                holder.bindView()
            }
            is GameGridHeaderViewHolder -> {
                holder.bindView(gameCategorySelected)
            }
            is EmptyPlaceHolderViewHolder -> {
                holder.bindView()
            }
            else -> {
                throw IllegalArgumentException("onBindViewHolder cannot bind ${holder::class.java.simpleName}")
            }
        }
    }

    /**
     * The row 2 holder receives this adapter as its callback, which routes switch and expansion
     * events into the methods below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_TOP_GAMES -> TopGamesViewHolder(resources, inflate(parent, R.layout.view_library_top_game_item), listener)
            VIEW_TYPE_GAME_LIST_ITEM -> GameListItemViewHolder(inflate(parent, R.layout.view_game_list_item))
            VIEW_TYPE_MANAGE_GAMES -> ManageGamesViewHolder(inflate(parent, R.layout.view_manage_games_item))
            VIEW_TYPE_ANALYZER_AND_GAMING_MODE -> AnalyzerSeldaRelViewHolder(inflate(parent, R.layout.view_analyzer_and_gaming_mode), listener, this)
            VIEW_TYPE_GAME_GRID_HEADER -> GameGridHeaderViewHolder(inflate(parent, R.layout.view_game_grid_header))
            VIEW_TYPE_EMPTY_ITEM -> EmptyPlaceHolderViewHolder(inflate(parent, R.layout.view_game_empty_item))
            else -> throw IllegalArgumentException("What is view type $viewType")
        }
        return viewHolder
    }

    /**
     * Stored without notifying, because the holder that reported the change already shows it.
     */
    override fun onExpandedViewStateChanged(expandingViewState: ExpandableContentViewState) {
        expandedViewState = expandingViewState
    }

    override fun onSwitchClickedWhileDisabled() {
        listener.onSeldaRelSwitchClickedWhileDisabled()
    }

    /**
     * Records the states without rebinding, since the switch already displays them, and then
     * forwards them to the listener. Later binds and reattachments use these stored states.
     */
    override fun onSwitchStateChanged(fromState: Int, toState: Int) {
        Timber.v("onSwitchStateChanged: previous=${switchStateToString(fromState)}, current=${switchStateToString(toState)}")
        analyzerSeldaRelViewData = analyzerSeldaRelViewData.copy(
            previousSwitchState = fromState,
            currentSwitchState = toState
        )
        listener.onSeldaRelSwitchChanged(fromState, toState)
    }

    /**
     * Reattachment, e.g. after scrolling back, may happen without a fresh bind, so the UI state is
     * reapplied here.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is AnalyzerSeldaRelViewHolder) {
            // The switch states come from the adapter's current data. A holder that was never
            // bound is not restored.
            holder.lastBindData?.apply {
                holder.restoreUiState(analyzerSeldaRelViewData.previousSwitchState, analyzerSeldaRelViewData.currentSwitchState, expandedViewState)
            }
        }
    }

    /**
     * Gives null when the adapter is not attached, the position has no laid-out holder, or the
     * holder is of a different type.
     */
    private inline fun <reified VH: RecyclerView.ViewHolder> findViewHolder(position: Int): VH? {
        return recyclerView?.findViewHolderForAdapterPosition(position) as? VH
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view itself; the parent is passed
     * only for its layout params.
     */
    private fun inflate(parent: ViewGroup, @LayoutRes viewLayoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(viewLayoutId, parent, false)
    }

    /**
     * Header above the game grid that shows the selected category and opens the filter; it also
     * takes part in the custom key navigation.
     */
    inner class GameGridHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), KeyInputOverride {

        private val ivLaunchLibraryFilterIcon: ImageView = itemView.findViewById(R.id.iv_launch_library_filter)
        private val tvCategoryName: TextView = itemView.findViewById(R.id.tv_library_category_name)
        private val layoutContainer: ViewGroup = itemView.findViewById(R.id.iv_launch_library_filter_container)

        /**
         * The key override is only installed when the item view is a
         * ConstraintLayoutWithKeyInputOverride. A null category means all games, so the icon tint
         * is cleared.
         */
        fun bindView(gameCategorySelected: GameCategory?) {
            (itemView as? ConstraintLayoutWithKeyInputOverride)?.apply {
                keyInputOverride = this@GameGridHeaderViewHolder
            }
            if (gameCategorySelected == null) {
                ivLaunchLibraryFilterIcon.clearColorFilter()
                tvCategoryName.text = resources.getString(R.string.library_category_all)
            } else {
                val design = GameCategoryDesign.find(gameCategorySelected)
                if (design != null) {
                    ivLaunchLibraryFilterIcon.setColorFilter(resources.getColor(design.chartColorRes))
                    tvCategoryName.text = resources.getString(design.titleRes)
                }
            }
            layoutContainer.setOnClickListener {
                listener.launchLibraryFilter()
            }
        }

        /**
         * Focus arriving from outside this row is redirected to the filter container. Inside the
         * row, Left is ignored, Right is ignored in portrait and passed to the parent in
         * landscape, and every other key goes to the parent.
         */
        override fun dispatchKeyEvent(view: View?, keyInput: KeyInput): KeyAction {
            return if (!itemView.isAncestorOf(view)) {
                KeyAction.RequestFocus(layoutContainer)
            } else {
                when (keyInput) {
                    KeyInput.Left -> {
                        KeyAction.Ignore()
                    }
                    KeyInput.Right -> {
                        if (ActivityUtils.isPortrait(itemView.context)) {
                            KeyAction.Ignore()
                        } else {
                            KeyAction.Parent()
                        }
                    }
                    else -> KeyAction.Parent()
                }
            }
        }

        override fun onFocusChanged(view: View?, focus: View?) = Unit
    }

    inner class EmptyPlaceHolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindView() = Unit
    }

    inner class ManageGamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Its click listener is set on each bind rather than at creation.
         */
        private val ivManageGames: ImageView = itemView.findViewById(R.id.iv_manage_games)
        fun bindView() {
            ivManageGames.setOnClickListener {
                listener.onManageGamesClicked()
            }
        }
    }

    inner class GameListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val silverBadgeView: SilverBadgeView = itemView.findViewById(R.id.sbv_silver_badge)
        private val appIconView: SquareAppIconView = itemView.findViewById(R.id.app_icon)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_app_title)
        private val tvCategoryName: TextView = itemView.findViewById(R.id.tv_app_category)
        private val dotBadgeView: DotBadgeView = itemView.findViewById(R.id.dot_badge)

        /**
         * A null app returns before touching any view.
         */
        fun bindView(app: PackageApp?) {
            app ?: return
            tvTitle.text = app.packageLabel
            appIconView.setIcon(app.packageName, app.icon)
            appIconView.setOnClickListener {
                listener.onLibraryGameClicked(app)
            }
            // A long press picks a custom poster for the game from the device's pictures.
            appIconView.setOnLongClickListener {
                listener.requestStoragePermission(app.packageName)
                true
            }
            // A game without a category is labelled with the Others design, which this line
            // requires to exist.
            if (app.gameCategory != null) {
                val design = GameCategoryDesign.find(app.gameCategory!!)
                if (design != null) {
                    tvCategoryName.text = resources.getString(design.titleRes)
                }
            } else {
                tvCategoryName.text = resources.getString(GameCategoryDesign.find(GameCategory.Others)!!.titleRes)
            }
            // The dot is shown only when a badge with this package name exists and its show flag
            // is set; the first match wins.
            val gameListBadge = gameListBadges.firstOrNull { it.id == app.packageName }
            dotBadgeView.visibility = if (gameListBadge != null && gameListBadge.show)
                View.VISIBLE
            else View.GONE
        }
    }

    companion object {
        /**
         * Adapter positions of the fixed rows; GAME_LIST_ITEM_START_OFFSET is also the count of
         * rows ahead of the first game.
         */
        const val TOP_GAMES_START_OFFSET = 0
        const val EMPTY_ITEM_START_OFFSET = 1
        const val GAMING_MODE_ROW_START_OFFSET = 2
        const val GAME_LIST_HEADER_START_OFFSET = 3
        const val GAME_LIST_GRID_START_OFFSET = 4
        const val GAME_LIST_ITEM_START_OFFSET = 5

        /**
         * View type values do not follow position order: the analyzer row at position 2 has type 3
         * and the header at position 3 has type 2.
         */
        const val VIEW_TYPE_TOP_GAMES = 0
        const val VIEW_TYPE_EMPTY_ITEM = 1
        const val VIEW_TYPE_ANALYZER_AND_GAMING_MODE = 3
        const val VIEW_TYPE_GAME_GRID_HEADER = 2
        const val VIEW_TYPE_MANAGE_GAMES = 4
        const val VIEW_TYPE_GAME_LIST_ITEM = 5
    }
}
