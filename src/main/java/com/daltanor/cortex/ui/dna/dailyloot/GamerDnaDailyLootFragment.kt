/*
 * Shows the daily loot page: today's silver reward, the upcoming days, and a banner for a bonus
 * rewarded video. The fragment observes several view model LiveData streams. Loot data fills the
 * list and header and can start an automatic claim of today's silver. The claim result switches
 * the header to a "boom" layout and starts a particle burst. A navigation stream opens the bonus
 * dialog, timed to fall partway through that burst. The flags isSelected, isShowBoomState and
 * isClaimDailyRewardAttempted are shared between the tab callbacks and the observers, and they
 * decide whether a claim is fired and which header layout is drawn.
 */
package com.daltanor.cortex.ui.dna.dailyloot

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState
import com.daltanor.cortex.models.api.reward.DailyLootReward
import com.daltanor.cortex.ui.dna.GamerDnaMessageLayout
import com.daltanor.cortex.ui.dna.GamerDnaOrbFragment
import com.daltanor.cortex.ui.main.MainActivity
import app.util.AppLauncher
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.positionRobotoMagazineTitleBelow
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.toDebugTimeString
import com.daltanor.cortex.utils.toNumberFormat
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.particles.ParticleSystem
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Tab selection arrives through onSelected and onUnselected, which it overrides from
 * GamerDnaOrbFragment. Views are resolved lazily from rootView, so no view getter may be read
 * before onCreateView has run.
 */
class GamerDnaDailyLootFragment : GamerDnaOrbFragment() {

    companion object {
        @JvmStatic
        fun create() = GamerDnaDailyLootFragment()
    }

    /**
     * Filled by DependencyInjector in onAttach, so this and the other injected fields are only
     * usable from onAttach onward.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Resolved lazily on first access, which happens after onAttach, so viewModelFactory is
     * already injected by then.
     */
    private val viewModel: GamerDnaDailyLootViewModel by viewModels { viewModelFactory }

    /**
     * Assigned in onCreateView; every view getter below calls findViewById on it at each access
     * rather than caching the view.
     */
    private lateinit var rootView: View

    /**
     * Tracks whether this page is the current tab; updateDailyLoot only attempts an automatic
     * claim while it is true.
     */
    private var isSelected: Boolean = false

    /**
     * Set once a claim succeeds, so later loot updates redraw the header in boom layout instead of
     * play layout. It is cleared on unselect unless a claim is still loading.
     */
    private var isShowBoomState = false
    /**
     * Limits checkAutoClaim to one claim call until the tab is unselected with no claim in flight.
     * Repeated loot emissions therefore do not fire duplicate claims.
     */
    private var isClaimDailyRewardAttempted = false

    private val layoutLoginReminder get() = rootView.findViewById<GamerDnaMessageLayout>(R.id.layout_daily_loot_login_reminder)
    private val layoutDailyLootContent get() = rootView.findViewById<ViewGroup>(R.id.layout_daily_loot_default)

    // Daily loot orb
    private val layoutHeader get() = rootView.findViewById<LinearLayout>(R.id.layout_daily_loot_header)
    private val loadableLayout get() = rootView.findViewById<LoadableLayout>(R.id.layout_daily_loot_loadable)
    private val tvHeaderTitle get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_header_title)
    private val layoutSubtitle get() = rootView.findViewById<LinearLayout>(R.id.layout_daily_loot_subtitle)
    private val layoutBoom get() = rootView.findViewById<RelativeLayout>(R.id.layout_daily_loot_boom)
    private val tvEarnedLabel get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_earned)
    private val tvSilverNumber get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_silver_number)
    private val tvRazerSilver get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_razer_silver)
    private val tvCheckIn get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_check_in)
    private val tvLittleSubtitle get() = rootView.findViewById<TextView>(R.id.tv_daily_loot_little_subtitle)

    // Daily loot bonus
    private val layoutBonusRewardBanner get() = rootView.findViewById<View>(R.id.layout_bonus_reward_banner)
    private val btnWatchVideo get() = rootView.findViewById<Button>(R.id.btn_watch_video)
    private val progressBarLoadingVideo get() = rootView.findViewById<View>(R.id.progress_bar_video_loading)
    private val rewardedVideoProgressBar get() = rootView.findViewById<ProgressBar>(R.id.pb_secondary)

    private lateinit var bonusRewardDialogHandler: Handler

    /**
     * Rewarded video loading dialog timeout, in milliseconds.
     */
    private val maxWaitTimeForRewardedVideoLoadingDialog = 1_000L

    /**
     * When true, the bonus banner stays hidden whatever the view data says;
     * setTempHideDailyLootBanner sets it and redraws.
     */
    private var isTempHideDailyLootBanner = false
    /**
     * Marks that the user tapped the watch button, so that a bonus ERROR produces at most one
     * error dialog per tap. Errors from background loads stay silent.
     */
    private var isShowNoVideoError = false

    /**
     * Installs a LinearLayoutManager on first access if the layout has none; later accesses keep
     * the existing one.
     */
    private val recyclerView
        get() = rootView.findViewById<RecyclerView>(R.id.recycler_daily_loot).apply {
            if (layoutManager !is LinearLayoutManager) {
                layoutManager = LinearLayoutManager(context)
            }
        }

    /**
     * Wall-clock time, from now(), at which the bonus dialog may appear. startParticleEffect sets
     * it and showDailyLootBonusDialog reads it. It stays null until the first particle burst.
     */
    private var particleSystemAnimationEndTime: Long? = null
    private val particleEffectLayout get() = rootView.findViewById<ViewGroup>(R.id.inner_particle_effect_layout)
    private var particleSystem: ParticleSystem? = null

    private lateinit var particleSystemHandler: Handler

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so the injected fields are set before any
        // base-class attach logic runs.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_daily_loot, container, false).also {
            rootView = it
            // Both handlers post to the main thread and are recreated with each view.
            // onDestroyView empties them.
            bonusRewardDialogHandler = Handler(Looper.getMainLooper())
            particleSystemHandler = Handler(Looper.getMainLooper())
        }

    override fun onDestroyView() {
        // Drops pending dialog and particle callbacks so they cannot touch a destroyed view; the
        // callbacks also check isAdded as a second guard.
        bonusRewardDialogHandler.clearQueue()
        particleSystemHandler.clearQueue()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reports the guest screen only when the login reminder is showing, which is the case when
        // the observer found daily loot unsupported.
        if (layoutLoginReminder.visibility == View.VISIBLE) {
            analyticsManager.screen(this, "guest_daily_loot")
        }
    }

    override fun onSelected(position: Int) {
        super.onSelected(position)
        isSelected = true
        // Asks the view model to react to the tab, then redraws the banner from the last cached
        // bonus data, if any.
        viewModel.onTabSelected()
        updateDailyLootBanner()
    }

    override fun onUnselected(position: Int) {
        super.onUnselected(position)
        isShowNoVideoError = false

        isSelected = false
        // If the boom header was showing, reverts it to play layout using the last loot value, so
        // the next visit starts from the default header.
        if (isShowBoomState) {
            viewModel.dailyLootLiveData.value?.data?.let { dailyLoot ->
                updatePlayState(dailyLoot)
            }
        }
        timber.log.Timber.d("onUnselected: isClaimDailyRewardInProgress=${isClaimDailyRewardInProgress()} autoClaimSuccess=$isShowBoomState ")
        // While a claim is still LOADING, both flags are kept. Its SUCCESS can still switch to
        // boom state, and a new selection will not send a second claim.
        if (!isClaimDailyRewardInProgress()) {
            isClaimDailyRewardAttempted = false
            isShowBoomState = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        layoutSubtitle.positionRobotoMagazineTitleBelow(tvHeaderTitle)
        tvRazerSilver.positionRobotoMagazineTitleBelow(tvEarnedLabel)
        loadableLayout.apply {
            setDark(true)
            setTempViewGravity(Gravity.TOP)
        }

        // Tapping anywhere on the banner goes through the button's listener, so both share one
        // path and one analytics event.
        layoutBonusRewardBanner.setOnClickListener {
            btnWatchVideo.performClick()
        }
        btnWatchVideo.setSafeOnClickListener {
            isShowNoVideoError = true
            // While the video is loading, the button is invisible and the spinner shows. A tap
            // then starts no new request, though the tap is still logged.
            if (btnWatchVideo.visibility == View.VISIBLE) {
                viewModel.onDailyLootBonusBannerClicked()
            }
            analyticsManager.eventActionDailylootBannerTap()
        }

        layoutLoginReminder.setup(
            getString(R.string.profile_logout_title),
            getString(R.string.profile_logout_subtitle),
            getString(R.string.profile_logout_bottom_text),
            getString(R.string.profile_login_button),
        ) {
            AppLauncher.launchAuthDelayed(parentActivity)
            analyticsManager.eventActionGuestDailyLootConfirmTap()
        }

        viewModel.isDailyLootSupported.observe(viewLifecycleOwner) { isSupported ->
            if (isSupported) {
                layoutDailyLootContent.visible()
                layoutLoginReminder.gone()
            } else {
                layoutDailyLootContent.gone()
                layoutLoginReminder.visible()
            }
        }
        viewModel.dailyLootLiveData.observe(viewLifecycleOwner) { state ->
            updateDailyLoot(state)
        }
        viewModel.dailyRewardClaimedLiveData.observe(viewLifecycleOwner) { state ->
            onClaimDailyRewardStateChanged(state)
        }
        viewModel.dailyLootBonusLiveData.observe(viewLifecycleOwner) { state ->
            updateDailyLootBonusVideoLoading(isLoading = false)
            when (state.status) {
                Resource.Status.SUCCESS -> {
                    state.data?.let { data ->
                        updateDailyLootBanner(data)
                    }
                }
                Resource.Status.ERROR -> {
                    state.throwable?.let { throwable ->
                        if (isShowNoVideoError) {
                            isShowNoVideoError = false
                            showNoVideoError(throwable)
                        }
                    }
                }
                Resource.Status.LOADING -> {
                    updateDailyLootBonusVideoLoading(isLoading = true)
                }
            }
        }
        viewModel.dailyLootBonusVideoLoadingLiveData.observe(viewLifecycleOwner) { isLoading ->
            updateDailyLootBonusVideoLoading(isLoading)
        }
        viewModel.navigation.observe(viewLifecycleOwner) { navigation ->
            when (navigation) {
                is DailyLootNavigation.ShowDailyLootBonusDialog -> {
                    // Starts with a 1.5 s delay; showDailyLootBonusDialog then adds any remaining
                    // wait for the particle burst.
                    showDailyLootBonusDialog(navigation.rewardedVideo, delayMs = 1_500L)
                }
                is DailyLootNavigation.ShowRewardedVideo -> {
                    val ad = navigation.rewardedVideo
                    // Hands the ad the host activity; requireActivity throws if the fragment is
                    // detached at that moment.
                    ad.showContent(requireActivity())
                }
            }
        }
    }

    private val parentActivity: MainActivity?
        get() = activity as? MainActivity

    private fun checkAutoClaim(
        dailyLoot: DailyLoot
    ): Boolean {
        val todayNotClaimed = !dailyLoot.today.isClaimed
        timber.log.Timber.d("checkAutoClaim: todayNotClaimed=$todayNotClaimed")
        // Example: loot says today is unclaimed and no attempt has been made yet, so the flag is
        // set, a claim starts, and the result is true. The next loot emission then returns false
        // without calling the view model.
        return if (todayNotClaimed && !isClaimDailyRewardAttempted) {
            isClaimDailyRewardAttempted = true
            viewModel.claimDailySilverRewards()
            timber.log.Timber.d("checkAutoClaim: claimDailyRewards called")
            true
        } else {
            timber.log.Timber.d("checkAutoClaim: claimDailyRewards not called")
            false
        }
    }

    private fun getDailyLootAdapter(): DailyLootAdapter {
        // Creates the adapter on first use and attaches it. The cast of activity fails if the
        // fragment has no activity.
        return recyclerView.adapter as? DailyLootAdapter ?: DailyLootAdapter(activity as Activity).also {
            recyclerView.adapter = it
        }
    }

    private fun isClaimDailyRewardInProgress(): Boolean {
        // True only while the claim stream's latest value is LOADING; a null value counts as not
        // in progress.
        return viewModel.dailyRewardClaimedLiveData.value?.status == Resource.Status.LOADING
    }

    private fun onClaimDailyRewardStateChanged(
        state: Resource<DailyRewardClaimed>
    ) {
        when (state.status) {
            Resource.Status.LOADING -> {
                timber.log.Timber.v("onClaimDailyRewardStateChanged: LOADING")
                // This loading state stays up through any loot SUCCESS in between, because
                // updateDailyLoot leaves it alone while a claim is in progress.
                loadableLayout.showLoading()
            }
            Resource.Status.SUCCESS -> {
                loadableLayout.showDefault()

                state.data?.let { result ->
                    timber.log.Timber.v("onClaimDailyRewardStateChanged: SUCCESS")

                    // Set before updateBoomState so that loot updates arriving later keep the boom
                    // layout too.
                    isShowBoomState = true
                    updateBoomState(result.dailyLoot)
                    // The burst starts 1 s after the header switches to boom.
                    startParticleEffect(delayMs = 1_000L)
                }
            }
            Resource.Status.ERROR -> {
                timber.log.Timber.v("onClaimDailyRewardStateChanged: ERROR")
                loadableLayout.showMessage(
                    text = state.message ?: "??",
                    action = MessageAction(
                        getString(R.string.error_dialog_retry)
                    ) {
                        // Retry issues the claim directly, bypassing checkAutoClaim and its
                        // once-only flag.
                        viewModel.claimDailySilverRewards()
                    }
                )
            }
        }
    }

    private fun updateDailyLoot(state: Resource<DailyLoot>) {
        when (state.status) {
            Resource.Status.LOADING -> {
                timber.log.Timber.d("updateDailyLoot Loading")
                // The spinner shows only when the list is empty; during a refresh the existing
                // list stays visible.
                if (getDailyLootAdapter().itemCount == 0) {
                    loadableLayout.showLoading()
                }
            }
            Resource.Status.SUCCESS -> {
                timber.log.Timber.d("updateDailyLoot Success")
                state.data?.let { dailyLoot ->
                    updateDailyLootList(dailyLoot)

                    val autoClaimTriggered = if (isSelected) {
                        timber.log.Timber.d("tab is selected, checkAutoClaim")
                        checkAutoClaim(
                            dailyLoot = dailyLoot
                        )
                    } else {
                        false
                    }

                    timber.log.Timber.d("isClaimDailyRewardInProgress = ${isClaimDailyRewardInProgress()}")
                    // When a claim has just started or is already running, the claim's LOADING
                    // state is left in place; the claim's SUCCESS or ERROR replaces it later.
                    if (autoClaimTriggered || isClaimDailyRewardInProgress()) {
                        // ignore any progress indicator from success and leave as is (loading) until claim is complete
                        timber.log.Timber.d("claim start, leave UI state unchanged (loading)")
                    } else {
                        timber.log.Timber.d("No claim started. Showing dailyloot")
                        loadableLayout.showDefault()
                    }
                }
            }
            Resource.Status.EMPTY -> {
                timber.log.Timber.d("updateDailyLoot Empty")
                // EMPTY keeps the spinner and clears the list, so a later ERROR will show the
                // retry message because itemCount is 0.
                loadableLayout.showLoading()
                getDailyLootAdapter().updateDailyLootRewards(emptyList())
            }
            Resource.Status.ERROR -> {
                // With a list already shown, an error is swallowed and the old list stays, with no
                // retry prompt.
                if (getDailyLootAdapter().itemCount == 0) {
                    timber.log.Timber.d("updateDailyLoot Error")
                    loadableLayout.showMessage(
                        text = state.message ?: "??",
                        action = MessageAction(
                            getString(R.string.error_dialog_retry)
                        ) {
                            viewModel.refresh()
                        }
                    )
                } else {
                    loadableLayout.showDefault()
                }
            }
        }
    }

    private fun updateDailyLootList(dailyLoot: DailyLoot) {
        val today = dailyLoot.today
        if (isShowBoomState) {
            updateBoomState(dailyLoot)
        } else {
            updatePlayState(dailyLoot)
        }

        // The adapter receives today first, followed by nextDays in their given order.
        val dailyLootItemList = mutableListOf<DailyLootReward>()
        dailyLootItemList.add(today)
        dailyLootItemList.addAll(dailyLoot.nextDays)

        layoutHeader.visible()
        getDailyLootAdapter().updateDailyLootRewards(dailyLootItemList)
    }

    private fun updateBoomState(dailyLoot: DailyLoot) {
        val today = dailyLoot.today
        tvHeaderTitle.text = getString(R.string.silver_dialog_logged_in_user_boom)

        layoutBoom.visible()
        tvCheckIn.gone()

        // Boom layout shows only today's amount; the check-in line is hidden.
        tvSilverNumber.text = today.amount.toNumberFormat()

        val loginCounter = dailyLoot.loginCounter
        // Highlights the counter's digits in the primary color inside the formatted earned-count
        // string.
        tvLittleSubtitle.text = UIUtils.makeClickableCharSequence(
            String.format(
                getString(R.string.dialog_daily_reward_earned_count),
                loginCounter
            ),
            SpanMeta(
                loginCounter.toString(),
                ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            )
        )
    }

    private fun updatePlayState(dailyLoot: DailyLoot) {
        layoutBoom.gone()

        val today = dailyLoot.today
        tvHeaderTitle.text = getString(R.string.silver_dialog_default_title)

        val daysToNextBonus = dailyLoot.daysToNextBonus
        // When daysToNextBonus is null, the subtitle is not touched and keeps whatever text it had
        // before, such as the boom text.
        if (daysToNextBonus != null) {
            // The plural form and the highlighted digits both use this converted integer, so they
            // always agree.
            val daysToNextBonusInt = daysToNextBonus.toInt()
            tvLittleSubtitle.text = UIUtils.makeClickableCharSequence(
                resources.getQuantityString(
                    R.plurals.dialog_daily_reward_next_bonus_text,
                    daysToNextBonusInt,
                    daysToNextBonusInt
                ),
                SpanMeta(
                    daysToNextBonusInt.toString(),
                    ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
                )
            )
        }
        val loginCounter = dailyLoot.loginCounter
        tvCheckIn.visible()
        tvCheckIn.text = UIUtils.makeClickableCharSequence(
            String.format(
                getString(R.string.dialog_daily_reward_earned_count),
                loginCounter
            ),
            SpanMeta(
                loginCounter.toString(),
                ResourcesCompat.getColor(resources, R.color.colorPrimary, null)
            )
        )
    }

    private fun setTempHideDailyLootBanner(isHide: Boolean) {
        isTempHideDailyLootBanner = isHide
        if (isHide) {
            layoutBonusRewardBanner.gone()
        } else {
            updateDailyLootBanner()
        }
    }

    private fun updateDailyLootBanner() {
        viewModel.dailyLootBonusLiveData.value?.data?.let {
            updateDailyLootBanner(it)
        }
    }

    private fun updateDailyLootBanner(
        viewData: DailyLootBannerViewData
    ) {
        timber.log.Timber.v("dailyLootBannerViewData = $viewData, isTempHideDailyLootBanner=$isTempHideDailyLootBanner")
        // The temporary hide flag wins over the view data; either one hides the banner.
        if (!viewData.isShowBanner() || isTempHideDailyLootBanner) {
            layoutBonusRewardBanner.gone()
        } else {
            layoutBonusRewardBanner.visible()

            // A watched video disables the banner; updateBonusState then copies that into
            // clickability and shows the claimed label.
            val isClaimed = viewData.todaysBonusVideoState == DailyLootBonusVideoState.Watched
            layoutBonusRewardBanner.isEnabled = !isClaimed

            updateBonusState(isWatched = isClaimed)
        }
    }

    private fun updateBonusState(
        isWatched: Boolean
    ) {
        btnWatchVideo.text = getString(
            when {
                isWatched -> {
                    R.string.claimed_button
                }
                else -> {
                    R.string.watch_ad_button
                }
            }
        )
        // Must run after isEnabled is set in updateDailyLootBanner so that the click state mirrors
        // the enabled state.
        layoutBonusRewardBanner.isClickable = layoutBonusRewardBanner.isEnabled
    }

    private fun updateDailyLootBonusVideoLoading(
        isLoading: Boolean
    ) {
        // The button is made invisible rather than gone, so it keeps its space while the spinner
        // sits in its place.
        if (isLoading) {
            btnWatchVideo.invisible()
            progressBarLoadingVideo.visible()
        } else {
            btnWatchVideo.visible()
            progressBarLoadingVideo.gone()
        }
    }

    private fun showNoVideoError(
        error: Throwable
    ) {
        val orig = errorMessageManager.getMessage(error)
        // Takes the manager's message for this error and, through positional copy arguments,
        // replaces its first three properties with the video-unavailable subtitle, an empty string
        // and false.
        val message = orig.copy(
            getString(R.string.watch_ad_video_not_available_subtitle),
            "",
            false
        )

        (activity as? MainActivity)?.showErrorBottomDialog(
            getString(R.string.watch_ad_video_not_available_title),
            message
        )
    }

    private fun showDailyLootBonusDialog(
        rewardedVideo: RewardedVideo,
        delayMs: Long
    ) {
        timber.log.Timber.v("showDailyLootBonusDialog: delayMs=$delayMs")

        // Re-posts itself until the wait is zero. Example: a burst starts at t=1000 and sets its
        // end at 2250. The callback then runs at t=1500 and waits min(2000, 750) = 750 ms. At
        // t=2250 the wait is 0, so the dialog shows. With no burst recorded, the dialog shows
        // right after the first delay.
        if (delayMs > 0L) {
            bonusRewardDialogHandler.postDelayed({
                if (isAdded) {
                    val particleEffectTimeToWait = particleSystemAnimationEndTime ?: 0L
                    val timeToWaitMs = min(2_000L, max(0L, particleEffectTimeToWait - now()))
                    timber.log.Timber.v("showDailyLootBonusDialog: timeToWaitMs=$timeToWaitMs particleSystemAnimationEndTime=${particleSystemAnimationEndTime?.toDebugTimeString()}")
                    showDailyLootBonusDialog(rewardedVideo, timeToWaitMs)
                }
            }, delayMs)
        } else {
            parentActivity?.showGamerDnaDailyLootBonusDialog(rewardedVideo)
        }
    }

    private fun startParticleEffect(
        delayMs: Long
    ) {
        if (delayMs > 0L) {
            // Clears any earlier pending start, so repeated claim successes produce one burst
            // rather than several stacked ones.
            particleSystemHandler.clearQueue()
            particleSystemHandler.postDelayed({
                if (isAdded) {
                    startParticleEffect()
                }
            }, delayMs)
        } else {
            startParticleEffect()
        }
    }

    private fun startParticleEffect() {
        val drawableList = listOf(
            R.drawable.particle1_s,
            R.drawable.particle1_m,
            R.drawable.particle1_l
        )

        // Stops a burst still running before a new system replaces the reference.
        particleSystem?.cancel()

        val particleTemplate = ResourcesCompat.getDrawable(resources, R.drawable.particle1_s, null)
        val animationDurationMs = 2500L

        particleSystem = object : ParticleSystem(
            particleEffectLayout,
            2000,
            particleTemplate,
            animationDurationMs
        ) {
            // Ignores the drawables passed in and builds the particle bitmaps from the three sized
            // particle drawables, each tinted green.
            override fun createBitmapForParticles(maxParticles: Int, drawables: List<Drawable?>): List<Bitmap> {
                val filledDrawables = drawableList.mapNotNull {
                    ResourcesCompat.getDrawable(resources, it, null)?.apply {
                        DrawableCompat.setTint(this, resources.getColor(R.color.zesty_green, null))
                    }
                }
                return super.createBitmapForParticles(maxParticles, filledDrawables)
            }

            override fun onAnimationStart(animator: Animator) {
                timber.log.Timber.v("startParticleEffect: onAnimationStart")
                super.onAnimationStart(animator)
            }

            override fun onAnimationEnd(animator: Animator) {
                timber.log.Timber.v("startParticleEffect: onAnimationEnd")
                super.onAnimationEnd(animator)
            }
        }

        particleSystem?.apply {
            setSpeedRange(0.2f, 0.8f)
            oneShot(particleEffectLayout, 500)
            // The dialog gate is set to half the 2500 ms duration, 1250 ms after start, so the
            // bonus dialog can appear mid-burst rather than after it ends.
            particleSystemAnimationEndTime = now() + (animationDurationMs * 0.5f).toLong()
            timber.log.Timber.v("startParticleEffect: particleSystemAnimationEndTime=${particleSystemAnimationEndTime?.toDebugTimeString()}")
            setFadeOut(animationDurationMs)
        }
    }
}
