package com.daltanor.cortex.ui.library

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.SourceType as ScreenLocation
import app.analytics.ScreenKind as ViewLocation
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.managers.CortexTrackerManager
import com.daltanor.cortex.managers.badge.VFXBadgeManager
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.GenShareImageRequest
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.models.ui.SocialSharingLink
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.dna.orb.view.avatar.StaticAvatarView
import app.launch.LaunchRequest
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import app.zenledor.OverlayPriority
import com.daltanor.cortex.ui.library.applist.AppListActivity
import com.daltanor.cortex.ui.library.posterlist.GalleryListActivity
import com.daltanor.cortex.ui.library.seldarel.SeldaRelToggleType
import com.daltanor.cortex.ui.library.seldarel.SeldaRelViewModel
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.FavoritesRemoveDialog
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.TabNavSupported
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.RecyclerView2
import com.daltanor.cortex.widget.SocialSharingView
import com.daltanor.cortex.widget.WrapGridLayoutManager
import io.reactivex.Completable
import io.reactivex.internal.functions.Functions
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * The library (Play) tab: the top row of recent or most played games, the analyzer chart with the
 * gaming mode switch, and the grid of installed games of the selected category.
 */
class LibraryFragment : BaseFragment(), LibraryAdapterListener, KeyInputOverride, TabNavSupported {

    companion object {
        const val TAG = "LibraryFragment"

        /** Same request code and extra LibraryFilterFragment uses to open the app list. */
        private const val REQUEST_EDIT_APP_LIST = 314

        @JvmStatic
        fun create() = LibraryFragment()
    }

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * A layout manager serves one RecyclerView; the injector hands each fragment its own.
     */
    @Inject
    lateinit var layoutManager: WrapGridLayoutManager

    @Inject
    lateinit var vfxBadgeManager: VFXBadgeManager

    @Inject
    lateinit var cortexTrackerManager: CortexTrackerManager

    @Inject
    lateinit var preferences: CortexPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    val libraryViewModel: LibraryViewModel by viewModels { viewModelFactory }
    private val seldaRelViewModel: SeldaRelViewModel by viewModels { viewModelFactory }
    private val gameLauncherViewModel: GameLauncherViewModel by viewModels { viewModelFactory }

    private lateinit var rootView: View

    private val recyclerView: RecyclerView2 get() = rootView.findViewById(R.id.rv_library)
    private val blurBackground: BlurEffectView get() = rootView.findViewById(R.id.blur_view)

    /**
     * Off-screen holder where the share image is laid out and drawn.
     */
    private val socialSharingContainer: ViewGroup
        get() = rootView.findViewById(R.id.layout_social_sharing_container)

    lateinit var libraryAdapter: LibraryAdapter
        private set

    private var pinchListener: ItemTouchPinchListener? = null

    /**
     * The game whose posters the gallery opens once storage access is granted.
     */
    private var pendingGalleryPackageName: String? = null

    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val packageName = pendingGalleryPackageName
            pendingGalleryPackageName = null
            if (granted && packageName != null) {
                launchGalleryActivity(packageName, packageName)
            } else {
                Timber.w("requestStoragePermission: not granted for $packageName")
            }
        }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach so the view model factory is set before any view model
        // is read.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_library, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.addObserver(libraryViewModel)
        initRecyclerView()
        updateBackBlurView()

        libraryViewModel.libraryContentLiveData.observe(viewLifecycleOwner, Observer {
            libraryAdapter.updateGameList(it.gamesList, it.selectedGameCategory, it.gameListBadges)
            updateTopItems()
        })
        libraryViewModel.gameStatsContentLiveData.observe(viewLifecycleOwner, ObserveStateObserver(this))
        libraryViewModel.socialSharingMetaLiveData.observe(viewLifecycleOwner, Observer {
            libraryAdapter.updateSocialSharingView(it)
        })
        libraryViewModel.newVFXCountBadgeLiveData.observe(viewLifecycleOwner, Observer {
            libraryAdapter.updateNewVFXBadge(it)
        })
        libraryViewModel.genShareImageRequest.observe(viewLifecycleOwner, Observer {
            (it as? GenShareImageRequest.GameStatsImageRequest)?.let { request -> generateShareImage(request) }
        })
        libraryViewModel.socialSharingLinkLiveData.observe(viewLifecycleOwner, Observer {
            onSocialSharingLinkChanged(it)
        })
        seldaRelViewModel.getSeldaRelViewData().observe(viewLifecycleOwner, Observer {
            libraryAdapter.updateSeldaRelViewData(it)
            libraryAdapter.updateSeldaRelOn(it.isSeldaRelOn)
        })
        // The launcher's launches go to MainActivity, as Discover forwards them.
        gameLauncherViewModel.navigationEvents.observe(viewLifecycleOwner, Observer {
            if (it is LaunchRequest) {
                (activity as? MainActivity)?.handleNavigation(it)
            }
        })
    }

    override fun onDestroyView() {
        pinchListener?.let { recyclerView.removeOnItemTouchListener(it) }
        pinchListener = null
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        libraryAdapter = LibraryAdapter(resources, preferences.isSeldaRelOn, this)
        libraryAdapter.setHasStableIds(true)
        layoutManager.spanSizeLookup = GameListSpanSizeLookup(recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(LibraryItemDecoration(requireContext()))
        recyclerView.adapter = libraryAdapter

        // A pinch over the gaming mode row opens its control panel.
        pinchListener = ItemTouchPinchListener(LibraryAdapter.GAMING_MODE_ROW_START_OFFSET, requireContext()) { pinchOpen ->
            if (pinchOpen) {
                analyticsManager.eventActionSeldaRelPinch(true)
                libraryAdapter.attemptExpandSeldaRelSwitch()
            }
        }.also { recyclerView.addOnItemTouchListener(it) }
    }

    /**
     * Tints the blurred background with the colours of the three most played categories; with no
     * stats it goes back to the default palette.
     */
    fun updateBackBlurView(gameStats: GameStats? = null) {
        val context = context ?: return
        if (gameStats == null) {
            blurBackground.setColorPalette(BlurColorPalette.defaultColor)
            return
        }
        val topCategories = gameStats.playedCategories.mapNotNull { GameCategoryDesign.find(it.first) }
        // The third category tints the top shape, the first the right and the second the left.
        val colors = listOf(2, 0, 1).map { index ->
            topCategories.getOrNull(index)?.let { design ->
                String.format("#%06X", 0xFFFFFF and context.getColorCompat(design.chartColorRes))
            }
        }
        blurBackground.setColorPalette(BlurColorPalette(colors[0], colors[1], colors[2]))
    }

    /**
     * Reports the report that was viewed and the stats behind it.
     */
    fun updateChartViewAnalytics(gameStatsContent: GameStatsContent) {
        val gameStats = gameStatsContent.gameStats ?: return
        analyticsManager.setGameStatsSummary(gameStats)
        if (gameStatsContent.selectedGameStatsDateRange == GameStatsDateRange.Month) {
            analyticsManager.setMonthlyTopPlayedGames(gameStats)
        }
        // The first delivery comes before the fragment resumes and is not a report view.
        if (!isResumed) return
        when (gameStatsContent.selectedGameStatsDateRange) {
            GameStatsDateRange.Week -> analyticsManager.eventActionAnalyzerWeekReportViewed()
            GameStatsDateRange.Month -> analyticsManager.eventActionAnalyzerMonthReportViewed()
            GameStatsDateRange.Year -> analyticsManager.eventActionAnalyzerYearReportViewed()
        }
    }

    fun updateTopItems() {
        val rowSpan = resources.getInteger(R.integer.library_top_app_row_span)
        libraryAdapter.updateTopItems(libraryViewModel.libraryViewMode, libraryViewModel.getLibraryTopItems(rowSpan))
    }

    /** A game was launched from the main screen: its launch changes the recently played top row. */
    fun onLaunchMetaChanged(meta: GameLaunchMeta) {
        if (view != null) updateTopItems()
    }

    /** Back to the top of the list, where the gaming mode switch is opened to its control panel. */
    fun resetScrollPosition() {
        if (view != null) {
            recyclerView.scrollToPosition(0)
            recyclerView.post { libraryAdapter.attemptExpandSeldaRelSwitch() }
        }
    }

    // region LibraryAdapterListener

    override fun onShareButtonClicked() {
        libraryViewModel.onShareButtonClicked()
    }

    override fun onManageGamesClicked() {
        analyticsManager.eventActionAddGamesPressed()
        val intent = Intent(requireContext(), AppListActivity::class.java).apply {
            putExtra("APP_LIST_FROM_TAG", 1)
        }
        startActivityForResult(intent, REQUEST_EDIT_APP_LIST)
    }

    override fun onSelectedGameStatsDateRangeChanged(gameStatsDateRange: GameStatsDateRange) {
        libraryViewModel.setGameStatsDateRange(gameStatsDateRange)
    }

    override fun onGameStatsDateRangeClicked(gameStatsDateRange: GameStatsDateRange) {
        libraryViewModel.onGameStatsDateRangeClicked(gameStatsDateRange)
    }

    override fun onLibraryViewModeChanged(libraryViewMode: LibraryViewMode) {
        libraryViewModel.setLibraryViewMode(libraryViewMode)
    }

    /**
     * Scrolls the list along with the opening panel so the panel stays in view.
     */
    override fun onControlPanelLayoutChange(expanded: Boolean, height: Int, duration: Long) {
        if (expanded) {
            recyclerView.smoothScrollBy(0, height, null, duration.toInt())
        }
    }

    /**
     * Switch states: 0 off, 1 on, 2 on with the control panel open. Only a change between off
     * and on turns gaming mode on or off.
     */
    override fun onSeldaRelSwitchChanged(oldState: Int, newState: Int) {
        val wasOn = oldState == SeldaRelSwitchKt.ON || oldState == SeldaRelSwitchKt.FULL
        val isOn = newState == SeldaRelSwitchKt.ON || newState == SeldaRelSwitchKt.FULL
        if (oldState == SeldaRelSwitchKt.NONE || wasOn == isOn) return
        analyticsManager.eventActionSeldaRelToggleTap(isOn)
        seldaRelViewModel.setSeldaRelOn(isOn)
        cortexTrackerManager.maybeStartServiceForSeldaRel(requireContext())
    }

    /**
     * No new pinch is taken while the switch animates.
     */
    override fun onSeldaRelAnimationStart() {
        pinchListener?.setEnabled(false)
    }

    override fun onSeldaRelAnimationEnd() {
        pinchListener?.setEnabled(true)
    }

    override fun onSeldaRelSwitchClickedWhileDisabled() {
        libraryViewModel.onSeldaRelSwitchClickedWhileDisabled()
    }

    override fun onBrowseGamesClicked() {
        (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
    }

    override fun onLibraryTopAppClicked(libraryViewMode: LibraryViewMode, libraryTopApp: LibraryTopApp) {
        libraryViewModel.onLibraryTopAppClicked(libraryViewMode, libraryTopApp)
        val viewLocation = when (libraryViewMode) {
            LibraryViewMode.Recent -> ViewLocation.Recents
            LibraryViewMode.TopPlayed -> ViewLocation.TopPlayed
            LibraryViewMode.Favorite -> ViewLocation.Favorites
        }
        gameLauncherViewModel.playInstalledGame(
            GameLaunchMeta(libraryTopApp.packageName, libraryTopApp.gameCategory, ScreenLocation.Library, viewLocation)
        )
    }

    override fun onLibraryGameClicked(packageApp: PackageApp) {
        libraryViewModel.onLibraryGameClicked(packageApp)
        gameLauncherViewModel.playInstalledGame(
            GameLaunchMeta(packageApp.packageName, packageApp.gameCategory, ScreenLocation.Library, ViewLocation.FilteredList)
        )
    }

    override fun onCategoryDetailClicked(gameCategory: GameCategory) {
        (activity as? MainActivity)?.showCategoryDetail(gameCategory)
    }

    override fun onOOBECardClicked(oobeCard: OOBECard) {
        libraryViewModel.onOOBECardClicked(oobeCard)
        val activity = activity ?: return
        val intent = Intent(activity, OOBEActivity::class.java).apply {
            putExtra(OOBEActivity.OOBE_ID_EXTRA, oobeCard.id)
        }
        activity.startActivity(intent)
    }

    override fun onGameCategoryClicked(gameCategory: GameCategory, playedStats: PlayedStats?, appStats: AppStats) {
        analyticsManager.eventActionChartBarClicked(
            gameCategory,
            (playedStats?.percentage ?: 0f).roundToInt(),
            appStats.percentage.roundToInt()
        )
    }

    override fun showSeldaRelFragment() {
        (activity as? MainActivity)?.showSeldaRelFragment()
    }

    override fun launchGalleryActivity(packageName: String, appName: String) {
        val context = context ?: return
        Timber.v("launchGalleryActivity: $appName ($packageName)")
        Completable.fromAction { startActivity(GalleryListActivity.getLaunchIntent(context, packageName)) }
            .subscribe(Functions.EMPTY_ACTION, LaunchGalleryErrorLogger)
    }

    /**
     * Each toggle asks for the opposite of its current state and returns what the setter
     * reports, as SeldaRelFragment does.
     */
    override fun onSeldaRelToggleClicked(toggleType: SeldaRelToggleType, enabled: Boolean): Boolean {
        return when (toggleType) {
            SeldaRelToggleType.DND -> seldaRelViewModel.setDndEnabled(!enabled)
            SeldaRelToggleType.Bluetooth -> seldaRelViewModel.setBluetoothEnabled(!enabled)
            SeldaRelToggleType.Brightness -> seldaRelViewModel.setBrightnessEnabled(!enabled)
            SeldaRelToggleType.FPS -> seldaRelViewModel.setFpsEnabled(!enabled)
            SeldaRelToggleType.VFX -> seldaRelViewModel.setVfxEnabled(!enabled)
            SeldaRelToggleType.VibrateOnTap -> seldaRelViewModel.setVibrateOnTouchEnabled(!enabled)
            SeldaRelToggleType.Vibration -> seldaRelViewModel.setVibrateOnEnabled(!enabled)
        }
    }

    override fun launchLibraryFilter() {
        (activity as? MainActivity)?.showLibraryFilter()
    }

    override fun requestStoragePermission(packageName: String) {
        pendingGalleryPackageName = packageName
        storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Asks before a favourite is removed; MainActivity removes it on the dialog's remove action. */
    override fun onFavoriteRemoveClicked(packageName: String) {
        (activity as? MainActivity)?.showDialogFragment(
            FavoritesRemoveDialog.newInstance(packageName), FavoritesRemoveDialog.TAG, OverlayPriority.Default
        )
    }

    // endregion

    // region social sharing

    /**
     * Loads the user's avatar and cosmetics into an avatar view, then draws the share image.
     */
    private fun generateShareImage(request: GenShareImageRequest.GameStatsImageRequest) {
        val context = context ?: return
        socialSharingContainer.removeAllViews()
        val avatarView = StaticAvatarView(context)
        socialSharingContainer.addView(avatarView)
        avatarView.loadProfileAndOverlays(
            request.user.avatarUrl,
            request.selectedCosmetic?.fullAssetUrlImageOverlays,
            object : CortexImageListener {
                override fun onSuccess() {
                    startAvatarShare(avatarView, request.gameStats, request.analyzerMode, AVATAR_DRAW_DELAY_MS)
                }

                // The share goes ahead without the avatar images.
                override fun onError(error: Throwable) {
                    debugToast(error?.message ?: "Load profile/frame error")
                    startAvatarShare(avatarView, request.gameStats, request.analyzerMode, 0L)
                }
            }
        )
    }

    /**
     * Lays out the share card, lets ShareImageLayoutListener draw it on its first layout, and
     * after delayMs hands the drawing to the view model to get a link for it.
     */
    private fun startAvatarShare(
        avatarView: StaticAvatarView,
        gameStats: GameStats,
        analyzerMode: com.daltanor.cortex.models.ui.AnalyzerMode,
        delayMs: Long
    ) {
        val context = context ?: return
        val socialSharingBitmap = Ref.ObjectRef<Bitmap>()
        val contentView = SocialSharingView(context)
        socialSharingContainer.addView(contentView)
        avatarView.addOnLayoutChangeListener(
            ShareImageLayoutListener(socialSharingBitmap, contentView, avatarView, gameStats, analyzerMode)
        )
        avatarView.requestLayout()
        socialSharingContainer.postDelayed({
            libraryViewModel.createSocialSharingLink(
                socialSharingBitmap.element,
                analyzerMode,
                getString(R.string.social_sharing_title),
                getString(R.string.social_sharing_description)
            )
            socialSharingContainer.removeAllViews()
        }, delayMs)
    }

    private fun onSocialSharingLinkChanged(resource: Resource<SocialSharingLink>) {
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                val link = resource.data ?: return
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, link.url)
                }
                startActivity(Intent.createChooser(shareIntent, getString(R.string.social_sharing_title)))
                libraryViewModel.onSocialSharingLinkConsumed(link)
            }
            Resource.Status.ERROR -> {
                resource.message?.let { toast(it) }
                libraryViewModel.onSocialSharingLinkError(resource.message)
            }
            else -> Unit
        }
    }

    // endregion

    // region key input

    /**
     * Key input from outside enters at the first focusable row. Inside, the row holding focus
     * decides first; when it passes the key up, Up and Down move to the previous or next row that
     * handles keys itself, and Left and Right go to the parent.
     */
    override fun dispatchKeyEvent(view: View?, keyInput: KeyInput): KeyAction {
        if (!recyclerView.isAncestorOf(view)) {
            return recyclerView.children.mapNotNull(FirstFocusableChildFinder).firstOrNull()
                ?.let { KeyAction.RequestFocus(it) }
                ?: KeyAction.System()
        }
        val row = view?.let { recyclerView.findContainingItemView(it) } ?: return KeyAction.System()
        val rowAction = (row as? KeyInputOverride)?.dispatchKeyEvent(view, keyInput)
        if (rowAction != null && rowAction !is KeyAction.Parent) {
            return rowAction
        }
        val rows = recyclerView.children.toList()
        val index = rows.indexOf(row)
        return when (keyInput) {
            KeyInput.Down -> rows.drop(index + 1).asSequence().mapNotNull(NextVerticalViewFilter1).firstOrNull()
                ?.let { (it as KeyInputOverride).dispatchKeyEvent(view, keyInput) }
                ?: KeyAction.System()
            KeyInput.Up -> rows.take(index).asReversed().asSequence().mapNotNull(NextVerticalViewFilter2).firstOrNull()
                ?.let { (it as KeyInputOverride).dispatchKeyEvent(view, keyInput) }
                ?: KeyAction.System()
            else -> rowAction ?: KeyAction.System()
        }
    }

    override fun onFocusChanged(oldFocus: View?, newFocus: View?) = Unit

    // endregion

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Games added or removed in the app list show up after a refresh.
        if (requestCode == REQUEST_EDIT_APP_LIST) {
            libraryViewModel.refresh()
        }
    }
}

/** Time given to the loaded avatar images to be drawn before the share card is captured. */
private const val AVATAR_DRAW_DELAY_MS = 500L
