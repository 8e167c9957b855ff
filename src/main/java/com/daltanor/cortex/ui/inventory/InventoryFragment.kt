/*
 * Shows the user's cosmetic inventory screen: a profile header with avatar, level, balance and
 * login state, above a grid of cosmetics the user can preview, select or claim. Three LiveData
 * streams from InventoryViewModel drive it: cosmetic list state, profile data and the selected
 * cosmetic. CosmeticAdapter reports clicks back through its listener interface, which this
 * fragment implements. Previews change the avatar overlays and the adapter's preview object, and
 * the claim-dialog callbacks reset them. On entry a MotionLayout transition moves a snapshot of
 * the activity's HUD avatar into place before the static avatar is shown, and a D-pad router picks
 * focus moves by orientation and layout direction.
 */
package com.daltanor.cortex.ui.inventory

import android.animation.Animator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.analytics.logInventoryRankBadgeTap
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticClaimType
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.getFullAssetImageOverlay
import com.daltanor.cortex.models.api.cosmetic.getThumbnailImageOverlay
import com.daltanor.cortex.models.ui.ImageOverlay
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.dna.orb.view.avatar.StaticAvatarView
import com.daltanor.cortex.ui.main.DrawSystemBarSupported
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.MainViewModel
import com.daltanor.cortex.ui.main.TabNavSupported
import app.util.AppLauncher
import com.daltanor.cortex.utils.SpanMeta
import com.daltanor.cortex.utils.UIUtils
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.doOnApplyWindowInsets
import com.daltanor.cortex.utils.fadeToAnimator
import com.daltanor.cortex.utils.findGridLastCompletelyVisibleItem
import com.daltanor.cortex.utils.getOrNull
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.invisible
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isChildOnLeftMostCol
import com.daltanor.cortex.utils.isChildOnRightMostCol
import com.daltanor.cortex.utils.isLastGridRow
import com.daltanor.cortex.utils.isLocaleRTL
import com.daltanor.cortex.utils.isVisible
import com.daltanor.cortex.utils.setSafeOnClickListener
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CircleProgressBar
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.WrapGridLayoutManager
import com.tallavik.android.ui.base.IntentFactory
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject

/**
 * Implements CosmeticAdapterListener, so grid clicks arrive in onAvailableCosmeticClicked and
 * onOwnedCosmeticClicked, and overrides dispatchKeyEvent from KeyInputOverride to choose focus
 * targets.
 */
class InventoryFragment : BaseFragment(), DrawSystemBarSupported, KeyInputOverride, TabNavSupported, CosmeticAdapter.CosmeticAdapterListener {

    companion object {
        const val TAG = "InventoryFragment"
        /**
         * Every onSaveInstanceState stores false under this key, so a recreated view skips the
         * avatar entry transition. A fresh instance has no bundle and defaults to true.
         */
        private const val BUNDLE_KEY_SHOULD_ANIMATE_AVATAR = "BUNDLE_KEY_SHOULD_ANIMATE_AVATAR"
        /**
         * Scroll offset in dp where adjustHeaderViewCopy switches from fading the preview header
         * out to fading it in. It is converted to pixels with dpToPx on each call.
         */
        private const val COPY_HEADER_APPEAR_POSITION_DP = 150F

        @JvmStatic
        fun create(): InventoryFragment {
            return InventoryFragment()
        }
    }

    /**
     * Set in onAttach, which must happen before viewModel or mainViewModel is first read, because
     * both delegates build through this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * viewModel is scoped to this fragment. mainViewModel is shared with the host activity and
     * only receives the rank badge tap here.
     */
    private val viewModel: InventoryViewModel by viewModels { viewModelFactory }
    private val mainViewModel: MainViewModel by activityViewModels { viewModelFactory }

    /**
     * Each view accessor does a fresh findViewById on rootView on every read, so nothing is cached
     * and none may be used before onCreateView assigns rootView.
     */
    private val rootNestedScrollLayout: NestedScrollView
        get() = rootView.findViewById(R.id.root_nested_scroll_view)
    private val statusBarGuideline: Guideline
        get() = rootView.findViewById(R.id.status_bar_guideline)

    /**
     * A copy of the header that is shown while scrolled past the threshold. Its own guideline and
     * avatar are updated alongside the main ones.
     */
    private val previewHeaderView: View
        get() = rootView.findViewById<View>(R.id.preview_header_view)
    private val previewStatusBarGuideline: Guideline
        get() = previewHeaderView.findViewById(R.id.preview_status_bar_guideline)
    private val previewAvatarView: StaticAvatarView
        get() = previewHeaderView.findViewById(R.id.preview_avatar_view)

    private val settingsButton: ImageView
        get() = rootView.findViewById(R.id.settings_button)
    private val staticAvatarView: StaticAvatarView
        get() = rootView.findViewById(R.id.avatar_view)

    private val parentContainerRootView: ViewGroup
        get() = rootView.findViewById(R.id.container_root_view)

    private val avatarMotionLayout: MotionLayout
        get() = rootView.findViewById(R.id.avatar_motion_layout)
    private val transitionAvatarImageView: ImageView
        get() = rootView.findViewById(R.id.transition_avatar)

    private val tvHeaderLine1: TextView
        get() = rootView.findViewById(R.id.tv_profile_header_line1)
    private val tvHeaderLine2: TextView
        get() = rootView.findViewById(R.id.tv_profile_header_line2)
    private val loggedInGroup: Group
        get() = rootView.findViewById(R.id.logged_in_group)
    private val logInButton: Button
        get() = rootView.findViewById(R.id.btn_login)
    private val loggedOutGroup: Group
        get() = rootView.findViewById(R.id.logged_out_group)
    private val levelProgressBar: CircleProgressBar
        get() = rootView.findViewById(R.id.level_progress_bar)
    private val levelValue: TextView
        get() = rootView.findViewById(R.id.tv_level)
    private val silverBalanceText: TextView
        get() = rootView.findViewById(R.id.tv_silver)

    /**
     * setDark(true) is applied on every read of this accessor, not once.
     */
    private val loadableLayout: LoadableLayout
        get() = rootView.findViewById<LoadableLayout>(R.id.layout_content).apply {
            setDark(true)
        }
    private val cosmeticRecyclerView: RecyclerView
        get() = rootView.findViewById<RecyclerView>(R.id.cosmetic_list).apply {
            // The span count is fixed when the grid of this view is first accessed; only the span
            // lookup changes later.
            if (layoutManager !is WrapGridLayoutManager) {
                layoutManager = WrapGridLayoutManager(context, cosmeticListRowSpan)
            }
        }

    private lateinit var rootView: View
    /**
     * Kept so adjustHeaderViewCopy can cancel the opposite fade and avoid starting a second copy
     * of one already running. Both are cancelled in onDestroyView.
     */
    private var copyHeaderFadeInAnimator: Animator? = null
    private var copyHeaderFadeOutAnimator: Animator? = null
    /**
     * The adapter reads this through its previewCosmeticObject override. setPreviewCosmeticObject
     * replaces it and rebinds the grid.
     */
    private var previewCosmeticObject: PreviewCosmeticObject? = null

    /**
     * Read from resources on each access. It sets the grid's span count, the span of full-width
     * items in updateCosmetics, and the first-row size used by dispatchKeyEvent.
     */
    private val cosmeticListRowSpan: Int
        get() = resources.getInteger(R.integer.cosmetic_list_grid_row_span)

    /**
     * In the window-insets callback, this decides between running the MotionLayout transition and
     * showing the avatar at once.
     */
    private var shouldAnimateAvatar = true
    /**
     * Carries the delayed transition start and the delayed focus restore. onDestroyView calls
     * clearQueue on it before the view is torn down.
     */
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    private val disposable: CompositeDisposable = CompositeDisposable()

    val avatarView: View
        get() = staticAvatarView

    /**
     * Returns the grid's first attached child, or null when the grid has none. After scrolling,
     * that is the first laid-out row, which need not be adapter position 0.
     */
    val welcomeGiftCosmeticView: View?
        get() = cosmeticRecyclerView.getChildAt(0)

    /**
     * Reading this builds and installs the adapter when none exists yet, through
     * getCosmeticAdapter.
     */
    private val hasCosmeticItems: Boolean
        get() = getCosmeticAdapter().itemCount > 0

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // lifecycle step reads them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any bundle saved by this fragment holds false. Without one, the entry animation runs.
        shouldAnimateAvatar = savedInstanceState?.getBoolean(BUNDLE_KEY_SHOULD_ANIMATE_AVATAR) ?: true
        // Reset for each new view, so animateViewsEntry applies its one-time changes to the newly
        // inflated views.
        isAvatarViewInitialized = false
        // Every view lookup reads rootView, so none may be touched before this assignment.
        rootView = inflater.inflate(R.layout.fragment_inventory, container, false)
        return rootView
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        // These screen events are sent on every view creation, including after recreation.
        analyticsManager.sendScreenViewEventToServer("dna_home")
        analyticsManager.sendScreenViewEventToServer("dna_my_cortex")
        analyticsManager.screen(this, "inventory")

        // Sets up listeners, the HUD avatar snapshot and the insets-driven entry before any
        // LiveData observer is attached.
        initViews()
        // The elite rank badge in the profile header (EliteRankTutorialFragment points at it).
        v.findViewById<View>(R.id.iv_elite_rank).setOnClickListener {
            analyticsManager.logInventoryRankBadgeTap()
            mainViewModel.onEliteRankBadgeTapped()
        }
        // Observed with viewLifecycleOwner, so the observer goes away with the view. Navigation
        // types other than these two are ignored.
        viewModel.navigation.observe(viewLifecycleOwner, Observer { navigation ->
            when (navigation) {
                is InventoryNavigation.MKITAccount -> {
                    // Opens account creation for a result with request code 17233.
                    startActivityForResult(IntentFactory.CreateAccountIntent(requireContext()), 17233)
                }
                is InventoryNavigation.DismissInventory -> {
                    (activity as? MainActivity)?.dismissInventory()
                }
                else -> {}
            }
        })

        // Status is a plain int. Any value other than 0, 1 or 2 is ignored.
        viewModel.getCosmeticViewData().observe(viewLifecycleOwner, Observer { cosmetics ->
            when (cosmetics.status) {
                // loading
                0 -> {
                    // The spinner only replaces an empty grid, so a reload keeps the current items
                    // on screen.
                    if (!hasCosmeticItems) {
                        loadableLayout.showLoading()
                    }
                }
                // error
                2 -> {
                    onError(cosmetics.message)
                }
                // success
                1 -> {
                    // Loading or error is hidden even when data is null. In that case the grid and
                    // the export listener keep their previous state.
                    loadableLayout.showDefault()
                    cosmetics.data?.let {
                        // An unsupported view hides the grid, yet updateCosmetics still runs and
                        // passes DisplayMode.LOCKED to the adapter.
                        if (it.isCosmeticViewSupported) {
                            cosmeticRecyclerView.visible()
                        } else {
                            cosmeticRecyclerView.gone()
                        }
                        updateCosmetics(it)
                        // Adds or removes the long-press export on the avatar each time data
                        // arrives.
                        updateExportOfProfileImage(it.isExportAllowed)
                    }
                }
            }
        })

        viewModel.getProfileData().observe(viewLifecycleOwner, Observer { profileViewData ->
            updateProfileViews(profileViewData)
        })

        // An empty Optional clears both adapter selections with null ids and passes null overlays
        // to both avatar views.
        viewModel.selectedCosmeticLiveData.observe(viewLifecycleOwner, Observer { selectedCosmeticOptional ->
            timber.log.Timber.v("selectedCosmeticLiveData: ${selectedCosmeticOptional.orElse(null)}")
            // Frame and level decor selections are tracked separately, so one selected entry can
            // mark one item of each type.
            getCosmeticAdapter().updateSelectedCosmetic(selectedCosmeticOptional.map { it.avatarFrameCosmeticId }.orElse(null))
            getCosmeticAdapter().updateSelectedLevelDeco(selectedCosmeticOptional.map { it.levelDecorCosmeticId }.orElse(null))
            updateImageOverlays(selectedCosmeticOptional.getOrNull()?.fullAssetUrlImageOverlays)
        })
    }

    override fun onDestroyView() {
        rootNestedScrollLayout.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        // Cleared before super.onDestroyView, so the delayed transitionToEnd and focus request are
        // not left queued for a destroyed view.
        mainThreadHandler.clearQueue()
        disposable.dispose()
        super.onDestroyView()
        // Cancelling a running fade-out still calls its listener's onAnimationEnd, which hides the
        // preview header through rootView.
        copyHeaderFadeInAnimator?.cancel()
        copyHeaderFadeOutAnimator?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Always false. Once state is saved, a recreated view shows the avatar without replaying
        // the transition.
        outState.putBoolean(BUNDLE_KEY_SHOULD_ANIMATE_AVATAR, false)
        super.onSaveInstanceState(outState)
    }

    /**
     * Called on every scroll change. Past the threshold, it fades the copy in unless the copy is
     * already opaque or a fade-in is running. Below it, it fades out unless the copy is already
     * gone or a fade-out is running. Example: 150dp on a 3x density screen is 450px, so scrollY
     * 449 fades out and 450 fades in.
     */
    private fun adjustHeaderViewCopy(scrollY: Int) {
        if (scrollY >= dpToPx(resources, COPY_HEADER_APPEAR_POSITION_DP)) {
            copyHeaderFadeOutAnimator?.cancel()
            // This runs after the cancel because cancelling a running fade-out still triggers its
            // onAnimationEnd, which sets the header gone.
            previewHeaderView.visible()
            // isStarted stays true until the animator ends or is cancelled, so repeated scroll
            // events during a fade do not stack new animators.
            if (previewHeaderView.alpha != 1f && (copyHeaderFadeInAnimator == null || !copyHeaderFadeInAnimator!!.isStarted)) {
                val fadeToAnimator = previewHeaderView.fadeToAnimator(1f)
                fadeToAnimator.start()
                copyHeaderFadeInAnimator = fadeToAnimator
            }
        } else {
            // The fade-in is cancelled first, so the two fades never run at the same time.
            copyHeaderFadeInAnimator?.cancel()
            if (previewHeaderView.visibility != View.GONE && (copyHeaderFadeOutAnimator == null || !copyHeaderFadeOutAnimator!!.isStarted)) {
                val fadeToAnimator = previewHeaderView.fadeToAnimator(0f)
                fadeToAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        // The header is set gone only after the fade finishes, so it stays laid
                        // out while fading.
                        previewHeaderView.gone()
                    }

                    override fun onAnimationCancel(animator: Animator) {}

                    override fun onAnimationRepeat(animator: Animator) {}
                })
                fadeToAnimator.start()
                copyHeaderFadeOutAnimator = fadeToAnimator
            }
        }
    }

    /**
     * Reset in onCreateView and set by the first animateViewsEntry call on that view.
     */
    private var isAvatarViewInitialized = false
    private fun animateViewsEntry() {
        // Runs once per view, whether called after the transition ends or directly on a restored
        // instance. It hides the motion layout and shows the static avatar and settings
        // button.
        if (!isAvatarViewInitialized) {
            staticAvatarView.alpha = 1f
            avatarMotionLayout.gone()
            isAvatarViewInitialized = true
            settingsButton.alpha = 1f
        }
    }

    /**
     * The first call on a view builds the adapter and installs it on its RecyclerView. Later
     * calls return that instance, so every caller (including hasCosmeticItems) can assume an
     * adapter exists.
     */
    private fun getCosmeticAdapter(): CosmeticAdapter = cosmeticRecyclerView.adapter as? CosmeticAdapter ?: object : CosmeticAdapter() {
        // Falls back to the first avatar frame item (view type 1) in the list
        override val frameImageOverlay: ImageOverlay? get() = viewModel.selectedCosmeticLiveData.value?.getOrNull()?.avatarFrame?.getThumbnailImageOverlay()
            ?: this@InventoryFragment.getCosmeticAdapter().cosmeticItemList.firstOrNull { it.viewType == 1 && it.cosmetic?.cosmeticType == CosmeticType.AvatarFrame }?.cosmetic?.getThumbnailImageOverlay()

        // The adapter reads this on each access, so setPreviewCosmeticObject only needs to replace
        // the field and rebind.
        override val previewCosmeticObject: PreviewCosmeticObject? get() = this@InventoryFragment.previewCosmeticObject
    }.apply {
        // Installing the adapter here makes later calls return it through the cast instead of
        // building another.
        onClickListener = this@InventoryFragment
        cosmeticRecyclerView.adapter = this
    }

    /**
     * Sets up the entry sequence. The HUD avatar snapshot fills the transition image, then the
     * insets callback either starts the transition after a delay or calls animateViewsEntry
     * directly. The transition listener finishes the first path.
     */
    private fun initViews() {
        settingsButton.setSafeOnClickListener {
            (activity as? MainActivity)?.showSettings()
        }

        // The initial overlays come from whatever selection the view model already holds, which
        // may be null, before the observer fires.
        viewModel.selectedCosmeticLiveData.value?.getOrNull()?.fullAssetUrlImageOverlays.let {
            staticAvatarView.loadImageOverlays(it)
        }

        staticAvatarView.setSafeOnClickListener {
            // Tapping the avatar asks the view model to load the profile, which it only does when
            // logged in.
            viewModel.loadProfileIfLoggedIn()
        }

        rootNestedScrollLayout.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (!isAdded) return@OnScrollChangeListener

            // Every scroll event recomputes the header copy's visibility. Events after detach
            // return early, because adjustHeaderViewCopy reads resources.
            adjustHeaderViewCopy(scrollY)
        })

        (activity as? MainActivity)?.hudAvatarView?.takeIf { it.isLaidOut}?.let {
            // The snapshot is taken only if the HUD avatar is laid out, because drawToBitmap
            // requires a measured view. Otherwise the transition image stays as inflated.
            val bitmap = it.drawToBitmap()
            transitionAvatarImageView.setImageBitmap(bitmap)
        }

        // Insets may be applied more than once, and each time repeats the animate-or-show choice
        // below. Both guidelines start at the status bar height, so the headers sit below it.
        parentContainerRootView.doOnApplyWindowInsets { _, insets, _ ->
            statusBarGuideline.setGuidelineBegin(insets.systemWindowInsetTop)
            previewStatusBarGuideline.setGuidelineBegin(insets.systemWindowInsetTop)

            if (shouldAnimateAvatar) {
                avatarMotionLayout.apply {
                    setTransition(R.id.transition_hud_to_avatar)
                    // The 150 ms start is posted on mainThreadHandler, so onDestroyView can clear
                    // it.
                    mainThreadHandler.postDelayed({
                        transitionToEnd()
                    }, 150L)
                }
            } else {
                // Without the transition, the static avatar and settings button are shown
                // directly.
                animateViewsEntry()
            }
        }

        avatarMotionLayout.setTransitionListener(object : TransitionAdapter() {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, id: Int) {
                // Entry finishes only when the transition completes at the end constraint set.
                // Completing at any other state leaves the motion layout showing.
                if (id == R.id.avatar_constraint_end) {
                    animateViewsEntry()
                }
            }
        })
    }

    /**
     * Captures the current selection before previewing. It then shows the tapped cosmetic's full
     * overlay on both avatars and stores it as the preview object in the slot matching its type,
     * with PurchaseMode.SELECTED. When it has a slug id, it asks the activity for the claim dialog
     * and passes the earlier selection. Types other than frame and level decor only change the
     * overlay.
     */
    private fun onAvailableCosmeticSelected(cosmetic: Cosmetic) {
        val cosmeticSelectedId = viewModel.selectedCosmeticLiveData.value?.getOrNull()
        onPreview(cosmetic)

        when (cosmetic.cosmeticType) {
            CosmeticType.AvatarFrame -> {
                setPreviewCosmeticObject(
                    PreviewCosmeticObject(cosmetic, null, PurchaseMode.SELECTED)
                )
            }
            CosmeticType.LevelDecor -> {
                setPreviewCosmeticObject(
                    PreviewCosmeticObject(null, cosmetic, PurchaseMode.SELECTED)
                )
            }
            else -> { }
        }
        // A cosmetic without a slug id is previewed but gets no claim dialog.
        cosmetic.meta.slugId?.let { slugId ->
            (activity as? MainActivity)?.showCosmeticClaimDialog(slugId, cosmeticSelectedId, null)
        }
    }

    private fun onError(error: String?) {
        // A null message shows a placeholder, and the retry action asks the view model to refresh.
        val message = error ?: "??"
        loadableLayout.showMessage(message, MessageAction(getString(R.string.error_dialog_retry)) {
            viewModel.refresh()
        })
    }

    override fun onFocusChanged(gainedFocus: View?, lostFocus: View?) {
        super.onFocusChanged(gainedFocus, lostFocus)
    }

    private fun onPreview(item: Cosmetic) {
        // A null full-asset overlay leaves both avatars unchanged, because updateImageOverlay
        // returns early.
        updateImageOverlay(item.getFullAssetImageOverlay())
    }

    private fun onPreviewCancel() {
        // Reverting a preview is left to the view model's selection refresh rather than undoing
        // overlays here.
        viewModel.refreshSelectedCosmetic()
    }

    private fun onPreviewStopped() {
        onPreviewCancel()
        // Also scrolls to the top. That fires the scroll listener with a scrollY below the
        // threshold, so the header copy fades out.
        rootNestedScrollLayout.scrollTo(0, 0)
    }

    private fun setPreviewCosmeticObject(
        previewCosmeticObject: PreviewCosmeticObject?
    ) {
        this.previewCosmeticObject = previewCosmeticObject
        // notifyDataSetChanged rebinds every item, so each reads the new value through the
        // adapter's override.
        getCosmeticAdapter().notifyDataSetChanged()
    }

    private fun updateCosmetics(data: InventoryViewModel.CosmeticViewData) {
        // LOCKED when the view is not supported. The adapter receives all three lists either way.
        val displayMode = if (data.isCosmeticViewSupported) DisplayMode.NORMAL else DisplayMode.LOCKED
        (cosmeticRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View types 0 and 2 take the whole row
            override fun getSpanSize(position: Int): Int = when {
                // The lookup is replaced on every update. Example: with a row span of 3, a type 0
                // or type 2 item fills all 3 columns and each other item takes 1, so three fit per
                // row.
                getCosmeticAdapter().getItemViewType(position) == 0 -> cosmeticListRowSpan
                getCosmeticAdapter().getItemViewType(position) == 2 -> cosmeticListRowSpan
                else -> 1
            }
        }
        getCosmeticAdapter().updateCosmetics(data.avatarFrames, data.levelDecors, data.badges, displayMode)
    }

    private fun updateExportOfProfileImage(isExportAllowed: Boolean) {
        if (isExportAllowed) {
            // Returning true consumes the long press, so the avatar's click listener does not also
            // fire. The export callback's message goes to the application's debugToast.
            staticAvatarView.setOnLongClickListener {
                val context = requireContext()
                viewModel.onExportAsGalleryImageClicked(context) {
                    (context.applicationContext as? CortexApplication)?.debugToast(it)
                }
                return@setOnLongClickListener true
            }
        } else {
            // Removed when export is not allowed, so a long press does nothing.
            staticAvatarView.setOnLongClickListener(null)
        }
    }

    private fun updateImageOverlay(imageOverlay: ImageOverlay?) {
        // Returns before touching either view when the overlay is null, so both avatars keep their
        // current overlays.
        staticAvatarView.loadImageOverlay(imageOverlay ?: return)
        previewAvatarView.loadImageOverlay(imageOverlay)
    }

    private fun updateImageOverlays(imageOverlays: List<ImageOverlay>?) {
        // Unlike updateImageOverlay, null is passed straight to both views.
        staticAvatarView.loadImageOverlays(imageOverlays)
        previewAvatarView.loadImageOverlays(imageOverlays)
    }

    private fun updateProfileViews(profileViewData: InventoryViewModel.ProfileViewData) {
        // A null balance shows an ellipsis. Otherwise it is grouped by the default locale, e.g.
        // 12345 becomes 12,345 in English.
        silverBalanceText.text = profileViewData.silverBalance?.let { silverBalance ->
            NumberFormat.getInstance().format(silverBalance)
        } ?: "…"

        // Taken from the current profileViewData, matching the states that show the logged-in
        // group below.
        val isLoggedIn = profileViewData.loginState == LoginState.LOGGED_IN || profileViewData.loginState == LoginState.GUEST
        if (isLoggedIn) {
            // Sent on every profile update in those states, not once per screen.
            analyticsManager.sendScreenViewEventToServer("wallet")
        }

        levelProgressBar.setProgress(profileViewData.levelProgress)
        val levelFontTypeface: Typeface? = ResourcesCompat.getFont(requireContext(), R.font.roboto_light)
        // Example: a level of 1500 is formatted as 1,500 in English before it is inserted into the
        // level string resource.
        levelValue.setText(UIUtils.makeClickableCharSequence(
            String.format(getString(R.string.gamer_dna_level_value), NumberFormat.getInstance().format(profileViewData.level)),
            SpanMeta(getString(R.string.string_level), ResourcesCompat.getColor(resources, R.color.colorPrimary, null), levelFontTypeface)
        ))

        // States not listed here leave both groups and the header text as they were.
        when (profileViewData.loginState) {
            LoginState.LOGGED_IN -> {
                loggedInGroup.visible()
                tvHeaderLine1.text = profileViewData.razerId
                tvHeaderLine2.visible()
                tvHeaderLine2.text = profileViewData.email
                // Auto-size is set in each state because tvHeaderLine2 is shared and keeps
                // whatever mode the previous state set.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tvHeaderLine2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                loggedOutGroup.gone()
            }
            LoginState.GUEST -> {
                loggedInGroup.visible()
                tvHeaderLine1.text = getString(R.string.profile_guest_id)
                tvHeaderLine2.visible()
                tvHeaderLine2.text = profileViewData.guestId
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tvHeaderLine2, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                loggedOutGroup.gone()
            }
            LoginState.LOGGED_OUT -> {
                // Invisible rather than gone, so the logged-in views keep their space in the
                // layout.
                loggedInGroup.invisible()
                loggedOutGroup.visible()
                // The click listener is set again on every logged-out update.
                logInButton.setSafeOnClickListener {
                    AppLauncher.launchAuthDelayed(requireContext())
                    analyticsManager.eventActionSignIn()
                }
            }
            else -> {}
        }

        val avatarUrl = profileViewData.avatarUrl
        timber.log.Timber.v("initOrbView: profileViewData setting avatarUrl to $avatarUrl")
        // The same URL goes to both avatars and to the activity's HUD avatar, keeping all three in
        // step.
        staticAvatarView.loadProfileImage(avatarUrl)
        previewAvatarView.loadProfileImage(avatarUrl)

        (activity as? MainActivity)?.setHudAvatar(avatarUrl)
    }

    // region KeyInputOverride
    override fun dispatchKeyEvent(target: View?, input: KeyInput): KeyAction =
        if (!rootView.isAncestorOf(target)) {
            // The outer branch handles focus arriving from outside this fragment's view. Up in
            // portrait and Left in landscape enter at the grid or the header, and any other key
            // lands on the avatar. The inner branch routes moves between the fragment's own views.
            when {
                // 1. Up Portrait: last visible cosmetic, else Log in / Avatar
                input == KeyInput.Up && isPortrait -> when {
                    // childCount counts attached item views. An empty grid sends focus to Log in
                    // when it is visible, else to the avatar.
                    cosmeticRecyclerView.childCount == 0 -> when {
                        logInButton.isVisible -> KeyAction.RequestFocus(logInButton)
                        else -> KeyAction.RequestFocus(staticAvatarView)
                    }
                    else -> KeyAction.RequestFocus(
                        cosmeticRecyclerView.findGridLastCompletelyVisibleItem() ?: staticAvatarView
                    )
                }

                // 2. Left Landscape: last cosmetic of the first row, else Log in / Avatar
                input == KeyInput.Left && isLandscape -> when {
                    // Example: with a row span of 3 and 7 attached children, the third child
                    // (index 2) is chosen. With only 2 children, index 1, the last one, is chosen.
                    cosmeticRecyclerView.childCount == 0 -> when {
                        logInButton.isVisible -> KeyAction.RequestFocus(logInButton)
                        else -> KeyAction.RequestFocus(staticAvatarView)
                    }
                    else -> KeyAction.RequestFocus(
                        cosmeticRecyclerView
                            .children
                            .elementAt(
                                (cosmeticRecyclerView
                                    .takeIf { it.childCount > cosmeticListRowSpan }
                                    ?.let { cosmeticListRowSpan }
                                    ?: cosmeticRecyclerView.childCount).dec()
                            )
                    )
                }

                // Default behaviour: Avatar
                else -> KeyAction.RequestFocus(staticAvatarView)
            }
        } else {
            when {
                // From settings, Down is left to the system, Right reaches the avatar only in
                // landscape, and other keys keep focus in place.
                target == settingsButton -> when {
                    input == KeyInput.Down -> KeyAction.System()

                    input == KeyInput.Right && isLandscape -> KeyAction.RequestFocus(staticAvatarView)

                    else -> KeyAction.Ignore()
                }

                target == staticAvatarView -> when {
                    input == KeyInput.Up -> KeyAction.RequestFocus(settingsButton)

                    // 1. Left Portrait RTL: Avatar -> Settings
                    input == KeyInput.Left && isPortrait && isLocaleRTL() ->
                        KeyAction.RequestFocus(settingsButton)

                    // 2. Left Landscape: Avatar -> Settings
                    input == KeyInput.Left && isLandscape -> KeyAction.RequestFocus(settingsButton)

                    // 3. Right Portrait LTR: Avatar -> Settings
                    input == KeyInput.Right && isPortrait && !isLocaleRTL() ->
                        KeyAction.RequestFocus(settingsButton)

                    // 4. Right Landscape: Avatar -> Log in / Cosmetic
                    input == KeyInput.Right && isLandscape -> when {
                        // A visible login button comes first. With no attached cosmetics focus
                        // goes to the parent, otherwise to the grid itself.
                        logInButton.isVisible -> KeyAction.RequestFocus(logInButton)
                        cosmeticRecyclerView.childCount == 0 -> KeyAction.Parent()
                        else -> KeyAction.RequestFocus(cosmeticRecyclerView)
                    }

                    // 5. Down Portrait: Avatar -> Log in / Cosmetic
                    input == KeyInput.Down && isPortrait -> when {
                        logInButton.isVisible -> KeyAction.RequestFocus(logInButton)
                        cosmeticRecyclerView.childCount == 0 -> KeyAction.Parent()
                        else -> KeyAction.RequestFocus(cosmeticRecyclerView)
                    }

                    else -> KeyAction.Ignore()
                }

                target == logInButton -> when {
                    // 1. Up Portrait: Log in -> Avatar
                    input == KeyInput.Up && isPortrait ->
                        KeyAction.RequestFocus(staticAvatarView)

                    // 2. Down Portrait: Log in -> Parent
                    input == KeyInput.Down && isPortrait -> KeyAction.Parent()

                    // 3. Left Landscape: Log in -> Avatar
                    input == KeyInput.Left && isLandscape ->
                        KeyAction.RequestFocus(staticAvatarView)

                    // 4. Right Landscape: Log in -> Parent
                    input == KeyInput.Right && isLandscape -> KeyAction.Parent()

                    else -> KeyAction.Ignore()
                }

                // Matches only direct item views of the grid. Edge checks decide whether focus
                // leaves the grid. Moves inside it, and every Up press, are left to the system.
                target?.parent == cosmeticRecyclerView -> when (input) {
                    KeyInput.Left -> when {
                        cosmeticRecyclerView.isChildOnLeftMostCol(target) -> when {
                            // Left Portrait: stay
                            isPortrait -> KeyAction.Ignore()
                            // Left Landscape: Cosmetic -> Avatar
                            else -> KeyAction.RequestFocus(staticAvatarView)
                        }
                        else -> KeyAction.System()
                    }

                    KeyInput.Right -> when {
                        cosmeticRecyclerView.isChildOnRightMostCol(target) -> when {
                            // Right Landscape: Cosmetic -> Parent
                            isLandscape -> KeyAction.Parent()
                            // Right Portrait: stay
                            else -> KeyAction.Ignore()
                        }
                        else -> KeyAction.System()
                    }
                    KeyInput.Down -> when {
                        cosmeticRecyclerView.isLastGridRow(target) -> when {
                            // Down Portrait: Cosmetic -> Parent
                            isPortrait -> KeyAction.Parent()

                            // Down Landscape: stay
                            else -> KeyAction.Ignore()
                        }
                        else -> KeyAction.System()
                    }
                    else -> KeyAction.System()
                }

                else -> super.dispatchKeyEvent(target, input)
            }
        }

    // endregion

    override fun onAvailableCosmeticClicked(cosmetic: Cosmetic) {
        // Preview and claim dialog come first, then the item's badge is cleared. The tap event is
        // picked by claim type, and cosmetics without a slug id send none.
        onAvailableCosmeticSelected(cosmetic)
        viewModel.clearBadge(cosmetic)
        cosmetic.meta.slugId?.let { slugId ->
            val claimType = cosmetic.claimType
            when (claimType) {
                CosmeticClaimType.Purchasable -> analyticsManager.eventActionCosmeticPurchasableTap(slugId)
                CosmeticClaimType.RewardedVideo -> analyticsManager.eventActionCosmeticRewardedVideoTap(slugId)
                CosmeticClaimType.Free -> analyticsManager.eventActionCosmeticFreeTap(slugId)
                CosmeticClaimType.Redeemable -> analyticsManager.eventActionCosmeticRedeemableTap(slugId)
                else -> {}
            }
        }
    }

    override fun onOwnedCosmeticClicked(cosmetic: Cosmetic) {
        // The selection is handed to the view model. Analytics record the tap and, for a frame or
        // level decor, the chosen slug.
        viewModel.onOwnedCosmeticClicked(cosmetic)
        cosmetic.meta.slugId?.let { slugId ->
            analyticsManager.eventActionCosmeticOwnedTap(slugId)
            when (cosmetic.cosmeticType) {
                CosmeticType.AvatarFrame -> {
                    analyticsManager.setSelectedAvatarFrame(slugId)
                }
                CosmeticType.LevelDecor -> {
                    analyticsManager.setSelectedAvatarLevelDeco(slugId)
                }
                else -> {}
            }
        }

        // Move focus back to the clicked item after a delay
        mainThreadHandler.postDelayed({
            // After 500 ms the cosmetic is looked up by id in the adapter's list. An item with no
            // attached view holder, such as one scrolled off screen, does not get focus.
            getCosmeticAdapter().cosmeticItemList.indexOfFirst { it.cosmetic?.id == cosmetic.id }.let {
                cosmeticRecyclerView.findViewHolderForAdapterPosition(it)?.itemView?.requestFocus()
            }
        }, 500)
    }

    /**
     * Cancel and dismiss perform the same steps: NORMAL display mode, no preview object, and a
     * fresh request for the saved selection.
     */
    fun onClaimDialogCancel() {
        getCosmeticAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        onPreviewCancel()
    }

    fun onClaimDialogDismiss() {
        getCosmeticAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        onPreviewCancel()
    }

    /**
     * The claimed item is updated in place. onPreviewStopped then reloads the selection and
     * scrolls to the top.
     */
    fun onClaimSuccess(cosmetic: Cosmetic) {
        getCosmeticAdapter().updateHomeItem(cosmetic)
        getCosmeticAdapter().updateDisplayMode(DisplayMode.NORMAL)
        setPreviewCosmeticObject(null)
        onPreviewStopped()
    }
}
