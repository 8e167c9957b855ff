/*
 * Shows a month of loot days in a grid, lets the user claim today's reward, and routes D-pad focus
 * between the header buttons, the grid, the claim button and the retry button. Data comes from
 * MonthlyLootViewModel: lootCycleLiveData drives bindLootCycle, which switches between the
 * loading, content and error layouts; claimResultLiveData drives handleRewardResource; and
 * navigationEvents drive handleViewState, which opens dialogs on MainActivity. Every view getter
 * reads rootView, which is set in onCreateView, so views are only reachable from then until the
 * view is destroyed. After a list is submitted, today's row can be scrolled into view and
 * indicated once, and the flag for that survives saved state.
 */
package app.loot

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.DpadDirection as KeyInput
import app.ui.extensions.getDimensionPx
import app.util.addTo
import app.util.getLinearFirstVisibleView
import app.util.getLinearLastVisibleView
import app.util.size
import app.util.isAncestorOf as hasDescendant
import app.util.hide
import app.util.isChildInLastGridRow
import app.util.isChildOnLeftMostColumn
import app.util.isChildOnRightMostColumn
import app.util.isChildSpanFitInRow
import app.util.isRtlLocale
import app.util.isVisible
import app.util.now
import app.util.removeCallbacksToken
import app.util.setEnabledWithAlpha
import app.util.setDebouncedClickListener as setOnClickDebounced
import app.util.show
import achievement.RewardedVideoWatched
import ads.RewardSource
import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.LootDay
import com.daltanor.cortex.models.ui.MonthlyLootCycle
import com.daltanor.cortex.ui.achieve.TimerListener as TimerEndListener
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.ui.achieve.monthlyloot.MonthlyLootViewModel
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import com.daltanor.cortex.utils.Insets
import com.daltanor.cortex.widget.WrapGridLayoutManager
import javax.inject.Inject

/**
 * Registered as the cell click listener, the claim timer's end listener and the grid animator's
 * change listener, so one instance receives all three kinds of callbacks.
 */
class MonthlyLootFragment : BaseMainFragment(), FocusInterceptor, LootDayListener, TimerEndListener, LootItemAnimator.ChangeListener {

    @Inject
    lateinit var navigator: AnalyticsManager

    /**
     * Filled by the injection in onAttach; both view-model delegates below build their models
     * through it, so they must not be read before onAttach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val monthlyLootViewModel: MonthlyLootViewModel by viewModels { viewModelFactory }
    /**
     * Scoped to the activity, so the same instance and its rewarded-video stream are shared with
     * other fragments of that activity.
     */
    private val rewardedVideoViewModel: RewardedVideoViewModel by activityViewModels { viewModelFactory }

    /**
     * Each getter runs findViewById on every read and caches nothing; a read before onCreateView
     * throws because rootView is lateinit.
     */
    private val closeButton: ImageView get() = rootView.findViewById<ImageView>(R.id.btn_close)
    private val infoButton: ImageView get() = rootView.findViewById<ImageView>(R.id.info_button)
    /**
     * The first read installs a grid layout manager with gridRowSpan columns and the custom
     * animator; the type check makes later reads leave them in place.
     */
    private val recyclerView: RecyclerView
        get() = rootView.findViewById<RecyclerView>(R.id.loot_day_list).apply {
            if (layoutManager !is WrapGridLayoutManager) {
                layoutManager = WrapGridLayoutManager(context, gridRowSpan)
                itemAnimator = LootItemAnimator(this@MonthlyLootFragment).apply {
                    // Items are added and removed without animation.
                    addDuration = 0L
                    removeDuration = 0L
                }
            }
        }
    private val monthlyLootFooter: ImageView get() = rootView.findViewById<ImageView>(R.id.monthly_loot_footer)
    private val debugText: TextView get() = rootView.findViewById<TextView>(R.id.debug_text)
    private val timerDebugText: TimerTextView get() = rootView.findViewById<TimerTextView>(R.id.tv_debug_timer)
    private val debugGroup: Group get() = rootView.findViewById<Group>(R.id.debug_group)
    private val claimButton: ConstraintLayout get() = rootView.findViewById<ConstraintLayout>(R.id.claim_button)
    /**
     * These three are looked up inside claimButton, so their ids only need to be unique within
     * that button's layout.
     */
    private val timerIcon: ImageView get() = claimButton.findViewById<ImageView>(R.id.iv_timer_icon)
    private val timerText: TimerTextView get() = claimButton.findViewById<TimerTextView>(R.id.tv_timer)
    private val claimText: TextView get() = claimButton.findViewById<TextView>(R.id.tv_claim)
    private val loadingView: FrameLayout get() = rootView.findViewById<FrameLayout>(R.id.loading_view)

    //region Error handling
    private val messageText: TextView get() = rootView.findViewById<TextView>(R.id.tv_message_text)
    private val messageAction: Button get() = rootView.findViewById<Button>(R.id.btn_message_action)
    private val errorLayout: ViewGroup get() = rootView.findViewById<ViewGroup>(R.id.error_layout)
    //endregion

    private val gridRowSpan get() = resources.getInteger(R.integer.monthly_loot_list_grid_row_span)

    /**
     * Created on first read and stored on the RecyclerView, so it lives exactly as long as that
     * view; stable ids are switched on before the adapter is attached.
     */
    private val lootDayAdapter: LootDayAdapter
        get() {
            var adapter = recyclerView.adapter as? LootDayAdapter
            if (adapter == null) {
                adapter = LootDayAdapter(this)
                adapter.setHasStableIds(true)
                recyclerView.adapter = adapter
            }

            return adapter
        }

    /**
     * True once today has been indicated; it blocks a second indication and is saved and restored
     * across instance state.
     */
    private var currentDayAnimated = false

    /**
     * Runs the delayed scroll in scrollToToday; pending callbacks are removed in onDestroyView.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Returns false when no view holder is laid out at that index, for example when the cell is
     * off screen. The padding is a share of the cell size: a 200 by 300 px cell gives insets of
     * 14, 42, 6 and 12 px in the order passed.
     */
    private fun indicateDay(index: Int) = recyclerView.findViewHolderForAdapterPosition(index)?.itemView?.let { root ->
        currentDayAnimated = true
        val size = root.size
        (activity as? MainActivity)?.showIndicateOverlay(
            "indicate_monthly_loot_day",
            root,
            root,
            root.findViewById(R.id.clickable_layout),
            decoPaddingInsets = Insets(
                (size.width * 0.07).toInt(),
                (size.height * 0.14).toInt(),
                (size.width * 0.03).toInt(),
                (size.height * 0.04).toInt()
            )
        )
        true
    } ?: false

    /**
     * Defaults to true when there are no arguments or no key; a fragment from newInstance always
     * has the key, so there it equals justClaimed.
     */
    private val shouldAnimateCurrentDay get() = arguments?.getBoolean(EXTRA_ANIMATE_CURRENT_DAY, true) ?: true

    /**
     * Destinations of other types, and null, do nothing.
     */
    private fun handleViewState(destination: BaseViewModel.NavigationDestination?) {
        when (destination) {
            is LootViewState.Enabled -> {
                (activity as? MainActivity)?.showLogoutDialog()
                // The logout dialog is shown in both cases; only an enabled state also runs the
                // back press.
                if (destination.enabled) {
                    handleBackPress()
                }
            }
            is LootViewState.Idle -> handleBackPress()
            is LootViewState.SaveStreakMessage -> (activity as? MainActivity)?.showMonthlyLootSaveStreak(
                destination.primaryText ?: return,
                destination.secondaryText ?: return
            )
            is LootViewState.DaySelected -> (activity as? MainActivity)?.showMonthlyLootDetail(
                destination.lootDay
            )
            is LootViewState.Toggled -> (activity as? MainActivity)?.showDailyLootRulesDialog(
                destination.flag
            )
        }
    }

    /**
     * The close button is dimmed and disabled only while the status is loading; data may be null
     * for any status.
     */
    private fun bindLootCycle(resource: Resource<MonthlyLootCycleViewData?>) {
        closeButton.setEnabledWithAlpha(resource.status != 0)
        val day = resource.data
        val lootCycle = day?.monthlyLootCycle
        timber.log.Timber.i("${resource.description}: lootCycle.isTodayRewardClaimed = ${lootCycle?.isTodayRewardClaimed}")

        when (resource.status) {
            // loading
            0 -> {
                loadingView.show()
                messageAction.isFocusable = false
            }
            // success
            1 -> {
                // Null scrollToCurrentDay counts as false, so no scroll is done.
                val animateCurrentDay = day?.scrollToCurrentDay == true
                loadingView.hide()
                errorLayout.hide()
                monthlyLootFooter.show()
                claimButton.show()
                recyclerView.show()
                // A success with no cycle still shows the content views but leaves the timer, list
                // and debug text as they were.
                if (lootCycle == null) return

                // The countdown replaces the claim text when today is already claimed or the cycle
                // is not available.
                if (lootCycle.isTodayRewardClaimed || !lootCycle.isAvailable) {
                    timerIcon.show()
                    timerText.show()
                    claimText.hide()
                } else {
                    timerIcon.hide()
                    timerText.hide()
                    claimText.show()
                }

                timerText.setTargetTime(lootCycle.nextDailyResetTime)
                // The listener is set again on every bind; onTimerFinished throttles repeated
                // ends.
                timerText.setTimerListener(this@MonthlyLootFragment)

                // The scroll runs in the commit callback, so scrollToToday sees the new list
                // rather than the previous one.
                lootDayAdapter.submitList(lootCycle.lootDays) {
                    if (animateCurrentDay) {
                        scrollToToday(lootCycle)
                    }
                }

                if (monthlyLootViewModel.isDailyLootSupported) {
                    debugGroup.show()
                    debugText.text = LootDebugFormatter.format(lootCycle)
                    timerDebugText.setTargetTime(lootCycle.nextDailyResetTime)
                } else {
                    debugGroup.hide()
                }
            }
            // error
            2 -> {
                loadingView.hide()
                errorLayout.show()
                monthlyLootFooter.hide()
                claimButton.hide()
                recyclerView.hide()
                messageText.text = resource.message

                // The retry listener is set again on every error bind, replacing the previous one.
                messageAction.text = getString(R.string.error_dialog_retry)
                messageAction.isFocusable = true

                messageAction.setOnClickDebounced { monthlyLootViewModel.retryFetch() }
            }
        }
    }

    private fun handleRewardResource(resource: Resource<ClaimedLootDayReward>) {
        closeButton.setEnabledWithAlpha(resource.status != 0)
        when (resource.status) {
            // loading
            0 -> loadingView.show()
            // success
            1 -> {
                // A success without data returns here before the loading view is hidden.
                val data = resource.data ?: return
                val reward = data.reward
                val lootDay = data.lootDay
                loadingView.hide()
                (activity as? MainActivity)?.showDailyLootCongrats(false, reward.amount)
            }
            // error
            2 -> {
                loadingView.hide()
                val throwable = resource.throwable
                timber.log.Timber.w(throwable)
                // This exception type opens the logout dialog; any other error shows its message,
                // and nothing is shown when the message is null.
                if (throwable is FeatureNotAvailableException) {
                    (activity as? MainActivity)?.showLogoutDialog()
                } else {
                    resource.message?.let { showErrorMessage(it) }
                }
            }
        }
    }

    private fun handleRewardedVideoEvent(event: RewardedVideoWatched) {
        // Only rewards from the save-streak placement refresh anything; other placements are
        // ignored.
        if (event.rewardedVideoPlacementType == RewardSource.MONTHLY_LOOT_SAVE_STREAK) {
            (activity as? MainActivity)?.refreshMainViewModel3()
        }
    }

    private fun showErrorMessage(message: String) {
        (activity as? MainActivity)?.showMessage(message, false)
    }

    /**
     * Jumps to the top first so that scrollBy below measures from row 0. The 250 ms delay lets the
     * new list lay out so children have a height. Example: with 4 columns, today at index 9 and
     * 180 px rows, rowToScroll is 9 / 4 = 2 and the list scrolls 360 px.
     */
    private fun scrollToToday(lootCycle: MonthlyLootCycle) {
        recyclerView.scrollToPosition(0)
        monthlyLootViewModel.setLastResetTime(lootCycle)
        mainHandler.postDelayed({
            val index = lootDayAdapter.currentList.indexOfFirst { it.dayNumber == lootCycle.todayNumber }
            // Today's day number is not in the list, so nothing scrolls.
            if (index < 0) return@postDelayed
            val firstItem = recyclerView.children.firstOrNull()
            // No child is laid out yet, so there is no row height to scroll by.
            val firstItemHeight = firstItem?.height ?: return@postDelayed
            val rowToScroll = index / gridRowSpan

            // Scroll down by whole rows so that today's row is on screen.
            recyclerView.scrollBy(0, rowToScroll * firstItemHeight)

            // Indicate today once, unless its reward is already claimed.
            if (!shouldAnimateCurrentDay || lootCycle.isTodayRewardClaimed || currentDayAnimated) return@postDelayed
            // On false the flag stays unset, so a later bind can try the indication again.
            if (indicateDay(index)) {
                currentDayAnimated = true
            }
        }, 250L)
    }

    override fun onLootDayClicked(lootDay: LootDay) {
        monthlyLootViewModel.onDayClicked(lootDay)
    }

    //region Focus Manager
    override fun onFocusChanged(previous: View?, next: View?) {
        // Focus reaching the close button scrolls the grid back to its first item so the top row
        // shows under the header.
        if (next == null) return
        if (next == closeButton) {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Branches are tried in order: a source outside this fragment's view is pulled to the close
     * button, then the header buttons, grid cells, claim button and retry button each map the four
     * directions. Horizontal moves between the close and info buttons swap under a right-to-left
     * locale so they follow the visual layout.
     */
    override fun resolveKeyAction(source: View?, input: KeyInput): KeyAction =
        when {
            !rootView.hasDescendant(source) -> {
                KeyAction.FocusViewKeyAction(closeButton)
            }
            source == closeButton -> {
                when (input) {
                    KeyInput.Up -> KeyAction.PassthroughKeyAction()
                    // In a left-to-right locale Left from close goes to info; in right-to-left,
                    // Right does, and the other direction passes through.
                    KeyInput.Left -> if (isRtlLocale()) KeyAction.PassthroughKeyAction() else KeyAction.FocusViewKeyAction(infoButton)
                    KeyInput.Right -> if (isRtlLocale()) KeyAction.FocusViewKeyAction(infoButton) else KeyAction.PassthroughKeyAction()
                    KeyInput.Down -> when {
                        // Down goes to the first visible grid child, or to the RecyclerView itself
                        // when none is found; in the error state it goes to the retry button.
                        recyclerView.isVisible -> KeyAction.FocusViewKeyAction(recyclerView.getLinearFirstVisibleView() ?: recyclerView)
                        errorLayout.isVisible -> KeyAction.FocusViewKeyAction(messageAction)
                        else -> KeyAction.PassthroughKeyAction()
                    }
                }
            }
            source == infoButton -> {
                when (input) {
                    KeyInput.Up -> KeyAction.PassthroughKeyAction()
                    KeyInput.Left -> if (isRtlLocale()) KeyAction.FocusViewKeyAction(closeButton) else KeyAction.PassthroughKeyAction()
                    KeyInput.Right -> if (isRtlLocale()) KeyAction.PassthroughKeyAction() else KeyAction.FocusViewKeyAction(closeButton)
                    KeyInput.Down -> when {
                        recyclerView.isVisible -> KeyAction.FocusViewKeyAction(recyclerView.getLinearFirstVisibleView() ?: recyclerView)
                        errorLayout.isVisible -> KeyAction.FocusViewKeyAction(messageAction)
                        else -> KeyAction.PassthroughKeyAction()
                    }
                }
            }
            // The checks use the source's parent as the grid child, so the focused view is
            // expected to sit directly inside a grid item view.
            recyclerView.hasDescendant(source) -> {
                val parent = source?.parent
                when (input) {
                    KeyInput.Up -> {
                        if (recyclerView.isChildSpanFitInRow(parent as View)) KeyAction.FocusViewKeyAction(
                            closeButton
                        ) else KeyAction.HandledKeyAction()
                    }
                    KeyInput.Left -> {
                        // Only cells in the outermost column pass the key through; moves inside
                        // the grid are returned as handled.
                        if (parent is View && recyclerView.isChildOnLeftMostColumn(parent)) {
                            KeyAction.PassthroughKeyAction()
                        } else {
                            KeyAction.HandledKeyAction()
                        }
                    }
                    KeyInput.Right -> {
                        if (parent is View && recyclerView.isChildOnRightMostColumn(parent)) {
                            KeyAction.PassthroughKeyAction()
                        } else {
                            KeyAction.HandledKeyAction()
                        }
                    }
                    KeyInput.Down -> {
                        // Down from the last grid row leaves the grid for the claim button.
                        if (recyclerView.isChildInLastGridRow(parent as View)) KeyAction.FocusViewKeyAction(
                            claimButton
                        ) else KeyAction.HandledKeyAction()
                    }
                }
            }
            source == claimButton -> {
                when (input) {
                    // Up returns to the last visible grid child, so focus re-enters the grid at
                    // its bottom.
                    KeyInput.Up -> KeyAction.FocusViewKeyAction(recyclerView.getLinearLastVisibleView() ?: recyclerView)
                    else -> KeyAction.PassthroughKeyAction()
                }
            }
            source == messageAction -> {
                when (input) {
                    // Up from the retry button returns to the close button, which sits above the
                    // error layout.
                    KeyInput.Up -> KeyAction.FocusViewKeyAction(closeButton)
                    else -> KeyAction.PassthroughKeyAction()
                }
            }
            else -> super<FocusInterceptor>.resolveKeyAction(source, input)
        }
    //endregion

    fun applyArguments(arguments: Bundle) {
        // Only a true flag triggers the update; false or a missing key leaves the view model
        // unchanged.
        if (arguments.getBoolean(EXTRA_ANIMATE_CURRENT_DAY, false)) {
            monthlyLootViewModel.updateCycleFlag(true)
        }
    }

    //region Lifecycle
    override fun handleBackPress(): Boolean {
        // While loading, back is consumed and the screen stays open; the close button also routes
        // through here.
        if (loadingView.isVisible) {
            timber.log.Timber.w("Cannot dismiss while loading")
            return true
        }
        return super.handleBackPress()
    }

    /**
     * Each change animation that starts jumps the grid to its last day.
     */
    override fun onChangeAnimationStarted() = scrollToLastDay()

    fun scrollToLastDay() {
        recyclerView.scrollToPosition(lootDayAdapter.itemCount - 1)
    }

    override fun onTimerFinished() {
        // Ignore a timer end that comes too soon after the last one.
        if (now() - lastTimerTick < org.threeten.bp.Duration.ofMinutes(1L).toMillis()) {
            timber.log.Timber.w("TimerEnd ignore (too soon)")
            return
        }

        lastTimerTick = now()
        monthlyLootViewModel.onTimerEnd()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // fragment code reads them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    /**
     * Kept only in memory, so a new fragment instance starts throttling from zero again.
     */
    private var lastTimerTick = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_monthly_loot, container, false).also {
            // Every view lookup reads rootView, so none of them may be used before this
            // point. The cast fails if the layout root is not a ConstraintLayout.
            rootView = it as ConstraintLayout
        }

    /**
     * Assigned only in onCreateView; every view getter above depends on it.
     */
    lateinit var rootView: View

    override val contentView: View get() = rootView

    override val screenName get() = "MonthlyLootFragment"

    override fun onDestroyView() {
        // Drops the pending scroll and the rewarded-video subscription, and stops both timers, so
        // none of them calls back into this fragment after its view is gone.
        mainHandler.removeCallbacksToken()
        disposables.clear()
        timerText.cancelTimer()
        timerText.clearListener()
        timerDebugText.cancelTimer()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the flag so a recreated fragment does not indicate today a second time.
        outState.putBoolean(BUNDLE_KEY_CURRENT_DAY_ANIMATED, currentDayAnimated)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing state or key restores false.
        currentDayAnimated = savedInstanceState?.getBoolean(BUNDLE_KEY_CURRENT_DAY_ANIMATED) ?: false

        // Tied to the fragment lifecycle, not the view lifecycle used by the observers below.
        lifecycle.addObserver(monthlyLootViewModel)
        monthlyLootViewModel.navigationEvents.observe(viewLifecycleOwner) { handleViewState(it) }

        // A clickable root consumes touches, so taps do not reach views underneath this screen.
        view.isClickable = true

        closeButton.setOnClickDebounced { handleBackPress() }
        infoButton.setOnClickDebounced { monthlyLootViewModel.dismissMonthlyLoot() }
        claimButton.setOnClickDebounced { monthlyLootViewModel.onClaimButtonClicked() }

        monthlyLootViewModel.lootCycleLiveData.observe(viewLifecycleOwner) { bindLootCycle(it) }
        monthlyLootViewModel.claimResultLiveData.observe(viewLifecycleOwner) { handleRewardResource(it) }

        // This subscription is not bound to viewLifecycleOwner, so it is released by clearing
        // disposables in onDestroyView.
        rewardedVideoViewModel.rewardedVideoState.subscribe {
            handleRewardedVideoEvent(it)
        }.addTo(disposables)
    }

    companion object {
        private const val EXTRA_ANIMATE_CURRENT_DAY = "EXTRA_ANIMATE_CURRENT_DAY"
        private const val BUNDLE_KEY_CURRENT_DAY_ANIMATED = "BUNDLE_KEY_CURRENT_DAY_ANIMATED"

        /**
         * justClaimed is stored under the animate key, which shouldAnimateCurrentDay later reads.
         */
        fun newInstance(justClaimed: Boolean): MonthlyLootFragment {
            return MonthlyLootFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_ANIMATE_CURRENT_DAY, justClaimed)
                }
            }
        }
    }
    //endregion
}
