/*
 * Builds the Discover screen content and publishes it as a Resource through one BehaviorSubject
 * that every screen update goes through. fetchFeaturedContent waits for login verification, reads
 * installed apps, registers them, fetches the published layout and zips it with OOBE cards, a
 * media asset table, display ads and ticker items; buildContent then turns the rows into sections,
 * ticker and ad banners. Streams subscribed in init refetch on login, remote config, package, VPN
 * and connectivity changes, or patch the current content in place through replaceTiles and section
 * replacement. A fetchInProgress flag prevents overlapping fetches, and locally recorded reward
 * claims are merged into the ticker on each build. Tile taps are resolved into InternalActionType
 * values and recorded as pending installs and analytics events.
 */
package achievement

import ads.CortexUserManager
import com.daltanor.cortex.managers.DisplayAdSource as DisplayAdProvider
import ads.ErrorMessageMapper
import ads.EventBus
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import ads.OobeCardRepository
import ads.TapjoyPlacementContent
import ads.TapjoyRewardedVideoManager
import android.content.Context
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.FirstVisitChecker
import app.analytics.trackFeatureTileDownloadOrView
import app.badge.DiscoverBadgeManager
import app.badge.DiscoverBadgeState
import com.daltanor.cortex.configuration.CortexConstants
import app.config.MobileLinkMatcher
import app.config3.AppListRepository
import app.config3.CampaignRepository
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.config3.P2pLogRepository
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import app.config3.WalletRepository
import app.data.PackageStore
import app.data.PendingInstallRepository
import app.di.factory.UserPreferences
import app.util.PermissionUtils
import app.util.TimeUtils
import app.util.emptyCompletable
import app.util.firstMatchOrTimeout
import app.util.firstMatchOrTimeoutCached
import app.util.getTopLevelDomain
import app.util.isPackageInstalled
import app.util.isStoreUrl
import app.util.measureSingle
import app.util.parseUriOrNull
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.InstallMeta
import com.daltanor.cortex.db.models.PendingInstall
import com.daltanor.cortex.db.models.toJson
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.SecurePublishedLayout
import com.daltanor.cortex.models.TapjoySetupStatus
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.leaderboard.TickerItem
import com.daltanor.cortex.models.api.tapjoy.TapjoyCategory
import com.daltanor.cortex.models.api.tapjoy.TapjoyMeta
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.events.PackageEvent
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.firebase.GenericViewConfig
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.ui.AdBannerTile
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverErrorMessage
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTickerItem
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.models.ui.FeedCategory
import com.daltanor.cortex.models.ui.InternalActionType
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.DtStep as P2PStep
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.models.ui.ResourceAction
import com.daltanor.cortex.models.ui.RestrictableTile
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.models.user.CortexUser
import com.tapjoy.Tapjoy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function5
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Implements FirstVisitChecker by handing it the same network manager, preferences, analytics
 * manager and disposables this repository uses; runFirstVisitCheck runs after each successful
 * load.
 */
class DiscoverRepository(
    private val context: Context,
    private val app: CortexApplication,
    private val gson: Gson,
    private val analyticsManager: AnalyticsManager,
    override val userManager: CortexUserManager,
    private val errorMessageManager: ErrorMessageMapper,
    private val networkManager: NetworkManager,
    private val publishedLayoutSource: CampaignRepository,
    private val packageAppModel: PackageStore,
    private val packageAppSource: AppListRepository,
    private val oobeCardManager: OobeCardRepository,
    private val displayAdSource: DisplayAdProvider,
    private val contentfulSource: ContentfulRepository,
    private val walletSource: WalletRepository,
    private val tapjoyManager: TapjoyRewardedVideoManager,
    private val cortexPref: UserPreferences,
    private val discoverBadgeManager: DiscoverBadgeManager,
    private val rewardManager: EventBus,
    private val remoteConfigSource: RemoteConfigSource,
    private val pendingInstallModel: PendingInstallRepository,
    private val p2PLogSource: P2pLogRepository
) : FirstVisitChecker {

    override val networkMonitor: NetworkManager
        get() = networkManager

    override val preferences: UserPreferences
        get() = cortexPref

    /**
     * When true, the next connectivity event is consumed and the flag reset, so that event does
     * not start a fetch. Volatile so a write on one thread is seen by a read on another.
     */
    @Volatile
    private var skipNextFetch = false

    /**
     * Set inside the synchronized block of fetchFeaturedContent and cleared by onContentComplete
     * from the Rx doFinally callbacks; while it is set, further fetch calls return early instead
     * of starting a second request chain.
     */
    @Volatile
    private var fetchInProgress = false

    /**
     * Holds the lastFetchStatus of the previous config emission. Because it starts at -1, the
     * first emission never triggers a fetch, whatever its status; only a later success that
     * follows a stored non-success status does.
     */
    private var remoteConfigVersion = -1

    /**
     * Starts with an empty Resource so new subscribers receive a value at once; every change to
     * the screen content is published as a whole new Resource here.
     */
    private val contentSubject = BehaviorSubject.createDefault(Resource.empty<DiscoverContent>())

    /**
     * PublishSubject, so only subscribers present when pickTapjoyEntries emits receive the chosen
     * time-limited campaign meta; nothing is replayed.
     */
    private val tapjoyMetaSubject = PublishSubject.create<TapjoyMeta>()

    override val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Reward claims recorded by recordTickerClaim, merged into the ticker section by
     * injectTickerItems on each build. Wrapped as synchronized because reward events and content
     * builds touch it from different callbacks. Cleared on logout.
     */
    private val injectedTickerItems: MutableCollection<DiscoverTickerItem> = Collections.synchronizedCollection(mutableListOf())

    override val router: AnalyticsManager
        get() = analyticsManager

    /**
     * Subscriptions start at construction and stay in disposables, so the repository reacts to
     * these events for its whole lifetime.
     */
    init {
        subscribeToStreams()
    }

    /**
     * Resolves the verified user, registers installed games for logged-in users, then fetches the
     * layout. If the current user no longer matches the verified one after the first layout query,
     * a RetryLayoutException makes retry resubscribe the whole chain from getVerifiedCortexUser.
     * Because layoutQueryCount lives outside the chain, it keeps counting across resubscriptions:
     * the first attempt sees 1 and may retry, the second sees 2 and is accepted even if the user
     * changed again. So there is at most one retry.
     */
    private fun getSecurePublishedLayout(packageApps: List<PackageApp>): Single<SecurePublishedLayout> {
        var layoutQueryCount = 0
        // Reassigned from getVerifiedCortexUser on every subscription, including the retry.
        lateinit var verifiedUser: CortexUser
        return userManager.getVerifiedCortexUser()
                .flatMap {
                    verifiedUser = it
                    // Logged-out users skip registration and go straight to the layout query.
                    if (verifiedUser.loginState != LoginState.LOGGED_OUT) {
                        registerInstalledGames(verifiedUser.razerUserUUID.orEmpty(), packageApps)
                    } else {
                        Single.just(true)
                    }
                }
                .flatMap {
                    // defer makes the increment happen once per subscription, that is once per
                    // attempt, rather than once when the chain is assembled.
                    Single.defer {
                        layoutQueryCount++
                        publishedLayoutSource.getSecurePublishedLayout(packageApps)
                    }
                }
                .flatMap {
                    val currentUser = userManager.currentCortexUser

                    if (!verifiedUser.isSameUser(currentUser) && layoutQueryCount <= 1) {
                        Timber.w("User changed during fetch content. Retry will follow soon. $layoutQueryCount")
                        Timber.w("BEFORE: $verifiedUser")
                        Timber.w("AFTER: $currentUser")
                        // Next subscription will retry
                        verifiedUser = currentUser
                        Single.error<SecurePublishedLayout>(RetryLayoutException())
                    } else {
                        Single.just(it)
                    }
                }
                .retry { it is RetryLayoutException }
    }

    /**
     * Skips the network call when the user-and-apps key matches the one stored after the last
     * successful registration, or when there are no apps. The hash check comes first, so an empty
     * list whose key equals the stored one also short-circuits there. A registration error is only
     * logged and then propagates, failing getSecurePublishedLayout and the whole fetch.
     */
    private fun registerInstalledGames(
        razerUserUUID: String,
        packageApps: List<PackageApp>
    ): Single<Boolean> {
        val userInstalledGamesHash = packageApps.cacheKey(razerUserUUID)

        return if (userInstalledGamesHash == cortexPref.lastRegisterUserInstalledGamesHash) {
            Timber.v("registerInstalledGames: Same hash: $userInstalledGamesHash. Skipping register. ")
            Single.just(true)
        } else if (packageApps.isEmpty()) {
            Timber.v("registerInstalledGames: packageApps is empty. Maybe TOS not accepted.")
            Single.just(true)
        } else {
            Timber.v("registerInstalledGames: games count =" + packageApps.size)
            packageAppSource.registerInstalledGames(packageApps)
                    .doOnSuccess {
                        Timber.v("registerInstalledGames: userInstallGamesHash=$userInstalledGamesHash")
                        // Stored only on success, so a failed registration is attempted again on
                        // the next fetch with the same apps.
                        cortexPref.lastRegisterUserInstalledGamesHash = userInstalledGamesHash
                    }
                    .doOnError {
                        Timber.e("registerInstalledGames: ${it.message}")
                    }
        }
    }

    /**
     * Turns each non-null layout row into at most one section appended to sections, and fills
     * campaignMetas as a side output. Errors are handled per row: when onError returns true the
     * row is skipped and the rest still build; when it returns false the error is rethrown and
     * ends the build.
     */
    private fun buildSections(
        sections: MutableList<DiscoverSection>,
        campaignMetas: MutableMap<String, CampaignMeta>,
        layout: LayoutQuery.PublishedLayout?,
        oobeCards: List<OOBECard>?,
        isP2PDenied: Boolean,
        isSquareTileSupported: Boolean,
        onError: (Throwable) -> Boolean
    ) {
        val isEnforceP2PDenialOnAllProviders = CortexConstants.p2pDenialEnforcedAppProviders.size == AppProvider.values().size
        val genericViewConfig = getGenericViewConfig()
        // False when no config is cached in memory or the flag is absent, so OOBE cards then go to
        // the front of HERO sections too.
        val isDefaultOOBEAsRead = genericViewConfig?.isDefaultOOBEAsRead == true
        Timber.v("isP2PDenied = $isP2PDenied isEnforceP2PDenialOnAllProviders = $isEnforceP2PDenialOnAllProviders isSquareTileSupported = $isSquareTileSupported")
        layout?.rows?.filterNotNull().orEmpty()
                .forEach {
                    try {
                        val rowFeed = it.feed
                        // Built with no tiles only to read the section's derived properties, such
                        // as VPN permission, type, display type and analytics key; the real
                        // section is built again below.
                        val section = buildSection(it, listOf())
                        // A denied section keeps its place but shows a single error tile instead
                        // of its feed; only Tapjoy sections pass their title as the message.
                        if (isP2PDenied && !section.isVPNAllowed) {
                            // This section is not VPN allowed, so an error tile is shown instead of the feed.
                            sections.add(buildSection(it,
                                    listOf(
                                            DiscoverErrorMessage(
                                                    section.sectionType,
                                                    errorMessage = if (section.sectionType == SectionType.TAPJOY) {
                                                        section.title
                                                    } else {
                                                        null
                                                    }
                                            )
                                    )
                            ))
                        } else if (!isSquareTileSupported && section.displayType == DisplayType.SquareTile) {
                            // We only exclude the SquareTile section if it's not supported
                        } else {
                            // A row without a feed yields no feed tiles, though OOBE cards may
                            // still fill the section.
                            val tiles = rowFeed?.let { feed ->
                                parseFeedItems(feed, section, onError)
                                        .toMutableList()
                                        .apply {
                                            // Drop campaign tiles whose provider is denied while P2P is denied
                                            removeIf { entry -> isTapjoyCampaignEligible(isP2PDenied, entry) }
                                        }
                            }.orEmpty()
                            // Indexes each campaign meta both by campaign UUID and by package
                            // name. Entries lacking either a meta or an app, such as streams and
                            // Tapjoy cards, are skipped. A later entry with the same key
                            // overwrites an earlier one.
                            tiles.forEach {
                                val campaignMeta = it.campaignMeta
                                val discoverApp = it.discoverApp
                                if (campaignMeta == null || discoverApp == null) return@forEach
                                val campaignId = campaignMeta.campaignUuid
                                if (campaignId != null) {
                                    campaignMetas[campaignId] = campaignMeta
                                }
                                campaignMetas[discoverApp.packageName] = campaignMeta
                            }

                            // OOBE cards are matched to a section by analytics key; a card with no
                            // key is never placed in any section.
                            val oobeCardsFinal = oobeCards?.filter {
                                it.sectionAnalyticsKey != null && it.sectionAnalyticsKey == section.analyticsKey
                            }.orEmpty()

                            // OOBE cards are passed ahead of the feed tiles, and arrangeTiles then
                            // settles the final order.
                            val arrangedSection = buildSection(it, arrangeTiles(
                                    section.sectionType,
                                    isDefaultOOBEAsRead,
                                    oobeCardsFinal + tiles.map { entry -> entry.tile }
                            ))
                            // Sections left with no tiles after filtering and arranging are left
                            // out of the screen.
                            if (arrangedSection.tiles.isNotEmpty()) {
                                sections += arrangedSection
                            }
                        }
                    } catch (e: Throwable) {
                        if (!onError(e)) {
                            throw e
                        }
                    }
                }
    }

    /**
     * Each ad is inserted at index 0, so the ads end up in reverse order above everything. For ads
     * [A, B], B is first, then A, then the ticker and layout sections. This runs after
     * addTickerSection, so the ticker's position was chosen before the banners shifted it.
     */
    private fun addAdBanners(copy: MutableList<DiscoverSection>, displayAds: List<DisplayAd>) {
        displayAds.forEach { ad ->
            copy.add(
                    0,
                    DiscoverSection(
                            displayType = DisplayType.DisplayAdBanner,
                            feedCategory = FeedCategory.Unknown,
                            explicitAnalyticsKey = "fyber_banner_id",
                            title = "",
                            tiles = listOf(AdBannerTile(ad))
                    )
            )
        }
    }

    /**
     * Adds the ticker only when both a media asset table and ticker events exist. The default
     * position is min(size, 1): index 1, just after the first section, or 0 for an empty list.
     * When the table names an analytics key found in the list, the ticker goes at that section's
     * index, directly above it. Example: with 4 sections and the key matching the section at index
     * 3, the ticker is inserted at 3; with no match it stays at 1.
     */
    private fun addTickerSection(copy: MutableList<DiscoverSection>, tickerEvents: List<TickerItem>, mediaAssetTable: MediaAssetTable?) {
        if (mediaAssetTable != null && tickerEvents.isNotEmpty()) {
            var tickerSectionIndex = copy.size.coerceAtMost(1)
            mediaAssetTable.silverTickerSectionAboveAnalyticsKey?.apply {
                val index = copy.indexOfFirst { it.analyticsKey == this }
                if (index != -1) {
                    tickerSectionIndex = index
                }
            }
            // Each item keeps its position in the fetched event list as its index.
            val tickerItems = tickerEvents.mapIndexed { index, t -> DiscoverTickerItem(tickerItem = t, index = index) }

            if (tickerItems.isNotEmpty()) {
                copy.add(
                        tickerSectionIndex, DiscoverSection(
                        displayType = DisplayType.TickerWideBanner,
                        feedCategory = FeedCategory.Unknown,
                        explicitAnalyticsKey = "ticker",
                        title = "Ticker",
                        tiles = tickerItems
                )
                )
            }
        }
    }

    /**
     * The order of steps is fixed: layout sections first, then the ticker positioned among them,
     * then ad banners at the top, and finally injectTickerItems merges local claims into the first
     * section of type TICKER, if there is one. The default onError logs and swallows, so one bad
     * row never fails the whole build.
     */
    private fun buildContent(
        campaignMetas: MutableMap<String, CampaignMeta>,
        layout: LayoutQuery.PublishedLayout?,
        oobeCards: List<OOBECard>?,
        mediaAssetTable: MediaAssetTable?,
        displayAds: List<DisplayAd>,
        tickerEvents: List<TickerItem>,
        isP2PDenied: Boolean,
        isSquareTileSupported: Boolean,
        onError: (Throwable) -> Boolean = { Timber.e(it); true }
    ): DiscoverContent {
        val sections = mutableListOf<DiscoverSection>()
        buildSections(sections, campaignMetas, layout, oobeCards, isP2PDenied, isSquareTileSupported, onError)
        addTickerSection(sections, tickerEvents, mediaAssetTable)
        addAdBanners(sections, displayAds)
        return DiscoverContent(Locale.getDefault(), emptyList(), sections).injectTickerItems()
    }

    /**
     * Wires seven event sources to their handlers. Only the login-state and badge streams have
     * error handlers. distinctUntilChanged keeps a repeated login state from clearing and
     * refetching the content again.
     */
    private fun subscribeToStreams() {
        userManager.loginStateObservable
                .distinctUntilChanged()
                .subscribe({
                    onLoginStateChanged(it)
                }, Timber::w).addTo(disposables)

        remoteConfigSource
                .configSubject
                .subscribe {
                    onRemoteConfigChanged(it)
                }
                .addTo(disposables)

        packageAppModel
                .getEventSubject()
                .filter(::isPackageChangeEvent)
                .subscribe {
                    onPackageEvent(it)
                }
                .addTo(disposables)

        discoverBadgeManager
                .badgesSubject
                .subscribe({
                    applyDiscoverBadges(it)
                }, Timber::w)
                .addTo(disposables)

        rewardManager.rewardEvents
                .subscribe {
                    onRewardEvent(it)
                }
                .addTo(disposables)

        networkManager
                .vpnDetected
                .subscribe {
                    checkVPNForP2PRow(it)
                }
                .addTo(disposables)

        networkManager
                .connectivity()
                .subscribe {
                    onNetworkStatusChange(it)
                }
                .addTo(disposables)
    }

    /**
     * Example: statuses arriving as X then -1, with X anything but -1, trigger one fetch on the
     * second emission. A -1 followed by another -1 triggers none, and so does any first emission.
     */
    private fun onRemoteConfigChanged(remoteConfig: FirebaseRemoteConfig) {
        val fetchStatus = remoteConfig.info.lastFetchStatus
        // Refetch once a fetch succeeds (-1) after a previous status that was not a success
        if (remoteConfigVersion != -1 && fetchStatus == -1) {
            fetchFeaturedContent()
        }
        remoteConfigVersion = fetchStatus
    }

    /**
     * Sorts ascending by minLevelRequired and treats a null level as Int.MAX_VALUE, so tiles
     * without a level sort last. Example: levels 5, null, 2 become 2, 5, null.
     */
    private class MinLevelComparator : Comparator<RestrictableTile> {
        override fun compare(first: RestrictableTile, second: RestrictableTile): Int {
            return (first.minLevelRequired ?: Int.MAX_VALUE).compareTo(second.minLevelRequired ?: Int.MAX_VALUE)
        }
    }

    private fun isPackageChangeEvent(it: PackageEvent) = it is PackageEvent.Added || it is PackageEvent.Removed

    /**
     * Re-emits the current content unchanged, without rebuilding, so subscribers see the package
     * change against the data they already hold. Nothing is emitted when there is no data yet.
     * Only events marked as games then start a fetch, and that fetch keeps the existing data; a
     * null isGame counts as not a game.
     */
    private fun onPackageEvent(event: PackageEvent) {
        Timber.v("observePackageEvent: $event")
        val discoverResource = contentSubject.value
        Timber.v("observePackageEvent: reposting discoverContentSubject value")
        discoverResource?.data?.let {
            getContentSubject().onNext(discoverResource.copy(data = it))
        }

        if (event.isGame == true) {
            Timber.v("observePackageEvent: fetchLayoutContent")
            fetchFeaturedContent(invalidateCache = false)
        }
    }

    /**
     * Clearing first means content of the previous login state is not shown while the new fetch
     * runs. On any state other than LOGGED_IN, stored campaign metas are reset together with the
     * locally injected ticker claims, but only when some metas exist.
     */
    private fun onLoginStateChanged(loginState: LoginState) {
        clearContent()
        fetchFeaturedContent(invalidateCache = true)
        if (loginState != LoginState.LOGGED_IN && !publishedLayoutSource.getAllCampaignMetas().value.isNullOrEmpty()) {
            publishedLayoutSource.resetAll()
            injectedTickerItems.clear()
        }
    }

    private fun clearContent() {
        contentSubject.onNext(Resource.empty())
    }

    /**
     * Rebuilds the first TICKER section. Tiles that carry an expiry are local claims from an
     * earlier build, so they are stripped before the valid claims are inserted again; this keeps
     * them from doubling. Claims that have expired, or whose ticker item already appears among the
     * remaining tiles, are also removed from the shared collection for good. Example: tiles [S1,
     * S2] and claims [I1 valid, I2 expired] give [S1, I1, S2], with I2 dropped. When there is no
     * ticker section, the content is returned as is.
     */
    private fun DiscoverContent.injectTickerItems(): DiscoverContent {
        val currentTickerSection = sectionList.firstOrNull { it.sectionType == SectionType.TICKER } ?: return this
        val updatedTickerSectionTiles: MutableList<DiscoverTile> = currentTickerSection.tiles.toMutableList()
        // Drop ticker items that carry an expiry time; the still valid ones are injected again below
        updatedTickerSectionTiles.removeIf { it is DiscoverTickerItem && it.expiredTime != null }

        // Expired items and items already present in the section are no longer injected
        val staleTickerItems = injectedTickerItems.toMutableList().filter { injectedTickerItem ->
            injectedTickerItem.isExpired || updatedTickerSectionTiles.any {
                it is DiscoverTickerItem && it.tickerItem == injectedTickerItem.tickerItem
            }
        }
        injectedTickerItems.removeAll(staleTickerItems.toSet())
        if (injectedTickerItems.isNotEmpty()) {
            // Insertion at index 1 keeps the first server ticker tile at the front; for a section
            // that had no tiles the claims start at 0.
            val insertIndex = if (currentTickerSection.tiles.isNotEmpty()) 1 else 0
            updatedTickerSectionTiles.addAll(insertIndex, injectedTickerItems)
        }

        val updatedTickerSection = currentTickerSection.copy(tiles = updatedTickerSectionTiles)

        return copy(sectionList = sectionList.toMutableList().apply {
            // Sections are compared with != rather than by identity, so every section equal to the
            // old ticker section is replaced.
            replaceAll { section -> if (currentTickerSection != section) section else updatedTickerSection }
        })
    }

    /**
     * Builds one TileEntry per non-null feed item that has a resource. Items skipped by
     * return@forEach do not advance placement, so placement is the index among kept items. An item
     * with streamMeta becomes a StreamTile and never a DiscoverApp. An item with appMeta becomes a
     * DiscoverApp. An item with neither falls back to a TapjoyCard via TileEntry.tile. Tapjoy
     * sections are then narrowed to one entry or none.
     */
    private fun parseFeedItems(rowFeed: LayoutQuery.Feed, section: DiscoverSection, onError: (Throwable) -> Boolean): List<TileEntry> {
        return mutableListOf<TileEntry>()
                .apply {
                    var placement = 0
                    rowFeed.items.orEmpty().forEach { feedItem ->
                        if (feedItem == null) return@forEach
                        // Items without a resource action use ResourceAction.default, which later
                        // decides whether resolveInternalAction treats the URL as an installable
                        // download.
                        val actionType = feedItem.resourceAction?.let { ResourceAction(it) } ?: ResourceAction.default
                        val category = feedItem.category
                        val resource = feedItem.resource ?: return@forEach
                        val resourceMeta = resource.meta
                        val tapjoyMeta = resourceMeta?.tapjoyMeta?.let { TapjoyMeta(it) }
                        val appMeta = resourceMeta?.appMeta
                        val streamMeta = resourceMeta?.streamMeta
                        val title = resource.title
                        val imgUrl = resource.imgUrl

                        val packageName = appMeta?.packageName.orEmpty()
                        val dtMeta = resourceMeta?.dtMeta
                        // Provider choice: dtMeta wins whatever the URL is. Otherwise a download
                        // URL starting with the Google Play details prefix gives
                        // AppProvider.Google, and anything else, including a missing URL, gives
                        // AppProvider.Custom.
                        val provider = dtMeta?.let { AppProvider.DigitalTurbine }
                                ?: if (appMeta?.downloadUrl?.startsWith("https://play.google.com/store/apps/details") == true) AppProvider.Google else AppProvider.Custom
                        val campaignMeta = resourceMeta?.campaignMeta?.let { CampaignMeta(
                                provider, packageName, it
                        ) }

                        val streamTile = streamMeta?.let {
                            StreamTile(
                                    analyticsKey = it.id.orEmpty(),
                                    title = title.orEmpty(),
                                    imageUrl = imgUrl,
                                    streamer = it.streamerNickname.orEmpty(),
                                    campaignMeta = campaignMeta,
                                    views = it.totalViews ?: 0
                            )
                        }
                        // Stream items never produce an app, even if they also carry app meta.
                        val discoverApp = if (streamMeta != null) null else appMeta?.let {
                            DiscoverApp(
                                    title = title ?: "?",
                                    packageName = packageName,
                                    imageUrl = imgUrl,
                                    dtImpressionUrl = dtMeta?.impressionTrackingURL.sanitizeUrl(),
                                    campaignUuid = campaignMeta?.campaignUuid,
                                    isRestrictedCampaign = campaignMeta?.isRestricted == true,
                                    requiredLevel = campaignMeta?.minLevelRequired,
                                    campaignEndDate = campaignMeta?.endTime,
                                    category = section.featureAppCategory,
                                    requiredAppPackage = packageName,
                                    provider = provider,
                                    url = it.downloadUrl.sanitizeUrl(),
                                    campaignRewardAmount = campaignMeta?.rewardAmount ?: 0,
                                    campaignRewardText = campaignMeta?.bannerText,
                                    isClaimed = campaignMeta?.isClaimed ?: false,
                                    resourceAction = actionType,
                            )
                        }

                        add(
                                TileEntry(
                                        section,
                                        placement,
                                        category,
                                        title,
                                        imgUrl,
                                        discoverApp,
                                        streamTile,
                                        campaignMeta,
                                        tapjoyMeta
                                )
                        )
                        placement++
                    }
                }
                .let {
                    if (section.sectionType == SectionType.TAPJOY) {
                        it.pickTapjoyEntries()
                    } else {
                        it
                    }
                }

    }

    /**
     * Picks the single Tapjoy entry to show.
     *
     * 1. A time limited, not expired campaign whose userTags match (requires user data collection consent)
     * 2. Otherwise a REGULAR campaign
     * 3. Otherwise nothing
     */
    private fun MutableList<TileEntry>.pickTapjoyEntries(): MutableList<TileEntry> {
        // Works in place on the parsed list. The first pass always returns after emitting, because
        // a match requires tapjoyMeta to be present. The emission happens while content is being
        // built, before the content is published, and repeats on every rebuild that selects a
        // time-limited campaign. The second pass keeps the first REGULAR entry or clears the list.
        firstOrNull { entry ->
            val userTags = entry.tapjoyMeta?.userTags.orEmpty()
            if (cortexPref.isUserDataCollectionAccepted) {
                if (entry.tapjoyMeta?.isTimeLimitedCampaign() == true && !entry.tapjoyMeta.isTapjoyCampaignExpired()) {
                    userTags.isEmpty() || // Rule: All users should be eligible for target campaign without userTags
                        Tapjoy.getUserTags().any { userTags.contains(it) }
                } else false
            } else false
        }?.let { entry ->
            clear()
            add(entry)
            entry.tapjoyMeta?.let { meta ->
                getTapjoyMetaSubject().onNext(meta)
                return this
            }
        }
        // When the list is cleared, the Tapjoy section has no feed tiles, and buildSections drops
        // it unless matching OOBE cards fill it.
        firstOrNull { it.tapjoyMeta?.category == TapjoyCategory.REGULAR }?.let {
            clear()
            add(it)
        } ?: clear()
        return this
    }

    /**
     * Returns true, meaning the tile is removed, only when P2P is denied and the campaign's
     * provider is in CortexConstants.p2pDenialEnforcedAppProviders. Tiles without campaign meta or provider always
     * stay.
     */
    private fun isTapjoyCampaignEligible(isVpnDetected: Boolean, it: TileEntry): Boolean {
        return if (isVpnDetected) {
            val provider = it.campaignMeta?.provider
             it.campaignMeta != null && provider != null && CortexConstants.p2pDenialEnforcedAppProviders.contains(provider)
        } else false
    }

    /**
     * Reads only the config already cached in memory and never triggers a fetch; it returns null
     * until a config has been cached.
     */
    private fun getGenericViewConfig(): GenericViewConfig? {
        return remoteConfigSource.getMemCachedConfig()?.let {
            RemoteConfigParser.getGenericViewConfig(it, gson)
        }
    }

    /**
     * Maps the row's raw display type and the feed's category through their find lookups. The
     * caller supplies the tiles, so the same row can be rebuilt with empty, error or arranged
     * tiles.
     */
    private fun buildSection(row: LayoutQuery.Row, tiles: List<DiscoverTile>): DiscoverSection {
        return row.feed.let { feed ->
            DiscoverSection(
                    displayType =  DisplayType.find(row.displayType),
                    feedCategory = FeedCategory.find(feed?.category),
                    explicitAnalyticsKey = row.analyticsKey,
                    title = row.title.orEmpty(),
                    tiles = tiles
            )
        }
    }

    /**
     * Only logged-in users record claims, and only for ZSILVER from a listed source. Example: a
     * claim of 10 is ignored and a claim of 11 is recorded. All other event types are ignored.
     */
    private fun onRewardEvent(event: RewardEvent) {
        if (userManager.currentCortexUser.loginState == LoginState.LOGGED_IN) {
            when (event) {
                is RewardEvent.RewardClaimed -> {
                    // Set initial ticker value only when claimed amount is greater than 10 zSilver
                    if (event.currency == CortexCurrency.ZSILVER.name && event.amountRewarded > 10 && REWARD_SOURCES.contains(event.source)) {
                        recordTickerClaim(event)
                    }
                }
            }
        }
    }

    /**
     * Each claim expires five minutes (300000 ms) after it is recorded, and its index is the
     * collection size before the add. The content is re-emitted at once only when its status is 1
     * and it has data; during a load the claim waits for the next build, which merges it through
     * buildContent.
     */
    private fun recordTickerClaim(claimed: RewardEvent.RewardClaimed) {
        val displayRazerId = userManager.currentCortexUser.displayRazerId ?: "?"
        injectedTickerItems.add(
                DiscoverTickerItem(
                        tickerItem = TickerItem(
                                claimed.amountRewarded,
                                CortexCurrency.ZSILVER,
                                displayRazerId,
                                claimed.source
                        ), index = injectedTickerItems.size, expiredTime = TimeUtils.now() + org.threeten.bp.Duration.ofMinutes(5L).toMillis()
                )
        )

        val contentResource = contentSubject.value
        if (contentResource?.data != null && contentResource.status == 1) {
            contentSubject.onNext(Resource.success(contentResource.data.injectTickerItems()))
        }
    }

    // region InternalAction
    fun resolveInternalAction(
        discoverApp: DiscoverApp, useLegacyOpenLink: Boolean
    ): Single<InternalActionType> {
        val appUrl = discoverApp.url
        val isClaimableOverGamingSession = discoverApp.isClaimableByGamingSession

        return if (isClaimableOverGamingSession && !PermissionUtils.hasAllP2pPermissions(app)) {
            remoteConfigSource.getConfig()
                    .map { getPermissionMode(it) }
                    .map { InternalActionType.RequestP2PPermission(it, discoverApp) }
        } else if (context.isPackageInstalled(discoverApp.packageName) && useLegacyOpenLink.not()) {
            Single.just(InternalActionType.LaunchApp(discoverApp))
        } else if (MobileLinkMatcher.isCortexDeepLink(appUrl) && appUrl != null) {
            Single.just(InternalActionType.Deeplink(appUrl))
        } else if (discoverApp.provider == AppProvider.Google) {
            Single.just(InternalActionType.GooglePlayStore(discoverApp.packageName))
        } else if (!appUrl.isNullOrEmpty() && appUrl.isStoreUrl().not() && discoverApp.resourceAction.actionType.isInstallableAppAction) {
            getActualAppDownloadUrl(appUrl)
                    .map {
                        InternalActionType.ViewPageToDownload(it)
                    }
        } else if (!appUrl.isNullOrEmpty()) {
            Single.just(InternalActionType.ViewWebPage(appUrl))
        } else {
            // Reached only with an empty or missing URL, so a non-Google app without a URL still
            // goes to the Play Store by package name.
            Single.just(InternalActionType.GooglePlayStore(discoverApp.packageName))
        }
    }

    /**
     * Falls back to "serial" when the config cannot be parsed or has no permission request mode.
     */
    private fun getPermissionMode(config: FirebaseRemoteConfig): String {
        val genericViewConfig = RemoteConfigParser.getGenericViewConfig(config, gson)
        return genericViewConfig?.permissionRequestMode ?: "serial"
    }
    // endregion

    // region analytics
    fun recordTapjoyTap(tapjoyCard: TapjoyCard?) {
        discoverBadgeManager.trackTapjoyBadgeShown(tapjoyCard)
    }

    fun recordAppTap(discoverApp: DiscoverApp, sectionType: SectionType?) {
        discoverBadgeManager.trackAppBadgeShown(discoverApp, sectionType)
    }

    /**
     * A VPN strips the denied sections only while the bypass preference is off. A false detection,
     * or a detection under bypass, starts a fetch that keeps the current data.
     */
    private fun checkVPNForP2PRow(isVPNDetected: Boolean) {
        if (isVPNDetected && !cortexPref.isBypassVPNDetectionEnabled) {
            Timber.w("checkVPNForP2PRow: isVPNDetected=$isVPNDetected, removing p2p row")
            removeVpnDisallowedSections()
        } else {
            onNetworkStatusChangeRetry()
        }
    }

    /**
     * Patches the current content without refetching and does nothing before any data exists.
     * Campaign metas of denied providers are first removed from both of the source's collections,
     * and then each section not allowed under VPN keeps its place but shows a single error tile.
     */
    private fun removeVpnDisallowedSections() {
        val discoverResource = contentSubject.value ?: return
        val discoverContent = discoverResource.data ?: return
        val deniedProviders = CortexConstants.p2pDenialEnforcedAppProviders

        val providerFilter = CampaignProviderFilter(deniedProviders)
        publishedLayoutSource.removeAllCampaignMetasWhere(providerFilter)
        publishedLayoutSource.removeActiveCampaignMetasWhere(providerFilter)

        val sectionList = discoverContent.sectionList.map { discoverSection ->
            discoverSection.takeIf { it.isVPNAllowed } ?: discoverSection.copy(
                tiles = listOf(
                    DiscoverErrorMessage(
                        sectionType = discoverSection.sectionType,
                        errorMessage = if (discoverSection.sectionType == SectionType.TAPJOY) {
                            discoverSection.title
                        } else {
                            null
                        }
                    )
                )
            )
        }
        val updatedContent = discoverContent.copy(
            sectionList = sectionList
        )
        contentSubject.onNext(discoverResource.copy(data = updatedContent))
    }

    /**
     * The wallet fetch runs alongside the placement request and its value is discarded. zip still
     * waits for both and fails if either fails.
     */
    fun fetchPlacement(placementName: String): Single<TapjoyPlacementContent> {
        return Single.zip(
            walletSource.fetchSilverWallet(),
            tapjoyManager.getRewardedVideo(placementName),
            BiFunction { _: SilverWallet, offerwall: TapjoyPlacementContent ->
                offerwall
            }
        )
    }

    /**
     * Refetches the content when the connection comes back, unless the next fetch is to be skipped.
     */
    private fun onNetworkStatusChange(isConnected: Boolean) {
        if (skipNextFetch) {
            skipNextFetch = false
            return
        }
        if (isConnected) {
            fetchFeaturedContent()
        }
    }

    fun onNetworkStatusChangeRetry() = fetchFeaturedContent(invalidateCache = false)

    /**
     * The card is marked read in storage first, then its viewTimestamp is stamped in the current
     * content. When no content has status 1, only the stored state changes.
     */
    fun dismissOobeCard(card: OOBECard) {
        oobeCardManager.markAsRead(card.cardId)
        replaceTiles(OobeCardReplacer(card))
    }

    /**
     * Replaces every tile of the loaded content; returns false when no content has loaded successfully.
     */
    private fun replaceTiles(getReplacement: (DiscoverSection, DiscoverTile) -> DiscoverTile): Boolean {
        val resource = contentSubject.value
        if (resource != null && resource.status == 1) {
            val data = resource.data
            if (data != null) {
                val sectionList = data.sectionList.toMutableList()
                sectionList.replaceAll { section ->
                    section.copy(tiles = section.tiles.toMutableList().apply {
                        replaceAll { tile -> getReplacement(section, tile) }
                    })
                }
                contentSubject.onNext(resource.copy(data = data.copy(sectionList = sectionList)))
            }
            return true
        }
        return false
    }

    /**
     * Matches the dismissed card by id and stamps the current time on it; every other tile passes
     * through unchanged.
     */
    private class OobeCardReplacer(
        private val card: OOBECard
    ): (DiscoverSection, DiscoverTile) -> DiscoverTile {
        override fun invoke(section: DiscoverSection, tile: DiscoverTile): DiscoverTile {
            return if (tile is OOBECard && tile.id == card.id) {
                tile.copy(viewTimestamp = TimeUtils.now())
            } else {
                tile
            }
        }
    }

    fun getTapjoyMetaSubject(): PublishSubject<TapjoyMeta> {
        return tapjoyMetaSubject
    }

    /**
     * Falls back to TapjoySetupStatus.defaultStatus when nothing has been stored.
     */
    fun getTapjoySetupStatus(): TapjoySetupStatus {
        return cortexPref.tapjoySetupStatus ?: TapjoySetupStatus.defaultStatus
    }

    /**
     * Returns the shared subject itself, so a new subscriber gets the latest Resource at once.
     */
    fun getContentSubject(): BehaviorSubject<Resource<DiscoverContent>> {
        return contentSubject
    }

    /**
     * Registers a view of the Tapjoy campaign with its start time through the campaign source and
     * returns that call's result pair unchanged.
     */
    fun fetchWithoutBadges(campaignUuid: String, startedAt: Date): Single<Pair<Boolean, String?>> {
        return publishedLayoutSource.registerTapjoyCampaignView(campaignUuid, startedAt)
    }

    /**
     * Runs on every badge state emission; it has no effect until content with status 1 has been
     * published.
     */
    private fun applyDiscoverBadges(badges: DiscoverBadgeState) {
        replaceTiles(BadgeApplier(badges))
    }

    /**
     * P2P apps are matched by package name against allBadges, and Tapjoy cards by imageUrlHash
     * against defaultBadges. With no match, the badge is set to null, which clears any badge shown
     * earlier. Tiles in other sections, and other tile types, are left unchanged.
     */
    private class BadgeApplier(private val badges: DiscoverBadgeState) : (DiscoverSection, DiscoverTile) -> DiscoverTile {
        override fun invoke(section: DiscoverSection, tile: DiscoverTile): DiscoverTile {
            return when {
                section.sectionType == SectionType.P2P && tile is DiscoverApp -> {
                    val badge = badges.allBadges.find { it.id == tile.packageName }
                    tile.copy(badge = badge)
                }
                section.sectionType == SectionType.TAPJOY && tile is TapjoyCard -> {
                    val badge = badges.defaultBadges.find { it.id == tile.imageUrlHash }
                    tile.copy(badge = badge)
                }
                else -> tile
            }
        }
    }
    // endregion

    // region app
    /**
     * Tracks impressions of the visible apps that have an impression URL.
     */
    fun trackAppImpressions(visibleAppsNotInstalled: List<DiscoverApp>): Completable {
        visibleAppsNotInstalled.forEach {
            Timber.v("trackAppImpression: \"${it.title}\" ${it.packageName} ${it.impressionUrl}")
        }

        return visibleAppsNotInstalled
                .filter { !it.impressionUrl.isNullOrEmpty() }
                .let { apps ->
                    return@let if (apps.isEmpty()) {
                        emptyCompletable()
                    } else {
                        publishedLayoutSource.trackImpressions(apps)
                    }
                }
    }

    /**
     * Resolves the final download URL through the campaign source; its errors propagate to
     * resolveInternalAction.
     */
    private fun getActualAppDownloadUrl(appUrl: String): Single<String> {
        Timber.v("getActualAppDownloadUrl: $appUrl")
        return publishedLayoutSource.fetchUrl(appUrl)
                .doOnSuccess {
                    Timber.v("getActualAppDownloadUrl: success appUrl=$it")
                }
    }
    // endregion

    // region P2P
    private fun trackDownloadOrView(
        discoverApp: DiscoverApp,
        sectionAnalyticsKey: String?,
        actionType: InternalActionType
    ) {
        val campaignMeta = discoverApp.campaignId?.let { publishedLayoutSource.getCampaignMeta(it) }
        val redirectedUrl = (actionType as? InternalActionType.ViewPageToDownload)?.url
        val clickProxyDomain = discoverApp.url?.parseUriOrNull()?.getTopLevelDomain()
        val clickRedirectDomain = redirectedUrl?.parseUriOrNull()?.getTopLevelDomain()
        val installMeta = InstallMeta(discoverApp, sectionAnalyticsKey, campaignMeta, clickProxyDomain, clickRedirectDomain)
        // Kept as a lambda so the pending install is written only in the download and store
        // branch.
        val savePendingInstall = {
            pendingInstallModel.insertOrUpdate(discoverApp.packageName, PendingInstallUpdater(discoverApp, installMeta))
        }
        Timber.v("trackDownloadOrView: $actionType")
        when (actionType) {
            is InternalActionType.ViewPageToDownload, is InternalActionType.GooglePlayStore -> {
                Timber.v("trackDownloadOrView: created installMeta $installMeta")
                savePendingInstall()
                if (campaignMeta?.isRegisterP2PLogRequired == true) {
                    Timber.v("trackDownloadOrView: registerLog")
                    // Fire-and-forget: log errors are swallowed by onErrorComplete, and the
                    // subscription is held in disposables.
                    p2PLogSource.registerLog(
                            discoverApp.provider,
                            discoverApp.campaignId ?: "",
                            discoverApp.packageName,
                            P2PStep.AdClick,
                            campaignMeta.partnerKey,
                            listOf(
                                    "click_proxy" to (discoverApp.url ?: ""),
                                    "click_proxy_redirected" to (redirectedUrl ?: "")
                            ).toMap()
                    )
                            .ignoreElement()
                            .onErrorComplete()
                            .subscribe()
                            .addTo(disposables)
                }
                Timber.v("trackDownloadOrView: eventFeatureTileDownloadOrView")
                // A missing section key is reported as "none".
                router.trackFeatureTileDownloadOrView(
                        installMeta.discoverApp.packageName,
                        installMeta.discoverApp.provider.name,
                        installMeta.sectionAnalyticsKey ?: "none",
                        installMeta.campaignMeta?.campaignUuid,
                        installMeta.clickProxyDomain,
                        installMeta.clickRedirectDomain
                )
            }
            is InternalActionType.Deeplink, is InternalActionType.ViewWebPage -> {
                router.trackFeatureTileDownloadOrView(
                        discoverApp.packageName,
                        discoverApp.provider.name,
                        sectionAnalyticsKey ?: "none",
                        null,
                        null,
                        null
                )
            }
            else -> {
                Timber.v("trackDownloadOrView: $actionType not supported for tracking")
            }
        }
    }

    /**
     * Runs the tracking on the IO scheduler. Any error is logged and swallowed, so the returned
     * Completable always completes.
     */
    fun downloadOrViewAsync(discoverApp: DiscoverApp, sectionAnalyticsKey: String?, actionType: InternalActionType): Completable {
        return Completable.fromCallable {
                    trackDownloadOrView(discoverApp, sectionAnalyticsKey, actionType)
                }
                .doOnError(::logDownloadError)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
    }

    private fun logDownloadError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * The single ad is wrapped in a list; its errors are handled by the caller in
     * fetchFeaturedContent.
     */
    private fun queryDisplayAds(): Single<List<DisplayAd>> {
        return displayAdSource.requestDiscoverContentDisplayAd().map { listOf(it) }
    }

    /**
     * Passes NonEmptyMapPredicate and the 20000 ms default to firstMatchOrTimeoutCached. Any error
     * it raises becomes an empty list, so the layout is then fetched with no installed apps and
     * registration is skipped.
     */
    private fun queryInstalledApps(timeoutMs: Long = 20000L): Single<List<PackageApp>> {
        return packageAppModel.getInstalledAppsSubject()
                .firstMatchOrTimeoutCached("Cannot read installed app", timeoutMs, NonEmptyMapPredicate)
                .map { it.values.toList() }
                .onErrorReturnItem(emptyList())
                .subscribeOn(Schedulers.io())
                .measureSingle("installedApps", "DiscoverManager")
    }

    /**
     * Synchronized on the repository, so the in-progress check and the setting of the flag cannot
     * interleave between callers. Every call first publishes a loading Resource; an invalidating
     * call drops the old data so the screen clears. The five sources are zipped and built into
     * content. Only layout errors, which include registration errors, and an empty build fail the
     * fetch; the other sources fall back to empty values.
     */
    fun fetchFeaturedContent(invalidateCache: Boolean = false) {
        synchronized(this) {
            val discoverResource = contentSubject.value
            if (fetchInProgress) {
                Timber.v("fetchFeaturedContent: in progress. SKIPPING, invalidateCache=$invalidateCache")
                // A skipped invalidating call still pushes a fresh loading Resource without data
                // when the current status is 0 or -1.
                if (invalidateCache && (discoverResource?.status == 0 || discoverResource?.status == -1)) {
                    contentSubject.onNext(Resource.loading())
                }
                return
            }
            Timber.v("fetchFeaturedContent: started invalidateCache=$invalidateCache")
            val existingData = if (invalidateCache) null else discoverResource?.data

            contentSubject.onNext(Resource.loading(existingData))
            val fallbackMediaAssetTable = MediaAssetTable()

            fetchInProgress = true

            // Without data collection consent the installed apps are not read; the empty list then
            // makes registerInstalledGames skip the network call.
            val installedApps: Single<List<PackageApp>> = if (cortexPref.isUserDataCollectionAccepted) {
                queryInstalledApps()
            } else {
                Single.just(emptyList())
            }

            val layoutFlow = installedApps.flatMap { getSecurePublishedLayout(it) }
                    .measureSingle("getInstalledApps+getSecurePublishedLayout", "DiscoverRepository")

            val oobeCardsFlow = oobeCardManager
                    .loadCards()
                    .onErrorReturnItem(listOf())

            val fetchFeaturedContent = Single.zip(
                    layoutFlow,
                    oobeCardsFlow.measureSingle("fetchOOBECards", "DiscoverRepository"),
                    contentfulSource
                            .queryMediaAssetTable()
                            .measureSingle("queryMediaAssetTable", "DiscoverRepository")
                            .onErrorReturnItem(fallbackMediaAssetTable),
                    queryDisplayAds().measureSingle("queryDisplayAds", "DiscoverRepository")
                            .doOnError {
                                Timber.w(it)
                            }
                            .onErrorReturn {
                                emptyList()
                            },
                    publishedLayoutSource.getTickerItems()
                            .measureSingle("tickerEvents", "DiscoverRepository")
                            .onErrorReturnItem(TickerItem.EMPTY),
                    Function5 { fetchedLayout: SecurePublishedLayout, oobeCards: List<OOBECard>, mediaAssetTable: MediaAssetTable,
                                displayAds: List<DisplayAd>, tickerItems: List<TickerItem> ->
                        val campaignMetas = mutableMapOf<String, CampaignMeta>()
                        val layout = fetchedLayout.layout
                        // The bypass preference overrides the VPN flag reported with the layout,
                        // so P2P is denied only when bypass is off and a VPN was used.
                        val isP2PDenied = !cortexPref.isBypassVPNDetectionEnabled && fetchedLayout.isVPNUsed
                        buildContent(
                                campaignMetas,
                                layout,
                                oobeCards,
                                mediaAssetTable,
                                displayAds,
                                tickerItems,
                                isP2PDenied,
                                true
                        ).also {
                            // Counts as empty when there are no sections or every section has zero
                            // tiles. Ad banner and ticker sections also count, so a build with
                            // only a banner passes.
                            val isNotEmptyLayout = it.sectionList.isNotEmpty()
                                    && !it.sectionList.all { section -> section.tiles.isEmpty() }
                            if (isNotEmptyLayout) {
                                // Campaign and rewarded play metas are stored only for a non-empty
                                // build, so a failed build leaves the previously stored metas in
                                // place.
                                publishedLayoutSource.setCampaignMetas(campaignMetas)
                                // Keyed by package name; when two tiles share a package, the later
                                // one wins.
                                val rewardedPlayMetas = it.sectionList
                                        .map { section -> section.tiles.mapNotNull { tile -> (tile as? DiscoverApp)?.rewardedPlayMeta } }
                                        .flatten()
                                        .associateBy { meta -> meta.packageName }
                                publishedLayoutSource.setRewardedPlayMetas(rewardedPlayMetas)
                            } else {
                                // Throwing inside the zip function fails the Single, which is then
                                // reported through onContentError with the kept data.
                                throw AppDataNotFoundException("Layout is empty")
                            }
                        }
                    }
            )
                    .doFinally {
                        onContentComplete()
                    }
                    .measureSingle("fetchFeaturedContent", "DiscoverRepository")

            // The content chain starts only after login verification; the subscription is held in
            // disposables so it stops when they are disposed.
            userManager.waitForLoginStateVerify()
                    .flatMap { fetchFeaturedContent }
                    .doFinally {
                        onContentComplete()
                    }
                    .subscribe(
                            { content ->
                                onContentLoaded(content)
                            },
                            { throwable ->
                                onContentError(throwable, existingData)
                            }
                    ).addTo(disposables)
        }
    }

    private fun onContentComplete() {
        fetchInProgress = false
    }

    /**
     * Success is published before loadBadges, because applyDiscoverBadges only edits content whose
     * status is 1.
     */
    private fun onContentLoaded(content: DiscoverContent) {
        runFirstVisitCheck()
        contentSubject.onNext(Resource.success(content))
        discoverBadgeManager.loadBadges(content)
    }

    /**
     * The error Resource carries existingData, so a failed refresh keeps the old content, while a
     * failed invalidating fetch carries none.
     */
    private fun onContentError(throwable: Throwable, existingData: DiscoverContent?) {
        Timber.e(throwable)
        contentSubject.onNext(Resource.error(errorMessageManager.getErrorDescription(throwable), throwable, data = existingData))
    }

    /**
     * Creates a new record keyed by package name, or updates the existing one; either way the meta
     * JSON is replaced and lastDownloadStartAt is set to now. It is an inner class so it can use
     * the repository's Gson.
     */
    private inner class PendingInstallUpdater(private val app: DiscoverApp, private val meta: InstallMeta): (PendingInstall?) -> PendingInstall {
        override fun invoke(it: PendingInstall?): PendingInstall {
            Timber.v("trackDownloadOrView: ${it?.let { "update" } ?: "insert" }")
            val pendingInstall = it ?: PendingInstall(app.packageName)
            return pendingInstall.copy(metaJson = meta.toJson(gson), lastDownloadStartAt = TimeUtils.now())
        }
    }

    // endregion

    private class CampaignProviderFilter(private val providers: Set<AppProvider>) : (String, CampaignMeta) -> Boolean {
        /**
         * Matches on provider alone; the campaign id is ignored.
         */
        override fun invoke(campaignId: String, campaignMeta: CampaignMeta): Boolean {
            return providers.contains(campaignMeta.provider)
        }
    }

    /**
     * Lets the installed-apps lookup pass over empty maps, so an empty map published before the
     * apps are read does not end the wait.
     */
    private object NonEmptyMapPredicate : Function1<Map<String, PackageApp>, Boolean> {
        override fun invoke(map: Map<String, PackageApp>): Boolean {
            return map.isNotEmpty()
        }
    }

    /**
     * Marker raised only by getSecurePublishedLayout; its retry predicate resubscribes on this
     * type alone.
     */
    private class RetryLayoutException : Exception("Retry layout")

    companion object {
        /**
         * Sources are compared as exact strings against the event's source, so a value differing
         * only in case does not match.
         */
        private val REWARD_SOURCES = setOf("p2p", "tapjoy", "achievement", "daily_loot", "loot_cycle", "goama", "fyber")

        /**
         * Moves OOBE cards to the front (or to the end for a HERO section when OOBE cards count as read)
         * and restricted tiles, sorted by required level, to the end.
         */
        fun arrangeTiles(
            sectionType: SectionType?,
            isDefaultOOBEAsRead: Boolean,
            discoverTiles: List<DiscoverTile>
        ): List<DiscoverTile> {
            // Partitions the tiles in one pass: OOBE cards, restricted tiles and the rest, each
            // keeping its original order except the restricted tiles, which are sorted by level.
            // Example: [A, R(5), O, B, R(2)] gives [O, A, B, R(2), R(5)], and in a HERO section
            // with OOBE cards counted as read, [A, B, R(2), R(5), O]. An OOBE card is tested
            // first, so it never lands among the restricted tiles.
            val headTiles = mutableListOf<DiscoverTile>()
            val tailTiles = mutableListOf<DiscoverTile>()
            val oobeCards = mutableListOf<OOBECard>()
            val restrictedTiles = mutableListOf<RestrictableTile>()
            val remainingTiles = discoverTiles.toMutableList()
            remainingTiles.removeAll {
                when {
                    it is OOBECard -> {
                        oobeCards.add(it)
                        true
                    }
                    it is RestrictableTile && it.isRestricted -> {
                        restrictedTiles.add(it)
                        true
                    }
                    else -> false
                }
            }
            tailTiles.addAll(restrictedTiles.sortedWith(MinLevelComparator()))
            if (sectionType == SectionType.HERO && isDefaultOOBEAsRead) {
                tailTiles.addAll(oobeCards)
            } else {
                headTiles.addAll(oobeCards)
            }
            return headTiles + remainingTiles + tailTiles
        }
    }

}

/**
 * One parsed feed item of a section, with the metas the repository indexes by campaign and
 * package. [tile] is what the section shows for it: the app, else the stream, else a Tapjoy card.
 */
private data class TileEntry(
    val section: DiscoverSection,
    val placement: Int,
    val category: String?,
    val title: String?,
    val imageUrl: String?,
    val discoverApp: DiscoverApp?,
    val streamTile: StreamTile?,
    val campaignMeta: CampaignMeta?,
    val tapjoyMeta: TapjoyMeta?
) {
    /**
     * A getter, so the TapjoyCard fallback is built anew on every read rather than stored.
     */
    val tile: DiscoverTile
        get() = discoverApp ?: streamTile
            ?: TapjoyCard(section.title, section.analyticsKey, title, imageUrl, tapjoyMeta)
}

/**
 * The URL without surrounding blanks; null when there is none.
 */
private fun String?.sanitizeUrl(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
