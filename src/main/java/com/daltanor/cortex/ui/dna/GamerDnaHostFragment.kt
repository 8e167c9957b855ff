/*
 * Hosts a swipeable set of tab pages around an avatar-and-orb view, along with a header that stays
 * pinned on scroll and a flow for sharing gameplay stats. Setup in onViewCreated runs in this
 * order: close button, view and scroll wiring, orb and avatar observers, pager, then sharing. Page
 * changes and pause/resume tell tab fragments that implement GamerDnaOrb when they are selected or
 * unselected, and pass scroll events on to them. For sharing, the view model's game stats are
 * drawn into a PNG in the cache directory. The view model then produces a link, which goes to a
 * share chooser, and a broadcast receiver logs the chosen app. All view properties look up their
 * view through requireView() on each access, so they throw once the fragment has no view.
 */
package com.daltanor.cortex.ui.dna

import com.daltanor.cortex.widget.AvatarOrbs
import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.animation.doOnEnd
import androidx.core.os.postDelayed
import androidx.core.view.drawToBitmap
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.models.ui.SocialSharingLink
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.dna.analyzer.GamerDnaAnalyzerNavigation
import com.daltanor.cortex.ui.dna.home.GamerDnaHomeViewModel
import com.daltanor.cortex.ui.dna.orb.view.AvatarOrbView
import com.daltanor.cortex.ui.dna.orb.view.avatar.StaticAvatarView
import com.daltanor.cortex.ui.dna.orb.view.orb.OrbLinesView
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileNavigation
import com.daltanor.cortex.ui.dna.profile.GamerDnaProfileViewModel
import com.daltanor.cortex.ui.main.DrawSystemBarSupported
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.ActivityUtils
import app.util.FontPreset as MagazineFont
import com.daltanor.cortex.utils.PositionType
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.FragmenStatesAdaptersKt.getFragmentTag
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.inDownEntry
import com.daltanor.cortex.utils.doOnApplyWindowInsets
import com.daltanor.cortex.utils.fadeToAnimator
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.positionMagazineTextBelow
import com.daltanor.cortex.utils.setSizePx
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.ShareIconView
import com.daltanor.cortex.widget.SocialSharingView
import com.tallavik.android.ui.base.IntentFactory
import com.tallavik.android.ui.custom.RoundedImageView
import java.io.File
import achievement.writeBitmap
import java.util.Optional
import javax.inject.Inject

/**
 * Host view holding the 6 types of GamerDna orb
 */
class GamerDnaHostFragment : BaseFragment(),
    GamerDnaOrbHost,
    GamerDnaHostAdapter.OnCosmeticPreviewListener,
    DrawSystemBarSupported {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to this fragment, while cortexDnaViewModel is shared with the host activity so
     * cosmetic selection and preview state outlive this fragment. All three delegates are lazy and
     * need viewModelFactory injected first.
     */
    internal val viewModel by viewModels<GamerDnaHostViewModel> { viewModelFactory }
    private val profileViewModel by viewModels<GamerDnaProfileViewModel> { viewModelFactory }
    private val cortexDnaViewModel by activityViewModels<GamerDnaHomeViewModel> { viewModelFactory }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Used for the delayed share request and the avatar transition start. onDestroyView clears its
     * queue so neither runs after the view is gone.
     */
    internal val mainThreadHandler = Handler(Looper.getMainLooper())

    internal val avatarOrbView get() = requireView().findViewById<AvatarOrbView>(R.id.avatar_orb_view)

    /**
     * Overrides a GamerDnaOrbHost member, so tab fragments can reach the pager through the host.
     */
    override val viewPager get() = requireView().findViewById<ViewPager2>(R.id.content_view_pager)
    private lateinit var viewPagerAdapter: GamerDnaHostAdapter
    private val backgroundView get() = requireView().findViewById<ViewGroup>(R.id.background_view)

    private val headerView get() = requireView().findViewById<View>(R.id.header_view)
    internal val tabTitleTextView get() = headerView.findViewById<TextView>(R.id.tab_title_text_view)
    internal val gamerDnaTextView get() = headerView.findViewById<TextView>(R.id.my_cortex_text_view)
    private val headerViewTopMargin get() = headerView.findViewById<View>(R.id.layout_my_cortex_top_margin)
    internal val closeBtn get() = headerView.findViewById<ImageView>(R.id.iv_close_btn)
    internal val shareIconView get() = headerView.findViewById<ShareIconView>(R.id.share_icon_view)

    /**
     * A second header instance, inside the header_view_copy view, that adjustHeaderViewCopy fades
     * in once the main header has scrolled far enough.
     */
    internal val headerViewCopy get() = requireView().findViewById<View>(R.id.header_view_copy)
    private val avatarViewStatic get() = headerViewCopy.findViewById<StaticAvatarView>(R.id.avatar_view_host_copy)
    private val headerViewCopyDnaTextView get() = headerViewCopy.findViewById<TextView>(R.id.tv_my_cortex_header_copy_title)
    internal val headerViewCopyTabTitle get() = headerViewCopy.findViewById<TextView>(R.id.tab_title_text_view)
    private val headerViewCopyTopMargin get() = headerViewCopy.findViewById<View>(R.id.layout_my_cortex_top_margin)

    internal val rootNestedScrollLayout get() = requireView().findViewById<NestedScrollView>(R.id.root_nested_scroll_view)
    private val parentContainerRootView
        get() = requireView().findViewById<ViewGroup>(R.id.container_root_view)
    private val avatarMotionLayout get() = requireView().findViewById<MotionLayout>(R.id.avatar_motion_layout)
    private val transitionAvatarImageView get() = requireView().findViewById<RoundedImageView>(R.id.transition_avatar)
    private val loadingView get() = requireView().findViewById<FrameLayout>(R.id.loading_view)

    /**
     * The current fade in and fade out of headerViewCopy. They are kept so each can cancel the
     * other and so scroll events do not stack new fades while one is pending.
     */
    private var copyHeaderFadeInAnimator: Animator? = null
    private var copyHeaderFadeOutAnimator: Animator? = null

    private val parentActivity: MainActivity?
        get() = activity as? MainActivity

    /**
     * The page that was selected before the current one. It lets onPageSelected unselect it, and
     * lets onPause and onResume reach the page that was last shown.
     */
    internal var lastSelectedPosition: Int? = null
    internal var currentSelectedPosition: Int? = null

    /**
     * For example, the 150 dp threshold gives 450 px at a density of 3.
     */
    internal val copyHeaderAppearPositionPx: Float
        get() = resources.dpToPx(COPY_HEADER_APPEAR_POSITION_DP)

    private val selectedTabFragment: Fragment?
        get() {
            // The range check returns null when currentItem lies outside the adapter, for example
            // when the adapter has no items, so no fragment lookup is made.
            val currentFragmentPosition = viewPager.currentItem
            val itemsCount = viewPagerAdapter.itemCount
            return if (currentFragmentPosition in (0 until itemsCount)) {
                getTabFragment(currentFragmentPosition)
            } else {
                null
            }
        }

    /**
     * Finds a page fragment by the tag that the shared getFragmentTag helper builds for the
     * adapter and position. Returns null when that page has no fragment yet, for example one
     * beyond the offscreen limit, or when its view is gone.
     */
    internal fun getTabFragment(position: Int): Fragment? {
        val tabFragment =
            childFragmentManager.findFragmentByTag(getFragmentTag(viewPagerAdapter, position))

        return tabFragment
            // Only the instance that has a view is used
            ?.takeIf { it.view != null }
    }

    /**
     * False both when there are no arguments and when the key is missing.
     */
    internal val shareImmediately: Boolean
        get() = arguments?.getBoolean(EXTRA_SHARE_IMMEDIATELY) ?: false

    /**
     * Has three states: null when the key was never put, which create() arranges by skipping the
     * key for a null showPopup, and otherwise the stored Boolean.
     */
    internal val showPopup: Boolean?
        get() {
            if (arguments?.containsKey(EXTRA_SHOW_ANALYZER_POP_UP) == true) {
                return arguments?.getBoolean(EXTRA_SHOW_ANALYZER_POP_UP)
            }
            return null
        }

    /**
     * When arguments exist but lack the key, this defaults to true. When there are no arguments at
     * all it is false. create() always writes the key.
     */
    private val showSharingVfx: Boolean
        get() = arguments?.getBoolean(EXTRA_SHOW_SHARING_VFX, true) ?: false

    // Set to true when the sharing intent is started, so that the receiver is unregistered
    // when the view is destroyed.
    private var shouldUnregisterReceiver = false

    /**
     * On its first broadcast it unregisters itself, then logs the flattened component name of the
     * app the user picked from the chooser, if the intent carries one.
     */
    private val sharingBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Ensure receiver is unregistered properly
            context?.let { ActivityUtils.unregisterReceiverSafely(it, this) }

            (intent?.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName)?.let {
                analyticsManager.eventActionAnalyzerSocialSharingTarget(it.flattenToString())
            }
        }
    }

    /**
     * Injection happens before super.onAttach, so the lateinit fields are set before any later
     * lifecycle callback or view model delegate reads them.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mycortex_host, container, false)
    }

    override fun onDestroyView() {
        // The receiver is unregistered here only if shareCortex got past sharePlainText without
        // throwing. The flag is then reset so a recreated view starts clean.
        if (shouldUnregisterReceiver) {
            context?.let { ActivityUtils.unregisterReceiverSafely(it, sharingBroadcastReceiver) }
            shouldUnregisterReceiver = false
        }
        // The scroll listener and pending handler tasks are removed before super.onDestroyView, so
        // no scroll callback, delayed share request or transition start touches views after
        // teardown.
        rootNestedScrollLayout.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        mainThreadHandler.clearQueue()
        super.onDestroyView()
        copyHeaderFadeInAnimator?.cancel()
        copyHeaderFadeOutAnimator?.cancel()
    }

    /**
     * Mirrors onResume: the page last shown is unselected here and selected again on resume, so it
     * can pause or resume its own work.
     */
    override fun onPause() {
        lastSelectedPosition?.also { position ->
            (getTabFragment(position) as? GamerDnaOrb)?.onUnselected(position)
        }
        super.onPause()
    }

    override fun onPreview(item: Cosmetic) {
        updateImageOverlay(item.getFullAssetImageOverlay())
    }

    override fun onPreviewCancel() {
        cortexDnaViewModel.onPreviewCancel()
    }

    /**
     * Ends the preview through the shared view model, then scrolls the content back to the top.
     */
    override fun onPreviewStopped() {
        onPreviewCancel()
        rootNestedScrollLayout.scrollTo(0, 0)
    }

    /**
     * Lets a tab page put its own background view into the host's background container.
     */
    override fun onRenderBackground(backgroundView: View) {
        addViewToBackgroundContainer(backgroundView)
    }

    override fun onResume() {
        super.onResume()
        lastSelectedPosition?.also { position ->
            (getTabFragment(position) as? GamerDnaOrb)?.onSelected(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tapping close logs the tap and asks MainActivity, if that is the host, to dismiss this
        // screen.
        closeBtn.setOnClickListener {
            analyticsManager.eventActionGamerDnaCloseTap()
            parentActivity?.dismissGamerDna()
        }
        analyticsManager.screen(this, "gamer_dna")
        // Order matters: initView sets up insets and the scroll listener first. initViewPager
        // selects the default page, which already calls adjustHeaderViewCopy and the tab
        // callbacks, and initSocialSharing posts its share request last.
        initView()
        initOrbView()
        initViewPager()
        initSocialSharing()

        // Only two navigation events are handled, and both go to MainActivity if it is the host.
        // Any other event is ignored.
        viewModel.navigation.observe(
            viewLifecycleOwner,
            Observer { navigation ->
                when (navigation) {
                    is GamerDnaAnalyzerNavigation.AnalyzerWelcomeNavigation -> {
                        (activity as? MainActivity)?.showAnalyzerWelcomeDialog()
                    }
                    is GamerDnaNavigation.DismissGamerDna -> {
                        (activity as? MainActivity)?.dismissGamerDna()
                    }
                    else -> Unit
                }
            }
        )
    }

    /**
     * Replaces the content of the background container with [view], skipping the work
     * when [view] is already its only child.
     */
    private fun addViewToBackgroundContainer(view: View?) {
        // Identity check: the container is left alone only when view is already its single child.
        // A null view, or any other content, clears the container, and a non-null view is then
        // added full size.
        val alreadyInBackground = backgroundView.childCount == 1 &&
            backgroundView.getChildAt(0) == view

        when {
            alreadyInBackground -> timber.log.Timber.v("addViewToBackgroundContainer background is already a child")
            else -> {
                backgroundView.removeAllViews()
                view?.let {
                    backgroundView.addView(
                        it,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }
    }

    private fun initOrbView() {
        // The avatar URL feeds the orb view, the static avatar in the copy header and the
        // activity's HUD avatar, so all three show the same image.
        profileViewModel.profileViewData.observe(viewLifecycleOwner) { data ->
            val avatarUrl = data.avatarUrl
            timber.log.Timber.v("initOrbView: profileViewData setting avatarUrl to $avatarUrl")
            avatarOrbView.updateAvatarImage(avatarUrl)
            avatarViewStatic.loadProfileImage(avatarUrl)
            parentActivity?.setHudAvatar(avatarUrl)
        }
        // Only the MKITAccount event is acted on: it starts the account-creation intent for a
        // result. Other events are only logged.
        profileViewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is GamerDnaProfileNavigation.MKITAccount -> {
                    startActivityForResult(
                        IntentFactory.CreateAccountIntent(requireContext()),
                        17233
                    )
                }
                else -> timber.log.Timber.d("Navigation not supported $it")
            }
        }
        // Registered on the fragment's own lifecycle, not on the view's lifecycle.
        lifecycle.addObserver(profileViewModel)

        cortexDnaViewModel.selectedCosmeticLiveData.observe(viewLifecycleOwner) {
            // Overlays for the selected cosmetic go to both avatar views. A missing cosmetic
            // passes null.
            updateImageOverlays(it.getOrNull()?.fullAssetUrlImageOverlays)
        }

        avatarOrbView.setAvatarClickListener {
            profileViewModel.onAvatarIconClicked()
            analyticsManager.eventActionGamerDnaAvatarTap()
        }
        // Loads the current overlays right away. The observer above is only called once the view
        // lifecycle is at least started.
        avatarOrbView.loadImageOverlays(cortexDnaViewModel.selectedCosmeticLiveData.value?.getOrNull()?.fullAssetUrlImageOverlays)
        // Each orb tap jumps to a fixed page and logs that orb's id: daily 0, wallet 1, GamerDna
        // 2, profile 3, analyzer 4, heart 5. Page 2 also matches DEFAULT_TAB_POSITION.
        avatarOrbView.setOrbLinesView(object : OrbLinesView.Listener {
            override fun onAnalyzerClicked() {
                viewPager.setCurrentItem(4)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.analyzer.id)
            }

            override fun onDailyClicked() {
                viewPager.setCurrentItem(0)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.dailyLoot.id)
            }

            override fun onGamerDnaClicked() {
                viewPager.setCurrentItem(2)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.home.id)
            }

            override fun onHeartClicked() {
                viewPager.setCurrentItem(5)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.heart.id)
            }

            override fun onProfileClicked() {
                viewPager.setCurrentItem(3)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.profile.id)
            }

            override fun onWalletClicked() {
                viewPager.setCurrentItem(1)
                analyticsManager.eventActionGamerDnaOrbTap(AvatarOrbs.wallet.id)
            }
        })
    }

    private fun initSocialSharing() {
        // Subscribe to view data for the social sharing UI
        viewModel.shareButtonViewData.observe(
            viewLifecycleOwner,
            Observer { viewData ->
                shareIconView.setViewData(viewData)
            }
        )

        // Handle requesting showing the share UI
        mainThreadHandler.postDelayed(object : Runnable {
            // Runs 250 ms after setup and passes the showSharingVfx argument to the view model.
            // onDestroyView drops it if the view is destroyed first.
            override fun run() {
                viewModel.onShowShareUi(showSharingVfx)
            }
        }, 250)

        // Subscribe to when the game stats data is ready
        viewModel.gameStats.observe(viewLifecycleOwner, Observer { gameStatsResource ->
            when (gameStatsResource.status) {
                // LOADING shows the loading view and SUCCESS starts image generation. An ERROR
                // status does nothing here.
                Resource.Status.LOADING -> onGameStatsLoading()
                Resource.Status.SUCCESS -> onGameStatsSuccess(gameStatsResource.data)
                else -> Unit
            }
        })

        // Subscribe to when the social sharing link is ready
        viewModel.socialSharingLink.observe(viewLifecycleOwner, Observer { link ->
            when (link.status) {
                Resource.Status.LOADING -> onSocialSharingLoading()
                // A SUCCESS status is expected to carry non-null data, because the !! throws
                // otherwise. This when lists exactly these three statuses.
                Resource.Status.SUCCESS -> onSocialSharingSuccess(link.data!!)
                Resource.Status.ERROR -> onSocialSharingError(link.message)
            }
        })
    }

    private fun initView() {
        lifecycle.addObserver(viewModel)
        // The isAdded guard stops the callback once the fragment is detached. Each scroll first
        // updates the copy header, then is passed on to the current page if it is a GamerDnaOrb.
        rootNestedScrollLayout.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (!isAdded) {
                return@OnScrollChangeListener
            }
            adjustHeaderViewCopy(scrollY)
            selectedTabFragment?.let { fragment ->
                (fragment as? GamerDnaOrb)?.onScrollChange(
                    v,
                    scrollX,
                    scrollY,
                    oldScrollX,
                    oldScrollY
                )
            }
        })

        // For an animated entry, the HUD avatar is copied into the transition image so the motion
        // starts from what the HUD shows. drawToBitmap needs a laid-out view, so the copy is
        // skipped when the HUD avatar has not been laid out.
        if (animateAvatarEntry) {
            (requireActivity() as? MainActivity)?.let { activity ->
                activity.hudAvatarView.let { hudAvatar ->
                    if (hudAvatar.isLaidOut) {
                        val bitmap = hudAvatar.drawToBitmap()
                        transitionAvatarImageView.setImageBitmap(bitmap)
                    }
                }
            }
        }

        // Both top margin views are set to the status bar inset plus 24 dp. For example, a 63 px
        // inset at a density of 2.625 (24 dp = 63 px) gives 126 px. The tab titles are then placed
        // below their headings in both headers.
        parentContainerRootView.doOnApplyWindowInsets { _, windowInsets, _ ->
            listOf(headerViewTopMargin, headerViewCopyTopMargin).forEach { view ->
                view.setSizePx(height = windowInsets.systemWindowInsetTop + resources.dpToPx(24).toInt())
            }

            tabTitleTextView.positionMagazineTextBelow(
                gamerDnaTextView,
                MagazineFont.RazerF5,
                PositionType.SingleLine
            )
            headerViewCopyTabTitle.positionMagazineTextBelow(
                headerViewCopyDnaTextView,
                MagazineFont.RazerF5,
                PositionType.SingleLine
            )

            // The top inset is written into both the start and end constraint sets of the avatar
            // motion, so the status bar spacer matches the real status bar throughout the
            // transition. The transition to the end starts 150 ms later.
            if (animateAvatarEntry) {
                val avatarMotionLayout = this@GamerDnaHostFragment.avatarMotionLayout

                with(avatarMotionLayout) {
                    listOf(
                        getConstraintSet(R.id.avatar_constraint_start),
                        getConstraintSet(R.id.avatar_constraint_end)
                    ).forEach { constraintSet: ConstraintSet? ->
                        constraintSet?.setMargin(
                            R.id.status_bar_view,
                            ConstraintSet.TOP,
                            windowInsets.systemWindowInsetTop
                        )
                    }
                }

                avatarMotionLayout.requestLayout()
                avatarMotionLayout.setTransition(R.id.transition_profile_to_orb)
                mainThreadHandler.postDelayed(150L) {
                    avatarMotionLayout.transitionToEnd()
                }
            } else {
                // Without the avatar animation, the page and orb entry runs as soon as insets
                // arrive.
                animateViewsEntry()
            }
        }

        // The view entry starts only when the motion reaches avatar_constraint_end. Other
        // completed states are ignored.
        avatarMotionLayout.setTransitionListener(object : TransitionAdapter() {
            override fun onTransitionCompleted(motionLayout: MotionLayout, newStateId: Int) {
                if (newStateId == R.id.avatar_constraint_end) {
                    animateViewsEntry()
                }
            }
        })
    }

    private fun onGameStatsLoading() {
        loadingView.visible()
    }

    /**
     * A null result skips rendering and tells the view model that no image was produced.
     */
    private fun onGameStatsSuccess(gameStatsData: GameStatsViewData?) {
        if (gameStatsData == null) {
            viewModel.onNoImageGenerated()
            return
        }

        val socialSharingTitle = getString(R.string.social_sharing_title)
        val socialSharingDescription = getString(R.string.social_sharing_description)

        // On any failure the view model still gets onImageGenerated, with a null file and the same
        // mode, title and description, so the sharing flow can go on without an image.
        val exceptionHandler: (Throwable) -> Unit = {
            timber.log.Timber.e(it)
            viewModel.onImageGenerated(
                null,
                gameStatsData.analyzerMode,
                socialSharingTitle,
                socialSharingDescription
            )
        }

        try {
            val sharingView = SocialSharingView(requireContext())

            avatarOrbView.let { avatarOrbView ->
                fun handleLoadedAvatarView() {
                    val bitmap = sharingView.createShareBitmap(
                        avatarOrbView.drawAvatarViewToBitmap(),
                        gameStatsData.gameStats,
                        gameStatsData.analyzerMode
                    )

                    val imageFile = File(
                        requireContext().cacheDir,
                        TEMP_SOCIAL_SHARING_FILE_NAME
                    ).also { file ->
                        file.writeBitmap(
                            bitmap,
                            Bitmap.CompressFormat.PNG,
                            100
                        )
                    }

                    viewModel.onImageGenerated(
                        imageFile,
                        gameStatsData.analyzerMode,
                        socialSharingTitle,
                        socialSharingDescription
                    )
                }

                // The avatar can only be drawn once it has a finished layout. If a layout is still
                // pending, rendering waits for the next layout pass instead.
                if (avatarOrbView.isLaidOut && !avatarOrbView.isLayoutRequested) {
                    handleLoadedAvatarView()
                } else {
                    // Generate the image once the avatar view has been laid out
                    avatarOrbView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first, so the image is made once. Its
                            // try/catch is needed because the outer catch only covers the
                            // synchronous path.
                            v.removeOnLayoutChangeListener(this)
                            try {
                                handleLoadedAvatarView()
                            } catch (e: Exception) {
                                exceptionHandler(e)
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            exceptionHandler(e)
        }
    }

    private fun onSocialSharingLoading() {
        loadingView.visible()
    }

    /**
     * Hides the loading view and then opens the share flow.
     */
    private fun onSocialSharingSuccess(link: SocialSharingLink) {
        loadingView.gone()
        shareCortex(link)
    }

    private fun shareCortex(link: SocialSharingLink) {
        // The receiver flag is set only after sharePlainText returns. On a throw the user sees the
        // exception message, or a generic error string when the message is null, and the error is
        // logged to analytics.
        try {
            ActivityUtils.sharePlainText(requireContext(), link.url)
            shouldUnregisterReceiver = true
            analyticsManager.eventActionAnalyzerSocialSharingPressed(link.content)
        } catch (e: Throwable) {
            timber.log.Timber.w(e)
            Toast.makeText(
                requireContext(),
                Optional.ofNullable(e.message)
                    .orElse(getString(R.string.unknown_error_title)),
                Toast.LENGTH_SHORT
            ).show()
            shouldUnregisterReceiver = false
            analyticsManager.eventActionAnalyzerSocialSharingError(e.message)
        }
    }

    private fun onSocialSharingError(message: String?) {
        // Hides the loading view every time, but shows the error only when the message is non-null
        // and the host is MainActivity.
        loadingView.gone()

        activity
            .let { it as? MainActivity }
            ?.let { mainActivity ->
                message?.let { message ->
                    mainActivity.showErrorMessage(message, false)
                }
            }
    }

    private fun animateViewsEntry() {
        // Guarded by the orb view's initialized flag, so it runs once per view even though the
        // insets callback and the transition end can both reach it. It hides the avatar motion
        // overlay and moves the pager in by 6 dp over 200 ms.
        if (!avatarOrbView.initialized) {
            avatarOrbView.initializeView()
            avatarMotionLayout.gone()

            viewPager.inDownEntry(
                VIEW_PAGER_ENTRY_DURATION,
                resources.dpToPx(ENTRY_OFFSET_DP)
            ).start()
        }
    }

    private fun initViewPager() {
        viewPagerAdapter = GamerDnaHostAdapter(this).apply {
            setPreviewListener(this@GamerDnaHostFragment)
        }
        viewPager.adapter = viewPagerAdapter
        // Keeps up to three pages on each side of the current one, so getTabFragment finds those
        // views without recreating them.
        viewPager.offscreenPageLimit = 3

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The order is: record the current page, unselect the previous page, reset the
                // background, select the new page, then remember it. The reset comes before
                // onSelected so the new page can add its own background through
                // onRenderBackground. The header is updated last, for the new page's needs.
                currentSelectedPosition = position
                lastSelectedPosition?.let { previous ->
                    (getTabFragment(previous) as? GamerDnaOrb)?.onUnselected(previous)
                }
                showDefaultHostBackground()
                (getTabFragment(position) as? GamerDnaOrb)?.onSelected(position)
                lastSelectedPosition = position
                adjustHeaderViewCopy(rootNestedScrollLayout.scrollY)
            }
        })
        // Jumps to the requested tab without smooth scrolling.
        viewPager.setCurrentItem(defaultTabPosition, false)
    }

    /**
     * Falls back to tab 2 when there are no arguments or the key is missing.
     */
    val defaultTabPosition : Int
        get() = arguments?.getInt(EXTRA_DEFAULT_TAB_POSITION, DEFAULT_TAB_POSITION) ?: DEFAULT_TAB_POSITION

    private val animateAvatarEntry: Boolean
        get() = arguments?.getBoolean(EXTRA_ANIMATE_AVATAR_ENTRANCE) ?: false

    /**
     * A single overlay, used by cosmetic previews, goes to both the orb avatar and the copy
     * header's static avatar so they stay matched.
     */
    fun updateImageOverlay(imageOverlay: ImageOverlay) {
        avatarOrbView.loadImageOverlay(imageOverlay)
        avatarViewStatic.loadImageOverlay(imageOverlay)
    }

    fun updateImageOverlays(imageOverlays: List<ImageOverlay>?) {
        avatarOrbView.loadImageOverlays(imageOverlays)
        avatarViewStatic.loadImageOverlays(imageOverlays)
    }

    /*
     * We want the header block copy to stay fixed at the top of the screen until the main header
     * block has completely scrolled off the top of the screen. Once this happens, we do a quick
     * fade in transition to reveal header block copy. This method handles the logic
     * needed to perform the above.
     */
    private fun adjustHeaderViewCopy(scrollY: Int) {
        // A path of branch labels is built here as the method runs, but nothing reads it.
        val debugPath = mutableListOf<String>()

        if (isHeaderRequiredByCurrentTab()) {
            debugPath.add("isHeaderRequiredByCurrentTab")

            // For example, with a threshold of 450 px, a scrollY of 500 shows the copy header and
            // fades it in, while 300 fades it out and then removes it. The check is >=, so a
            // scrollY of exactly 450 shows it.
            if (scrollY >= copyHeaderAppearPositionPx) {
                debugPath.add("$scrollY >= $copyHeaderAppearPositionPx")

                // The opposite fade is cancelled first, and the view is made visible before the
                // fade in so it can be seen.
                copyHeaderFadeOutAnimator?.cancel()
                headerViewCopy.visible()

                // A new fade in is made only when the copy is not fully opaque and no earlier fade
                // in is still marked as started. This keeps rapid scroll events from stacking
                // animators.
                if (headerViewCopy.alpha != 1f) {
                    if (copyHeaderFadeInAnimator == null ||
                        (copyHeaderFadeInAnimator?.isStarted == false)
                    ) {
                        debugPath.add("copyHeaderFadeOutAnimator")
                        val newAnimator = headerViewCopy.fadeToAnimator(1f)
                        newAnimator.start()
                        copyHeaderFadeInAnimator = newAnimator
                    }
                }
            } else {
                debugPath.add("$scrollY < $copyHeaderAppearPositionPx")

                copyHeaderFadeInAnimator?.cancel()

                // A new fade out is made only while the copy is not already GONE and no earlier
                // fade out is still marked as started. The copy is set to GONE only when the fade
                // ends.
                if (headerViewCopy.visibility != View.GONE) {
                    if (copyHeaderFadeOutAnimator == null ||
                        (copyHeaderFadeOutAnimator?.isStarted == false)
                    ) {
                        debugPath.add("copyHeaderFadeOutAnimator")
                        val newAnimator = headerViewCopy.fadeToAnimator(0f)
                        newAnimator.doOnEnd {
                            headerViewCopy.gone()
                        }
                        newAnimator.start()
                        copyHeaderFadeOutAnimator = newAnimator
                    }
                }
            }
        } else {
            debugPath.add("NOT isHeaderRequiredByCurrentTab")

            // Tabs that don't need the header hide the copy at once, with no fade.
            headerViewCopy.gone()
        }
    }

    /**
     * Returns false when the current page has no fragment with a view, or when that fragment is
     * not a GamerDnaOrb.
     */
    private fun isHeaderRequiredByCurrentTab(): Boolean {
        val position = viewPager.currentItem
        val gamerDnaOrb = getTabFragment(position) as? GamerDnaOrb
        return gamerDnaOrb?.isHeaderRequired() ?: false
    }

    /**
     * Clears any page-supplied background and shows the orb view's own background instead.
     */
    internal fun showDefaultHostBackground() {
        backgroundView.removeAllViews()
        avatarOrbView.showBackground()
    }

    companion object {
        const val TAG = "GamerDnaHostFragment"
        const val EXTRA_ANIMATE_AVATAR_ENTRANCE = "EXTRA_ANIMATE_AVATAR"
        const val EXTRA_DEFAULT_TAB_POSITION = "EXTRA_DEFAULT_TAB_POSITION"
        const val EXTRA_SHOW_ANALYZER_POP_UP = "SHOW_ANALYZER_POP_UP"
        const val EXTRA_SHOW_SHARING_VFX = "EXTRA_SHOW_SHARING_VFX"
        const val EXTRA_SHARE_IMMEDIATELY = "EXTRA_SHARE_IMMEDIATELY"

        /**
         * Matches the page that the GamerDna orb selects.
         */
        private const val DEFAULT_TAB_POSITION = 2

        const val CORTEX_SHARE_ACTION = "com.daltanor.cortex.SHARE_ACTION"

        const val COPY_HEADER_APPEAR_POSITION_DP = 150f
        const val VIEW_PAGER_ENTRY_DURATION = 200L
        const val TITLE_ENTRY_DURATION = 200L
        const val ENTRY_OFFSET_DP = 6

        private const val TEMP_SOCIAL_SHARING_FILE_NAME = "social_sharing_temp.png"

        /**
         * showPopup is stored only when it is non-null, so the showPopup property can tell an
         * unset value from false. The other four arguments are always written.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            defaultTabPosition: Int = DEFAULT_TAB_POSITION,
            animateAvatar: Boolean = false,
            showSharingVfx: Boolean = false,
            showPopup: Boolean? = null,
            shareImmediately: Boolean = false
        ): GamerDnaHostFragment {
            return GamerDnaHostFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_DEFAULT_TAB_POSITION, defaultTabPosition)
                    putBoolean(EXTRA_ANIMATE_AVATAR_ENTRANCE, animateAvatar)
                    putBoolean(EXTRA_SHOW_SHARING_VFX, showSharingVfx)
                    showPopup?.let { putBoolean(EXTRA_SHOW_ANALYZER_POP_UP, it) }
                    putBoolean(EXTRA_SHARE_IMMEDIATELY, shareImmediately)
                }
            }
        }
    }
}
