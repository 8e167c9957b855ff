package com.daltanor.cortex.ui.library

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.dialog2.SingleLiveEvent
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.db.EventModel
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.badge.GameListBadgeManager
import com.daltanor.cortex.managers.badge.VFXBadgeManager
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.GenShareImageRequest
import com.daltanor.cortex.models.ui.LibraryContent
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.models.ui.SocialSharingLink
import com.daltanor.cortex.repositories.GameStatsRepository
import com.daltanor.cortex.repositories.LibraryRepository
import com.daltanor.cortex.repositories.PackageAppRepository
import com.daltanor.cortex.repositories.SocialSharingRepository
import com.daltanor.cortex.ui.base.BaseViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * State of the library tab: the game list and top row from LibraryRepository, the analyzer chart
 * from GameStatsRepository and the share flow from SocialSharingRepository. Every repository
 * stream is mirrored into LiveData for the fragment.
 */
class LibraryViewModel(
    private val analyticsManager: AnalyticsManager,
    private val appManager: AppManager,
    private val gameListBadgeManager: GameListBadgeManager,
    private val libraryRepository: LibraryRepository,
    private val vfxBadgeManager: VFXBadgeManager,
    private val gameStatsRepository: GameStatsRepository,
    private val socialSharingRepository: SocialSharingRepository,
    private val packageAppRepository: PackageAppRepository,
    private val eventModel: EventModel
) : BaseViewModel() {

    private val disposable = CompositeDisposable()

    val libraryContentLiveData = MutableLiveData<LibraryContent>()
    val gameStatsContentLiveData = MutableLiveData<Resource<GameStatsContent>>()
    val socialSharingMetaLiveData = MutableLiveData<SocialSharingMeta>()
    val newVFXCountBadgeLiveData = MutableLiveData<NewVFXCountBadge>()
    val socialSharingLinkLiveData = MutableLiveData<Resource<SocialSharingLink>>()

    /**
     * One share request per tap; a game stats request asks the fragment to draw the share image.
     */
    val genShareImageRequest = SingleLiveEvent<GenShareImageRequest>()

    init {
        libraryRepository.libraryContent
            .subscribe({ libraryContentLiveData.postValue(it) }, Timber::w)
            .addTo(disposable)
        gameStatsRepository.gameStatsContentSubject
            .subscribe({ gameStatsContentLiveData.postValue(it) }, Timber::w)
            .addTo(disposable)
        gameStatsRepository.socialSharingMetaSubject
            .subscribe({ socialSharingMetaLiveData.postValue(it) }, Timber::w)
            .addTo(disposable)
        vfxBadgeManager.newVFXCountBadge
            .subscribe({ newVFXCountBadgeLiveData.postValue(it) }, Timber::w)
            .addTo(disposable)
        socialSharingRepository.socialSharingLinkSubject
            .subscribe({ socialSharingLinkLiveData.postValue(it) }, Timber::w)
            .addTo(disposable)
        // The stats are asked for again when the installed games or the app usage change, as the analyzer's own
        // view model does, once a query still loading has ended (the repository drops a refresh asked for meanwhile),
        // off the result's thread.
        Observable.merge(packageAppRepository.observeInstalledGames, eventModel.observeAppUsageEventUpdated.toObservable())
            .switchMapSingle { gameStatsRepository.gameStatsContentSubject.filter { it.status != Resource.Status.LOADING }.firstOrError() }
            .observeOn(Schedulers.io())
            .subscribe({ gameStatsRepository.refresh() }, Timber::w)
            .addTo(disposable)
    }

    val libraryViewMode: LibraryViewMode
        get() = libraryRepository.getLibraryViewMode()

    val selectedGameStatsDateRange: GameStatsDateRange
        get() = gameStatsRepository.selectedGameStatsDateRange

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refresh()
    }

    fun refresh() {
        libraryRepository.refresh()
        gameStatsRepository.refresh()
    }

    /**
     * The top row: the OOBE card first when there is one, then the recent games or the most
     * played games of the current stats, filled up with placeholders to rowSpan items.
     */
    fun getLibraryTopItems(rowSpan: Int): List<LibraryTopItem> {
        val content = libraryContentLiveData.value ?: LibraryContent()
        val games: List<LibraryTopItem> = when (content.libraryViewMode) {
            LibraryViewMode.TopPlayed -> {
                val topGames = gameStatsContentLiveData.value?.data?.gameStats?.topGames ?: emptyList()
                LibraryTopApp.getTopPlayedList(topGames, rowSpan)
            }
            LibraryViewMode.Favorite -> libraryRepository.getFavorites().take(rowSpan).map { LibraryTopApp(it) }
            else -> content.recents.take(rowSpan).map { LibraryTopApp(it) }
        }
        val items = mutableListOf<LibraryTopItem>()
        content.OOBECard?.let { items.add(it) }
        items.addAll(games)
        while (items.size < rowSpan) {
            items.add(LibraryTopApp.createEmptyPlaceholder())
        }
        return items
    }

    fun setFavorite(packageName: String, favorite: Boolean) {
        libraryRepository.setFavorite(packageName, favorite)
    }

    fun setLibraryViewMode(libraryViewMode: LibraryViewMode) {
        when (libraryViewMode) {
            LibraryViewMode.Recent -> analyticsManager.eventActionPosterModeRecentsSelected()
            LibraryViewMode.TopPlayed -> analyticsManager.eventActionPosterModeTopPlayedSelected()
            LibraryViewMode.Favorite -> analyticsManager.eventActionPosterModeFavoritesSelected()
        }
        libraryRepository.setLibraryViewMode(libraryViewMode)
    }

    fun setSelectedGameCategory(gameCategory: GameCategory?) {
        libraryRepository.setSelectedGameCategory(gameCategory)
    }

    fun setGameStatsDateRange(dateRange: GameStatsDateRange) {
        gameStatsRepository.setGameStatsDateRange(dateRange)
    }

    fun onGameStatsDateRangeClicked(dateRange: GameStatsDateRange) {
        when (dateRange) {
            GameStatsDateRange.Week -> analyticsManager.eventActionAnalyzerWeekPressed()
            GameStatsDateRange.Month -> analyticsManager.eventActionAnalyzerMonthPressed()
            GameStatsDateRange.Year -> analyticsManager.eventActionAnalyzerYearPressed()
        }
    }

    fun onUserEnableUsageAccessPermission() {
        analyticsManager.eventActionAnalyzerEnabled()
        appManager.sendPermissionRequest(PermissionType.USAGE_ACCESS_ANALYZER)
    }

    /**
     * Gaming mode cannot start without usage access, so a tap on the disabled switch asks for it.
     */
    fun onSeldaRelSwitchClickedWhileDisabled() {
        appManager.sendPermissionRequest(PermissionType.USAGE_ACCESS_GAMING_MODE)
    }

    fun onLibraryGameClicked(app: PackageApp) {
        analyticsManager.eventGameLaunchedLibraryList(app.packageName)
        gameListBadgeManager.recordGameClicked(app.packageName, app.packageLabel)
        libraryRepository.addRecent(app.packageName)
    }

    fun onLibraryTopAppClicked(libraryViewMode: LibraryViewMode, app: LibraryTopApp) {
        when (libraryViewMode) {
            LibraryViewMode.Recent -> analyticsManager.eventGameLaunchedRecents(app.packageName)
            LibraryViewMode.TopPlayed -> analyticsManager.eventGameLaunchedTopPlayed(app.packageName)
            LibraryViewMode.Favorite -> analyticsManager.eventGameLaunchedFavorites(app.packageName)
        }
        libraryRepository.addRecent(app.packageName)
    }

    fun onOOBECardClicked(oobeCard: OOBECard) {
        analyticsManager.eventActionAnalyzerOOBECardClicked()
        libraryRepository.setViewTimestamp(oobeCard)
    }

    /**
     * Asks the repository what to share: an image of the game stats when there are any
     * and usage access is granted, otherwise the default link.
     */
    fun onShareButtonClicked() {
        // A Play tab just opened by a share link may still be loading its stats: the share waits for them.
        gameStatsRepository.gameStatsContentSubject.filter { it.status != Resource.Status.LOADING }.firstOrError()
            .flatMap { socialSharingRepository.createGenShareImageRequest(it.data?.gameStats) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ request ->
                when (request) {
                    is GenShareImageRequest.GameStatsImageRequest -> genShareImageRequest.value = request
                    is GenShareImageRequest.DefaultImageRequest -> socialSharingRepository.onNoImageGenerated()
                }
            }, Timber::w)
            .addTo(disposable)
    }

    fun createSocialSharingLink(
        shareImage: Bitmap?,
        analyzerMode: AnalyzerMode?,
        socialSharingTitle: String,
        socialSharingDescription: String
    ) {
        socialSharingRepository.createSocialSharingLink(shareImage, analyzerMode, socialSharingTitle, socialSharingDescription)
    }

    /**
     * Called once the share sheet was opened, so the link is not offered again and the share
     * icon's show count goes up.
     */
    fun onSocialSharingLinkConsumed(link: SocialSharingLink) {
        analyticsManager.eventActionAnalyzerSocialSharingPressed(link.content)
        gameStatsRepository.incrementSocialSharingShowCount()
        socialSharingRepository.clearSharingLink()
    }

    fun onSocialSharingLinkError(message: String?) {
        analyticsManager.eventActionAnalyzerSocialSharingError(message)
        socialSharingRepository.clearSharingLink()
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }
}
