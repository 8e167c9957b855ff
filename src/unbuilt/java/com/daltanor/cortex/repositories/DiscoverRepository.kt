/*
 * Builds the Discover feed and publishes it as a Resource through a BehaviorSubject that the
 * screen observes. fetchLayoutContent waits for login verification, then zips six sources:
 * installed apps plus the secure published layout, OOBE cards, silver catalogs, the media asset
 * table, display ads and ticker items. buildDiscoverContent then turns them into an ordered list
 * of DiscoverSection rows. Observers registered at construction trigger a refetch on login, remote
 * config recovery and reconnect. Rewards, VPN detection, OOBE reads and package events do not
 * refetch; they rewrite the current subject value in place. Rows are inserted by index, so the
 * order of the add*Row calls decides where each row ends up.
 */
package com.daltanor.cortex.repositories

import android.content.Context
import android.text.format.DateUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.configuration.DeeplinkConstants
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.PackageAppModel
import com.daltanor.cortex.db.PendingInstallModel
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.DisplayAdSource
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.OOBECardManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.managers.TJOfferwall
import com.daltanor.cortex.managers.TapjoyManager
import com.daltanor.cortex.managers.badge.DiscoverBadgeManager
import com.daltanor.cortex.managers.badge.DiscoverBadges
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.SecurePublishedLayout
import com.daltanor.cortex.models.TapjoySetupStatus
import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.gold.Catalogs
import com.daltanor.cortex.models.api.leaderboard.TickerItem
import com.daltanor.cortex.models.api.tapjoy.TapjoyCategory
import com.daltanor.cortex.models.api.tapjoy.TapjoyMeta
import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.events.PackageEvent
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.firebase.GenericViewConfig
import com.daltanor.cortex.models.graphql.LayoutQuery
import com.daltanor.cortex.models.ui.AdBannerTile
import com.daltanor.cortex.models.ui.AppProvider
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverCatalog
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTickerItem
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.models.ui.FeedCategory
import com.daltanor.cortex.models.ui.InternalActionType
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.models.ui.ResourceAction
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.DtLogSource
import com.daltanor.cortex.sources.PublishedLayoutSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.SilverCatalogSource
import com.daltanor.cortex.sources.WalletSource
import com.daltanor.cortex.sources.getGenericViewConfig
import com.daltanor.cortex.utils.GameUtils
import app.util.addTo
import app.util.emptyCompletable
import app.util.measureSingle
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.singleOrTimeout
import com.daltanor.cortex.utils.subListOrNull
import com.tapjoy.Tapjoy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Every subscription is created in init and kept in the public disposable. Disposing it stops all
 * refetch triggers as well as any fetch still in flight.
 */
class DiscoverRepository(
    val context: Context,
    val cortexApplication: CortexApplication,
    val gson: Gson,
    val analyticsManager: AnalyticsManager,
    private val userManager: CortexUserManager,
    private val errorMessageManager: ErrorMessageManager,
    private val networkManager: NetworkManager,
    private val silverCatalogSource: SilverCatalogSource,
    val publishedLayoutSource: PublishedLayoutSource,
    private val packageAppModel: PackageAppModel,
    private val oobeCardManager: OOBECardManager,
    private val displayAdSource: DisplayAdSource,
    private val contentfulSource: ContentfulSource,
    private val walletSource: WalletSource,
    private val tapjoyManager: TapjoyManager,
    private val cortexPref: CortexPreferences,
    private val discoverBadgeManager: DiscoverBadgeManager,
    private val rewardManager: RewardManager,
    private val remoteConfigSource: RemoteConfigSource,
    val pendingInstallModel: PendingInstallModel,
    val dtLogSource: DtLogSource,
) {
    /**
     * Read by onNetworkStatusChange, which runs on the connection subject's thread, so the flag is
     * volatile. While it is true, the next connectivity event only clears it and does not fetch.
     */
    @Volatile
    private var firstLaunch: Boolean = false
    /**
     * Starts at success so that a first remote config emission that is already successful does not
     * count as a recovery and does not trigger a second fetch.
     */
    private var configLastFetchStatus: Int = FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS

    /**
     * Guards against overlapping fetches. It is set inside the synchronized fetchLayoutContent and
     * cleared in doFinally, which may run on another thread, hence volatile.
     */
    @Volatile
    private var isFetchingLayoutContent: Boolean = false

    /**
     * A BehaviorSubject replays the latest Resource to late subscribers. It starts as empty so
     * observers always get a value, and every in-place update reads its current value.
     */
    private val discoverContentSubject: BehaviorSubject<Resource<DiscoverContent>> =
        BehaviorSubject.createDefault(Resource.empty<DiscoverContent>())

    /**
     * A PublishSubject does not replay, so only subscribers present during buildFeedItems receive
     * the selected time-limited Tapjoy campaign.
     */
    private val timeLimitedTapjoyCampaignSubject = PublishSubject.create<TapjoyMeta>()

    val disposable = CompositeDisposable()

    // this allow ticker to have logic to update instantly instead of waiting for fetchContent
    private val injectedTickerItems: MutableCollection<DiscoverTickerItem> =
        Collections.synchronizedCollection(mutableListOf())

    /**
     * Thrown inside getSecurePublishedLayout only as a signal for its retry predicate. Other
     * errors pass through to the subscriber.
     */
    class RetryLayoutException : Exception("Retry layout")

    init {
        // Runs during construction, so the observers are live as soon as the repository exists.
        // Any subject that replays a value can start a fetch before the caller does anything.
        registerObservers()
    }

    /**
     * Builds one banner section per ad, each holding a single AdBannerTile, and inserts it at
     * index 0.
     */
    private fun addDisplayAdRows(
        list: MutableList<DiscoverSection>,
        displayAds: List<DisplayAd>,
    ) {
        // Each ad is inserted at index 0, so ads end up in reverse order at the top of the feed.
        // Ads [A, B] give [B, A, ...rest].
        displayAds.forEach { displayAd ->
            list.add(
                0,
                DiscoverSection(
                    displayType = DisplayType.DisplayAdBanner,
                    sectionType = FeedCategory.Unknown,
                    analyticsKey = "fyber_banner_id",
                    title = "",
                    tiles = listOf(
                        AdBannerTile(
                            displayAd = displayAd,
                        )
                    ),
                )
            )
        }
    }

    /**
     * Add a new ticker item for a claimed reward that should be injected into the Silver Ticker
     *
     * @param reward Reward event for which to create a ticker item
     */
    private fun addInjectedTickerItems(reward: RewardEvent.RewardClaimed) {
        // Falls back to "?" when the user has no display id, so the ticker item always has a name.
        val username = userManager.getCortexUser().displayRazerId ?: "?"

        // layerIndex is the collection size before the add, so the first injected item gets 0 and
        // the next gets 1. The TTL is five minutes from now. updateTickerSectionItems drops the
        // item once isExpired reports it, and also uses the non-null TTL to tell injected tiles
        // from server tiles.
        injectedTickerItems.add(
            DiscoverTickerItem(
                tickerItem = TickerItem(
                    silverAmount = reward.amountRewarded,
                    currency = CortexCurrency.ZSILVER,
                    username = username,
                    source = reward.source,
                ),
                layerIndex = injectedTickerItems.size,
                discoverTileTtl = now() + org.threeten.bp.Duration.ofMinutes(5L).toMillis(),
            )
        )

        // Update visible ticker items in current Discover content
        discoverContentSubject.value?.let { resource ->
            val data = resource.data
            // Only a Resource with status 1 and non-null data is rewritten. Any other status keeps
            // its value, and the injected item waits for the next buildDiscoverContent.
            if (data != null && resource.status == 1) {
                val updatedDiscoverContent = updateTickerSectionItems(data)
                // Wraps the result in a fresh Resource.success instead of copying the old one, so
                // only the data from the previous value is carried over.
                discoverContentSubject.onNext(
                    Resource.success(updatedDiscoverContent)
                )
            }
        }
    }

    /**
     * Add rows from server, based on date and campaign information
     *
     * @param discoverSections List of [DiscoverSection] to be added to
     * @param campaignInfoMap Map of [CampaignMeta] filled by campaign uuid and package name
     * @param layout Layout for Discover feed
     * @param oobeCards List of All OOBE Cards
     * @param isVPNUsed false if P2P tiles must be denied
     * @param isSquareTileSupported Bool value for if square tile display type is supported
     * @param onDataError Called when a row fails; returns true to skip the row, false to rethrow
     */
    private fun addServerFeatureRows(
        discoverSections: MutableList<DiscoverSection>,
        campaignInfoMap: MutableMap<String, CampaignMeta>,
        layout: LayoutQuery.PublishedLayout?,
        oobeCards: List<OOBECard>?,
        isVPNUsed: Boolean,
        isSquareTileSupported: Boolean,
        onDataError: (Throwable) -> Boolean = { true },
    ) {
        // isVPNUsed is passed in true when P2P is allowed, so denial is its negation. With bypass
        // disabled and a VPN detected, fetchLayoutContent passes false, and isP2PDenied becomes
        // true.
        val isP2PDenied = !isVPNUsed
        // Compares only the sizes. Whole P2P rows are dropped only when the enforced provider set
        // has as many entries as AppProvider has values. Otherwise only the individual denied
        // tiles are removed further below.
        val isEnforceP2PDenialOnAllProviders =
            CortexConstants.p2pDenialEnforcedAppProviders.size == AppProvider.values().size
        val viewConfig = getGenericViewConfig()
        // A missing view config counts as false, so unread OOBE cards stay at the top of HERO
        // rows.
        val isDefaultOOBEAsRead = viewConfig?.isDefaultOOBEAsRead == true

        Timber.v("isP2PDenied = $isP2PDenied isEnforceP2PDenialOnAllProviders = $isEnforceP2PDenialOnAllProviders isSquareTileSupported = $isSquareTileSupported")

        // A null layout or null rows yields no server sections. The ticker, catalog and ad rows
        // can still be added afterwards.
        layout?.rows()?.forEach { row ->
            try {
                val rowFeed = row.feed()

                // This section has no tiles. It is built only to read the row's displayType,
                // sectionType and analyticsKey for the filters below before any feed item is
                // parsed.
                val emptySection = createFeaturedSection(row, tiles = emptyList())

                if (isP2PDenied
                    && isEnforceP2PDenialOnAllProviders
                    && emptySection.sectionType == SectionType.P2P
                ) {
                    // Skips the whole row, so its feed items are never parsed and none of its
                    // campaigns reach campaignInfoMap.
                    return@forEach
                }

                // Rows whose display type cannot be rendered are dropped before parsing, the same
                // way as denied P2P rows.
                if (!isSquareTileSupported && emptySection.displayType == DisplayType.SquareTile) {
                    return@forEach
                }

                // A row without a feed gets an empty item list but still goes on to sorting, so it
                // can survive if matching OOBE cards give it tiles.
                val feedItems: MutableList<FeedItemData> = if (rowFeed != null) {
                    buildFeedItems(rowFeed, emptySection, onDataError)
                        .toMutableList()
                        .apply {
                            removeIf {
                                // Removes an item only when P2P is denied and its campaign
                                // provider is in the enforced set. Items without campaign meta or
                                // provider always stay.
                                isP2PDenied && it.campaignMeta?.provider?.let { provider ->
                                    CortexConstants.p2pDenialEnforcedAppProviders.contains(provider)
                                } == true
                            }
                        }
                } else {
                    mutableListOf()
                }

                feedItems.forEach { feedItemData ->
                    val campaignMeta = feedItemData.campaignMeta
                    val featureApp = feedItemData.featureApp

                    // Only app items with campaign meta are registered. Stream and Tapjoy items
                    // are not.
                    if (campaignMeta != null && featureApp != null) {
                        campaignMeta.campaignUuid?.let { campaignId ->
                            campaignInfoMap[campaignId] = campaignMeta
                        }

                        // Each campaign is stored twice, under its uuid when present and always
                        // under the package name. The same meta can therefore be found by either
                        // key after setCampaignMetas.
                        campaignInfoMap[featureApp.packageName] = campaignMeta
                    }
                }

                // Add OOBE cards that match this feed row's sectionAnalyticsKey
                val rowOobeCards = oobeCards?.filter {
                    // Cards with a null sectionAnalyticsKey never match. A card whose key matches
                    // several rows is added to each of them.
                    it.sectionAnalyticsKey != null && it.sectionAnalyticsKey == emptySection.analyticsKey
                } ?: emptyList()

                // OOBE cards are placed first in the input, but sort moves them again: unread
                // cards to the top and read cards to the bottom.
                val allDiscoverTiles =
                    sort(
                        sectionType = emptySection.sectionType,
                        isDefaultOOBEAsRead = isDefaultOOBEAsRead,
                        discoverTiles = rowOobeCards + feedItems.map { it.discoverTile },
                    )

                // Builds the section again, this time with the sorted tiles. The first section was
                // only a metadata probe.
                val section = createFeaturedSection(row, allDiscoverTiles)

                // A row left with no tiles after filtering is dropped completely, including its
                // title.
                if (section.tiles.isNotEmpty()) {
                    discoverSections.add(section)
                }
            } catch (throwable: Throwable) {
                // With the default handler, which returns true, a failing row is logged nowhere
                // and silently skipped. A handler that returns false aborts the whole layout
                // build.
                if (!onDataError(throwable)) {
                    throw throwable
                }
            }
        }
    }

    /**
     * Adds at most one row of purchasable silver catalogs, placed according to the media asset
     * table.
     */
    private fun addSilverCatalogRow(
        list: MutableList<DiscoverSection>,
        silverCatalogs: Catalogs?,
        mediaAssetTable: MediaAssetTable?,
    ) {
        if (silverCatalogs == null) {
            return
        }

        // A null sorted list ends the method. So does a null catalog set.
        val sortedCatalogList = silverCatalogs.sortedCatalogsByPosition ?: return

        val purchasableCatalogList = sortedCatalogList
            .filter { it.isPurchasable }
        var discoverCatalogList = purchasableCatalogList
            .map { DiscoverCatalog(it) }

        // Without a media asset table there is no placement or size information, so no catalog row
        // is added even when purchasable catalogs exist.
        if (discoverCatalogList.isNotEmpty() &&
            mediaAssetTable != null
        ) {
            // A missing max count becomes 0, which trims any non-empty list to nothing by the
            // check below.
            val maxItems = mediaAssetTable.silverCatalogsMaxItemCount ?: 0
            // Defaults to appending. The value is then clamped to the list size, so a configured
            // index of 10 with 4 sections inserts at 4 instead of throwing.
            var sectionIndex = mediaAssetTable.silverCatalogsSectionIndex ?: list.size
            sectionIndex = sectionIndex.coerceAtMost(list.size)

            mediaAssetTable.silverCatalogsSectionAboveAnalyticsKey?.let { sectionAboveAnalyticsKey ->
                val sectionAboveIndex = list.indexOfFirst {
                    it.analyticsKey == sectionAboveAnalyticsKey
                }

                // A key that matches no section keeps the configured or default index. A match
                // overrides it, and the row is inserted at that section's index, which pushes that
                // section down.
                if (sectionAboveIndex != -1) {
                    sectionIndex = sectionAboveIndex
                }
            }

            val title = mediaAssetTable.silverCatalogsTitle ?: ""

            if (discoverCatalogList.size > maxItems) {
                // With 5 catalogs and maxItems 3, the first three in position order are kept.
                discoverCatalogList = discoverCatalogList.subListOrNull(0, maxItems) ?: emptyList()
            }

            val gradientColorList = mediaAssetTable.silverCatalogsTitleColors

            val discoverSection = DiscoverSection(
                displayType = DisplayType.SquareCatalogTileHorizontal,
                sectionType = FeedCategory.Unknown,
                analyticsKey = "silver_catalogs",
                title = title,
                tiles = discoverCatalogList,
                backgroundGradientColorList = gradientColorList,
                backgroundMobileImageUrl = mediaAssetTable.silverCatalogsTitleBgPortUrl,
                backgroundWeb3ImageUrl = mediaAssetTable.silverCatalogsTitleBgLandUrl,
            )
            // The row is inserted even if trimming left it with no tiles.
            list.add(sectionIndex, discoverSection)
        }
    }

    /**
     * Inserts the server ticker row as one section, wrapping each TickerItem with its position as
     * layerIndex.
     */
    private fun addSilverTickerRow(
        list: MutableList<DiscoverSection>,
        tickerItems: List<TickerItem>,
        mediaAssetTable: MediaAssetTable?,
    ) {
        if (mediaAssetTable != null && tickerItems.isNotEmpty()) {
            // By default the ticker goes after the first section, or at 0 when no server rows
            // survived.
            var sectionIndex = if (list.size > 0) 1 else 0

            mediaAssetTable.silverTickerSectionAboveAnalyticsKey?.let { sectionAboveAnalyticsKey ->
                val sectionAboveIndex = list.indexOfFirst {
                    it.analyticsKey == sectionAboveAnalyticsKey
                }

                // A match on the configured key places the ticker at that section's index, before
                // the matched section.
                if (sectionAboveIndex != -1) {
                    sectionIndex = sectionAboveIndex
                }
            }
            val title = "Ticker"
            val compressedTickerItemList = tickerItems.mapIndexed { index, tickerItem ->
                DiscoverTickerItem(
                    tickerItem = tickerItem,
                    layerIndex = index,
                )
            }.takeIf { it.isNotEmpty() }
            if (compressedTickerItemList != null) {
                list.add(
                    sectionIndex,
                    DiscoverSection(
                        displayType = DisplayType.TickerWideBanner,
                        sectionType = FeedCategory.Unknown,
                        analyticsKey = "ticker",
                        title = title,
                        tiles = compressedTickerItemList,
                    ),
                )
            }
        }
    }

    /**
     * Assembles the sections in a fixed order. Server rows come first, then the ticker row, then
     * the catalog row, whose index lookup already sees the ticker, and finally the ads at the top.
     * Injected ticker items are merged last.
     */
    private fun buildDiscoverContent(
        campaignMetaMap: MutableMap<String, CampaignMeta>,
        layout: LayoutQuery.PublishedLayout?,
        oobeCards: List<OOBECard>?,
        silverCatalogs: Catalogs?,
        mediaAssetTable: MediaAssetTable?,
        displayAds: List<DisplayAd>,
        tickerItems: List<TickerItem>,
        isVPNUsed: Boolean,
        isSquareTileSupported: Boolean,
        onDataError: (Throwable) -> Boolean = { true },
    ): DiscoverContent {
        // campaignMetaMap is filled as a side effect of addServerFeatureRows. The caller reads it
        // after this returns.
        val list = mutableListOf<DiscoverSection>()

        addServerFeatureRows(
            discoverSections = list,
            campaignInfoMap = campaignMetaMap,
            layout = layout,
            oobeCards = oobeCards,
            isVPNUsed = isVPNUsed,
            isSquareTileSupported = isSquareTileSupported,
            onDataError = onDataError,
        )
        addSilverTickerRow(
            list = list,
            tickerItems = tickerItems,
            mediaAssetTable = mediaAssetTable,
        )
        addSilverCatalogRow(
            list = list,
            silverCatalogs = silverCatalogs,
            mediaAssetTable = mediaAssetTable,
        )

        addDisplayAdRows(
            list = list,
            displayAds = displayAds
        )

        // linkableCards is always empty here. Passing the result through updateTickerSectionItems
        // makes a fresh build also show reward ticker items that have not expired.
        return DiscoverContent(
            locale = Locale.getDefault(),
            linkableCards = listOf(),
            sectionList = list,
        ).let(::updateTickerSectionItems)
    }

    /**
     * Convert feed row to list of [FeedItemData]
     *
     * @param rowFeed Row data from Content Feed
     * @param parentSection DiscoverSection that is parent for the feed items
     * @param onDataError lambda called when data error occurs
     * @return List of [FeedItemData] to be used to represent tiles
     */
    private fun buildFeedItems(
        rowFeed: LayoutQuery.Feed,
        parentSection: DiscoverSection,
        onDataError: (Throwable) -> Boolean,
    ) = mutableListOf<FeedItemData>()
        .apply {
            // counts only the items that were added
            var itemIndex = 0
            // Null items and items without a resource are skipped before itemIndex moves. Indexes
            // therefore stay contiguous over the kept items: items [a, null, b] give indexes 0 and
            // 1.
            rowFeed.items()?.forEach { item ->
                if (item == null) {
                    return@forEach
                }

                // Items without an action string use ResourceAction.default.
                val resourceAction = item
                    .resourceAction()
                    ?.let { resourceActionValue ->
                        ResourceAction(resourceActionValue)
                    } ?: ResourceAction.default

                val itemCategory = item.category()
                val resource = item.resource() ?: return@forEach
                val resourceMeta = resource.meta()

                val tapjoyMeta = resourceMeta?.tapjoyMeta()?.let { TapjoyMeta(it) }
                val appMetaMeta = resourceMeta?.appMeta()
                val streamMeta = resourceMeta?.streamMeta()

                val title = resource.title()
                val imageUrl = resource.imgUrl()
                val packageName = appMetaMeta?.packageName()

                val isDigitalTurbine = resourceMeta?.dtMeta() != null
                // The provider is chosen in order. Any dtMeta means DigitalTurbine. Otherwise an
                // app whose download URL starts with the Play Store details prefix is Google, and
                // any other app or non-app item is Custom. A null URL counts as empty, so it
                // becomes Custom.
                val campaignProvider = when {
                    isDigitalTurbine -> AppProvider.DigitalTurbine
                    appMetaMeta != null -> if (appMetaMeta.downloadUrl()
                            .orEmpty()
                            .startsWith("https://play.google.com/store/apps/details")
                    ) {
                        AppProvider.Google
                    } else {
                        AppProvider.Custom
                    }

                    else -> AppProvider.Custom
                }

                // The resolved provider and package name are attached here, so later P2P filtering
                // and campaign lookups rely on this classification.
                val campaignMeta = resourceMeta
                    ?.campaignMeta()
                    ?.let {
                        CampaignMeta(
                            provider = campaignProvider,
                            packageName = packageName.orEmpty(),
                            campaignMeta = it,
                        )
                    }

                var streamTile: StreamTile? = null
                var featuredApp: DiscoverApp? = null

                // Stream meta takes precedence. An item with both stream and app meta becomes only
                // a StreamTile, and featureApp stays null, so that item adds nothing to
                // campaignInfoMap.
                if (streamMeta != null) {
                    streamTile = StreamTile(
                        analyticsKey = streamMeta.id().orEmpty(),
                        title = title.orEmpty(),
                        imageUrl = imageUrl,
                        streamer = streamMeta.streamerNickname().orEmpty(),
                        campaignMeta = null,
                        views = streamMeta.totalViews() ?: 0,
                    )
                } else if (appMetaMeta != null) {
                    // Both URLs go through processAdsUrl. campaignMeta is left null on the app
                    // itself, and the campaign fields are copied from the parsed meta, with
                    // defaults of false and 0.
                    featuredApp = DiscoverApp(
                        title = title ?: "?",
                        packageName = packageName.orEmpty(),
                        imageUrl = imageUrl,
                        dtImpressionUrl = processAdsUrl(resourceMeta?.dtMeta()?.impressionTrackingURL()),
                        campaignUuid = campaignMeta?.campaignUuid,
                        isRestrictedCampaign = campaignMeta?.isRestricted
                            ?: false,
                        requiredLevel = campaignMeta?.minLevelRequired,
                        campaignEndDate = campaignMeta?.endTime,
                        category = parentSection.featureAppCategory,
                        requiredAppPackage = packageName.orEmpty(),
                        provider = campaignProvider,
                        url = processAdsUrl(appMetaMeta.downloadUrl()),
                        campaignRewardAmount = campaignMeta?.rewardAmount
                            ?: 0,
                        campaignRewardText = campaignMeta?.bannerText,
                        isClaimed = campaignMeta?.isClaimed ?: false,
                        campaignMeta = null,
                        resourceAction = resourceAction,
                    )
                }

                // Items that are neither stream nor app are still added, carrying only their
                // Tapjoy meta, title and image.
                add(
                    FeedItemData(
                        parentSection = parentSection,
                        itemIndex = itemIndex,
                        category = itemCategory,
                        title = title,
                        imageUrl = imageUrl,
                        featureApp = featuredApp,
                        streamTile = streamTile,
                        campaignMeta = campaignMeta,
                        tapjoyMeta = tapjoyMeta,
                    )
                )
                itemIndex++
            }

            // Limit Tapjoy tiles to a single time limited tile if any, else the first regular tile
            if (parentSection.sectionType == SectionType.TAPJOY) {
                // only show matching time limited ones if have

                val timeLimitedTapjoyTiles = firstOrNull {
                    // Items without Tapjoy meta, or with no user tags, get an empty tag list,
                    // which the check below treats as matching every user.
                    val userTags = it.tapjoyMeta?.userTags
                        ?: emptyList()

                    // Time-limited campaigns are offered only when the user accepted data
                    // collection. Otherwise no item qualifies, and the fallback to a regular tile
                    // applies.
                    if (cortexPref.isUserDataCollectionAccepted()) {
                        // Every condition must hold. Time-limited, not expired, and either
                        // untargeted or sharing at least one tag with Tapjoy's current user tags.
                        // A campaign tagged ["vip"] shows only when Tapjoy reports "vip" for this
                        // user.
                        it.tapjoyMeta?.isTimeLimitedCampaign == true &&
                                !it.tapjoyMeta.isTapjoyCampaignExpired &&
                                (userTags.isEmpty() ||
                                        Tapjoy.getUserTags().any { userTags.contains(it) })
                    } else {
                        false
                    }
                }

                // The row shrinks to exactly this item, and its meta is announced on the
                // time-limited subject each time a build selects it.
                if (timeLimitedTapjoyTiles != null) {
                    clear()
                    add(timeLimitedTapjoyTiles)

                    timeLimitedTapjoyTiles.tapjoyMeta?.let(timeLimitedTapjoyCampaignSubject::onNext)
                } else {
                    // If there are no time limited tiles for the user, show the first regular tile, else no tile
                    firstOrNull { it.tapjoyMeta?.category == TapjoyCategory.REGULAR }
                        ?.let {
                            clear()
                            add(it)
                        }
                        ?: clear()
                }
            }
        }

    /**
     * Remove the P2P section and campaigns when a VPN is detected, unless VPN detection is bypassed
     *
     * @param isVPNDetected Boolean value of VPN is being used
     */
    private fun checkVPNForP2PRow(isVPNDetected: Boolean) {
        // The bypass preference overrides detection. With it enabled, a detected VPN leaves
        // content and campaigns untouched.
        if (isVPNDetected && !cortexPref.isBypassVPNDetectionEnabled()) {
            Timber.w("checkVPNForP2PRow: isVPNDetected=$isVPNDetected, removing p2p row")
            removeP2PSectionAndCampaignMeta()
        }
    }

    /**
     * Clear out content in Discover feed
     */
    private fun clearDiscoverContent() {
        // Emits an empty Resource so observers drop the previous user's content before the refetch
        // finishes.
        discoverContentSubject.onNext(Resource.empty())
    }

    /**
     * Create DiscoverSection with data from the feed item
     *
     * @param row Row data from Content Feed
     * @param tiles List of tiles to be part of the discover row
     * @return [DiscoverSection] based on data
     */
    private fun createFeaturedSection(
        row: LayoutQuery.Row,
        tiles: List<DiscoverTile>,
    ): DiscoverSection {
        // Unknown display type or category strings are resolved by the enums' find helpers.
        // Filtering on them depends on what those return.
        val displayType = DisplayType.find(row.displayType())
        val sectionCategory = FeedCategory.find(row.feed()?.category())
        val analyticsKey = row.analyticsKey()

        return DiscoverSection(
            displayType = displayType,
            sectionType = sectionCategory,
            analyticsKey = analyticsKey,
            title = row.title().orEmpty(),
            tiles = tiles,
        )
    }

    /**
     * Resolves a tracking URL to the real app link through the click proxy. singleOrError fails
     * the Single if the proxy completes without an item.
     */
    private fun getActualDTDownloadUrl(appTrackingUrl: String): Single<String> {
        Timber.v("getActualDTDownloadUrl: $appTrackingUrl")
        return publishedLayoutSource.trackDtClickProxy(appTrackingUrl)
            .singleOrError()
            .map { appLink -> appLink }
            .doOnSuccess { Timber.v("getActualDTDownloadUrl success appUrl=$it") }
    }

    /**
     * Returns null when no remote config is available or the view config cannot be parsed from it.
     */
    private fun getGenericViewConfig(): GenericViewConfig? =
        remoteConfigSource.getRemoteConfig()
            ?.getGenericViewConfig(gson)

    /**
     * Reads the installed package list, giving up after 20 seconds by default. Timeouts and any
     * other error become an empty list, so the layout request still proceeds.
     */
    private fun getInstalledApps(
        timeoutMs: Long = 20 * DateUtils.SECOND_IN_MILLIS,
    ): Single<List<PackageApp>> = packageAppModel.getObserveInstalledApps()
        .singleOrTimeout("Cannot read installed app", timeoutMs) { true }
        .map { it }
        .onErrorReturnItem(listOf())
        .subscribeOn(Schedulers.io())
        .measureSingle("installedApps", "DiscoverManager")

    /**
     * @param installedApps the packages installed in the device
     */
    private fun getSecurePublishedLayout(
        installedApps: List<PackageApp>,
    ): Single<SecurePublishedLayout> {
        // Captures the user at assembly time, before subscription. Each attempt compares the user
        // at response time against this value.
        var userBefore = userManager.getCortexUser()
        var count = 0
        return Single
            .defer {
                // defer builds a new layout request on every subscription. The retry below
                // therefore really re-queries, and count records how many attempts have started.
                count++
                publishedLayoutSource.getSecurePublishedLayout(installedApps)
            }
            .map {
                // Reads the user again after the response arrives, on whatever thread delivered
                // it.
                val userAfter = userManager.getCortexUser()

                // check if user during launch app is same as user in the middle of this operation
                if (!userBefore.isSameUser(userAfter) && count <= 1) {
                    Timber.w("User changed during fetch content. Retry will follow soon. $count")
                    Timber.w("BEFORE: $userBefore")
                    Timber.w("AFTER: $userAfter")
                    userBefore = userAfter
                    // Allowed only on the first attempt. After one user switch, count is 2 on the
                    // retry, and the response is accepted even if the user changed again, which
                    // prevents endless retries.
                    throw RetryLayoutException()
                } else {
                    it
                }
            }
            .retry { it is RetryLayoutException }
    }

    private fun getSilverCatalogs(): Single<Catalogs> =
        silverCatalogSource.getSilverCatalogs()

    /**
     * Fetches again on every online event except one that is swallowed while firstLaunch is set.
     * Offline events do nothing.
     */
    private fun onNetworkStatusChange(isInternetOn: Boolean) {
        if (firstLaunch) {
            firstLaunch = false
            return
        }

        if (isInternetOn) {
            // A fetch already running makes this a no-op because of the in-progress guard.
            fetchLayoutContent()
        }
    }

    /**
     * Wraps the single requested ad in a one-element list, which becomes one banner row in
     * addDisplayAdRows.
     */
    private fun queryDisplayAds(): Single<List<DisplayAd>> =
        displayAdSource.requestDiscoverContentDisplayAd()
            .map { listOf(it) }

    /**
     * Subscribe to login, remote config, package, badge, reward, VPN and connection events
     */
    private fun registerObservers() {
        // Whenever the login state changes, refresh the data right away.
        userManager.loginStateSubject
            .distinctUntilChanged()
            .subscribe(
                {
                    // distinctUntilChanged means this runs only on real login state transitions,
                    // not on repeated emissions of the same state.
                    clearDiscoverContent()
                    fetchLayoutContent()
                    // we have any data set before. need to clear it for new user
                    if (it != LoginState.LOGGED_IN && publishedLayoutSource.getObserveRewardableCampaignMetas().value != null) {
                        publishedLayoutSource.clearCampaignMetaMap()
                        injectedTickerItems.clear()
                    }
                },
                Timber::w
            )
            .addTo(disposable)

        remoteConfigSource.observeRemoteConfig()
            .subscribe(
                { remoteConfig ->
                    val lastFetchStatus = remoteConfig.info.lastFetchStatus
                    // trigger force refresh contents if remote config refresh succeeded by changing last fetch status
                    if (configLastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS && lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS) {
                        fetchLayoutContent()
                    }
                    // Stored on every emission, so a later failure arms the next success to
                    // refetch.
                    configLastFetchStatus = lastFetchStatus
                },
                Timber::w
            )
            .addTo(disposable)

        // Update apps in feeds when installed/uninstalled
        packageAppModel.getObservePackageEvent()
            .filter { it is PackageEvent }
            .subscribe(
                {
                    // Emits a copy with the same data. This gives subscribers a new emission so
                    // they can re-read install state, without rebuilding the feed.
                    discoverContentSubject.value?.let {
                        it.data?.let { data ->
                            discoverContentSubject.onNext(
                                it.copy(
                                    data = data,
                                )
                            )
                        }
                    }
                },
                Timber::w
            )
            .addTo(disposable)

        discoverBadgeManager.getDiscoverBadgeSubject()
            .subscribe(
                { badges ->
                    updateDiscoverBadges(badges)
                },
                Timber::w
            )
            .addTo(disposable)

        // This subscription has no error handler, so an error from the reward stream is not caught
        // here.
        rewardManager.getRewardEvent().subscribe(
            { reward ->
                val isInjectableTickerItem = userManager.getCortexUser().loginState == LoginState.LOGGED_IN &&
                        reward is RewardEvent.RewardClaimed &&
                        reward.currency == CortexCurrency.ZSILVER.name &&
                        reward.amountRewarded > 10 &&
                        injectableTickerRewardSources.contains(reward.source)

                // Ignore zSilver rewards of 10 or less
                // Also need to check if IT comes from injectable source
                if (isInjectableTickerItem) {
                    addInjectedTickerItems(reward as RewardEvent.RewardClaimed)
                }
            }
        ).addTo(disposable)

        // Called on each VPN detection emission. Only a detected VPN without bypass changes the
        // content. A later false emission does not restore the removed rows.
        networkManager.isVPNDetectedSubject()
            .subscribe(::checkVPNForP2PRow)
            .addTo(disposable)

        networkManager.connectionSubject
            .subscribe(::onNetworkStatusChange)
            .addTo(disposable)
    }

    /**
     * Removes denied-provider campaigns from the layout source, then removes P2P tiles from the
     * currently shown content. The result is emitted with the old Resource's status.
     */
    private fun removeP2PSectionAndCampaignMeta() {
        // With no current value or no data there is nothing to filter, and the campaign lists in
        // the source are left unchanged as well.
        val value = discoverContentSubject.value ?: return
        val discoverContent = value.data ?: return
        val allRemovedSet = CortexConstants.p2pDenialEnforcedAppProviders
        val predicate = { campaignMeta: CampaignMeta -> allRemovedSet.contains(campaignMeta.provider) }

        // Both campaign collections in the layout source are purged with the same provider
        // predicate, so claims and displays stay consistent with the filtered tiles.
        publishedLayoutSource.removeAllCampaigns(predicate)
        publishedLayoutSource.removeRewardableCampaigns(predicate)
        val filteredDiscoverList = discoverContent.sectionList.mapNotNull { section ->
            var updatedSection: DiscoverSection? = section

            // Only sections flagged as the primary P2P section are filtered. Other sections are
            // passed through unchanged even if they contain denied providers.
            if (section.isPrimaryP2PSection) {
                val tiles = section.tiles.toMutableList()
                tiles.removeIf {
                    val concreteResource = it

                    // remove package app tiles OR remove by denied provider
                    concreteResource is PackageApp || (concreteResource is DiscoverApp && (allRemovedSet.contains(
                        concreteResource.provider
                    )))
                }

                // special case when there's only OOBECard in p2p section. remove it as well
                if (section.isPrimaryP2PSection && tiles.size == 1 && tiles.last() is OOBECard) {
                    tiles.clear()
                }

                // Returning null lets mapNotNull drop the now-empty section from the list.
                updatedSection = if (tiles.isNotEmpty()) {
                    section.copy(tiles = tiles)
                } else {
                    null
                }
            }

            updatedSection
        }

        discoverContentSubject.onNext(
            value.copy(
                data = discoverContent.copy(
                    sectionList = filteredDiscoverList
                )
            )
        )
    }

    private fun updateDiscoverBadges(badges: DiscoverBadges) {
        updateDiscoverTile { _, tile ->
            tile
        }
    }

    /**
     * Applies transform to every tile of every section and re-emits the result. Returns true when
     * the current value has status 1, even if its data was null and nothing was emitted, and false
     * otherwise.
     */
    private fun updateDiscoverTile(
        transform: (DiscoverSection, DiscoverTile) -> DiscoverTile,
    ): Boolean {
        val discover = discoverContentSubject.value
        // Any other status, such as loading or error, is left untouched. Tile updates made then
        // are lost until the next build.
        if (discover != null && discover.status == 1) {
            val data = discover.data

            val updatedSections = data?.sectionList?.toMutableList()
            // Sections keep their position, and only the tiles are replaced. A transform that
            // returns the same tile still causes an emission.
            updatedSections?.replaceAll { section ->
                val updatedTiles = section.tiles.map { tile -> transform(section, tile) }

                section.copy(tiles = updatedTiles)
            }

            if (data != null && updatedSections != null) {
                discoverContentSubject.onNext(
                    discover.copy(
                        data = data.copy(
                            sectionList = updatedSections
                        )
                    )
                )
            }

            return true
        }

        return false
    }

    /**
     * Merges injectedTickerItems into the first TICKER section and returns the content unchanged
     * when there is none. It also prunes the shared injected collection as a side effect.
     */
    private fun updateTickerSectionItems(discoverContent: DiscoverContent): DiscoverContent {
        val tickerSection = discoverContent.sectionList.firstOrNull {
            it.sectionType == SectionType.TICKER
        } ?: return discoverContent

        val allTiles = tickerSection.tiles.toMutableList()

        // remove previously injected ticker items
        allTiles.removeIf {
            // Only injected items carry a TTL, so this removes earlier injections and keeps server
            // ticker tiles. This makes repeated calls idempotent.
            it is DiscoverTickerItem && it.discoverTileTtl != null
        }

        // Takes a snapshot before filtering, because the synchronized collection is not safe to
        // iterate while other threads add to it.
        val expiredTickerItems = injectedTickerItems.toList()
            .filter { tickerItem ->
                tickerItem.isExpired() || allTiles.any {
                    it is DiscoverTickerItem && it.tickerItem == tickerItem.tickerItem
                }
            }

        injectedTickerItems.removeAll(expiredTickerItems)

        // finally add all the ticker that is not expired nor duplicated
        if (injectedTickerItems.isNotEmpty()) {
            // Insert after the first tile if the section had tiles, else at the start
            val targetIndex = if (tickerSection.tiles.isNotEmpty()) 1 else 0
            // Injected items go in together in their insertion order, so the newest reward appears
            // last within the injected block.
            allTiles.addAll(targetIndex, injectedTickerItems)
        }

        val finalTickerSection = tickerSection.copy(tiles = allTiles)

        val updatedSections = discoverContent.sectionList.toMutableList().apply {
            // Matches by equality, so a section equal to the ticker section elsewhere in the list
            // would also be replaced.
            replaceAll { section -> if (section == tickerSection) finalTickerSection else section }
        }
        return discoverContent.copy(sectionList = updatedSections)
    }

    /**
     * Fetch Discover feed layout from Content Feed for the Discover screen
     */
    @Synchronized
    fun fetchLayoutContent() {
        // Together with @Synchronized this drops any call made while a fetch is in flight,
        // including calls from refresh and from every observer. A trigger during a fetch is not
        // queued.
        if (isFetchingLayoutContent) {
            Timber.v("fetchFeaturedContent: in progress. SKIPPING")
            return
        }

        Timber.v("fetchFeaturedContent: started")
        // Observers see loading before any request starts. A skipped call emits nothing.
        discoverContentSubject.onNext(Resource.loading())

        val emptyMediaTable = MediaAssetTable()

        isFetchingLayoutContent = true

        // Installed apps are collected only with data collection consent. Without it, the layout
        // request receives an empty list.
        val tmpInstalledApps: Single<List<PackageApp>> = if (cortexPref.isUserDataCollectionAccepted()
        ) {
            getInstalledApps()
        } else {
            Single.just(emptyList())
        }

        // The layout request needs the installed apps, so these two run in sequence. The other
        // sources in the zip run in parallel with them.
        val tmpInstalledAppsAndPublishedLayout = tmpInstalledApps
            .flatMap { getSecurePublishedLayout(it) }
            .measureSingle("getInstalledApps+getSecurePublishedLayout", TAG)

        val tmpOOBECards = oobeCardManager.queryOOBECards()
            .onErrorReturnItem(listOf())
            .measureSingle("fetchOOBECards", TAG)

        // Every source except the installed apps plus layout chain falls back to an empty value on
        // error. Only a layout failure, or an error thrown while building, fails the zip and
        // reaches the error branch below.
        val fetchFeaturedContent = Single.zip(
            tmpInstalledAppsAndPublishedLayout,
            tmpOOBECards,
            getSilverCatalogs()
                .measureSingle("silverCatalogs", TAG)
                .onErrorReturnItem(Catalogs.EMPTY),
            contentfulSource.queryMediaAssetTable()
                .measureSingle("queryMediaAssetTable", TAG)
                .onErrorReturnItem(emptyMediaTable),
            queryDisplayAds()
                .measureSingle("queryDisplayAds", TAG)
                .doOnError {
                }
                .onErrorReturn { listOf() },
            publishedLayoutSource.querySilverTickerItems()
                .measureSingle("tickerEvents", TAG)
                .onErrorReturnItem(TickerItem.EMPTY),
            { fetchedLayout: SecurePublishedLayout,
              oobeCards: List<OOBECard>,
              catalogs: Catalogs,
              mediaAssetTable: MediaAssetTable,
              displayAds: List<DisplayAd>,
              tickerItems: List<TickerItem> ->
                val isVPNUsed = fetchedLayout.isVPNUsed
                val campaignMetaMap = mutableMapOf<String, CampaignMeta>()
                val discoverContent =
                    buildDiscoverContent(
                        campaignMetaMap = campaignMetaMap,
                        layout = fetchedLayout.layout,
                        oobeCards = oobeCards,
                        silverCatalogs = catalogs,
                        mediaAssetTable = mediaAssetTable,
                        displayAds = displayAds,
                        tickerItems = tickerItems,
                        isVPNUsed = cortexPref.isBypassVPNDetectionEnabled() || !isVPNUsed,
                        isSquareTileSupported = true,
                    )

                // The collected metas replace the source's map only after a successful build. A
                // failed fetch leaves the previous campaigns in place.
                publishedLayoutSource.setCampaignMetas(campaignMetaMap)

                discoverContent
            },
        )
            .doFinally {
                // Clears the guard when the zipped work ends or is disposed. The outer doFinally
                // below also covers a failure in waitForLoginStateVerify, before this chain is
                // subscribed.
                isFetchingLayoutContent = false
            }
            .measureSingle("fetchFeaturedContent", TAG)

        // The content request is not subscribed until login verification emits, so the user check
        // in getSecurePublishedLayout starts from a verified state.
        userManager.waitForLoginStateVerify()
            .flatMap { fetchFeaturedContent }
            .doFinally {
                isFetchingLayoutContent = false
            }
            .subscribe(
                {
                    discoverContentSubject.onNext(Resource.success(it))
                    // Badges are computed from the content that was just published.
                    discoverBadgeManager.fetchDiscoverBadges(it)
                },
                {
                    Timber.d(it)
                    // The error is mapped to a user-facing message and kept alongside the
                    // throwable in the Resource.
                    discoverContentSubject.onNext(Resource.error(errorMessageManager.get(it), it))
                })
            .addTo(disposable)
    }

    /**
     * Exposes the subject itself, so callers can observe the current value and can also push into
     * it directly.
     */
    fun getDiscoverContentSubject(): BehaviorSubject<Resource<DiscoverContent>> =
        discoverContentSubject

    /**
     * Get the internal action to take for a discover app
     *
     * @param discoverApp App where meta stores the data
     * @return [InternalActionType] for the app
     */
    fun getInternalActionType(discoverApp: DiscoverApp): Single<InternalActionType> {
        // The checks run in order, and the first match wins. An installed app always launches,
        // even if it has a deeplink or a campaign URL.
        val downloadUrl = discoverApp.url
        return when {
            GameUtils.isGameInstalled(discoverApp.packageName, context) -> {
                Single.just(InternalActionType.LaunchApp(discoverApp))
            }

            // The null check comes after isLocalDeepLink, so that helper receives a possibly null
            // URL.
            DeeplinkConstants.isLocalDeepLink(downloadUrl) && downloadUrl != null -> {
                Single.just(InternalActionType.Deeplink(downloadUrl))
            }

            // Only DigitalTurbine apps are resolved over the network. A failure in the click proxy
            // fails the returned Single and does not fall through to the later branches.
            discoverApp.provider == AppProvider.DigitalTurbine && !downloadUrl.isNullOrEmpty() -> {
                // Try to get actual download url from trackDtClickProxy
                getActualDTDownloadUrl(downloadUrl)
                    .map { InternalActionType.ViewPageToDownload(it) }
            }

            discoverApp.provider == AppProvider.Google -> {
                Single.just(InternalActionType.GooglePlayStore(discoverApp.packageName))
            }

            !downloadUrl.isNullOrEmpty() -> {
                Single.just(InternalActionType.ViewWebPage(downloadUrl))
            }

            else -> Single.just(InternalActionType.GooglePlayStore(discoverApp.packageName))
        }
    }

    /**
     * Waits for both the wallet query and the offerwall and returns only the offerwall. An error
     * from either fails the result.
     */
    fun getOfferwall(placementName: String): Single<TJOfferwall> {
        return Single.zip(
            walletSource.querySilverWallet(true),
            tapjoyManager.getOfferwall(placementName),
            { _, offerwall -> offerwall }
        )
    }

    /**
     * @return the stored Tapjoy setup status, or the default status if none is stored
     */
    fun getTapjoySetupStatus(): TapjoySetupStatus {
        return cortexPref.getTapjoySetupStatus() ?: TapjoySetupStatus.defaultStatus
    }

    fun getTimeLimitedTapjoyCampaignSubject(): PublishSubject<TapjoyMeta> {
        return timeLimitedTapjoyCampaignSubject
    }

    fun recordDiscoverAppClicked(discoverApp: DiscoverApp, type: SectionType?) {
        discoverBadgeManager.recordDiscoverAppClicked(discoverApp, type)
    }

    fun recordTapjoyCardClicked(tapjoyCard: TapjoyCard?) {
        discoverBadgeManager.recordTapjoyCardClicked(tapjoyCard)
    }

    /**
     * Same path as every other trigger, so a refresh during a running fetch is dropped.
     */
    fun refresh() {
        fetchLayoutContent()
    }

    fun registerTapjoyCampaignView(
        campaignUuid: String,
        startedAt: Date
    ): Single<Pair<Boolean, String>> {
        return publishedLayoutSource.registerTapjoyCampaignView(campaignUuid, startedAt)
    }

    /**
     * Stores the view time for the card, then marks the matching card in the current content as
     * read.
     */
    fun setViewTimestamp(card: OOBECard) {
        oobeCardManager.setViewTimestamp(card.cardId)

        updateDiscoverTile { _, tile ->
            if (tile != card) {
                return@updateDiscoverTile tile
            }

            card.let {
                // Legacy cards keep their tile unchanged, so their read state does not move them
                // in sort.
                if (it.isLegacy) {
                    return@updateDiscoverTile tile
                }

                it.copy(
                    isRead = true,
                )
            }
        }
    }

    /**
     * Logs every visible uninstalled app but reports impressions only for DigitalTurbine ones, in
     * a single batch call.
     */
    fun trackAppImpression(visibleAppsNotInstalled: List<DiscoverApp>): Completable {
        visibleAppsNotInstalled.forEach {
            Timber.v("trackAppImpression: \"${it.title}\" ${it.packageName} ${it.dtImpressionUrl}")
        }

        return visibleAppsNotInstalled
            .filter { it.provider == AppProvider.DigitalTurbine }
            .let {
                if (it.isEmpty()) {
                    // Nothing to report, so the caller receives a Completable that completes with
                    // no network call.
                    emptyCompletable()
                } else {
                    publishedLayoutSource.trackDtImpression(it)
                }
            }
    }

    fun trackDownloadOrView(
        discoverApp: DiscoverApp,
        pkgNameForVPNChecking: String?,
        actionType: InternalActionType,
    ): Completable {
        return Completable.fromCallable {
        }.doOnError { }.onErrorComplete().subscribeOn(Schedulers.io())
    }

    companion object {
        private const val TAG = "DiscoverRepository"
        /**
         * Source strings whose zSilver rewards may appear in the ticker immediately. Any other
         * source waits for the server ticker.
         */
        private val injectableTickerRewardSources = setOf("p2p", "tapjoy", "achievement", "daily_loot", "goama", "fyber")

        /**
         * Orders a row's tiles into unread OOBE cards, then regular tiles in input order, then
         * read OOBE cards by sortKey. For HERO rows with isDefaultOOBEAsRead, unread cards are
         * appended after the read ones instead.
         */
        fun sort(
            sectionType: SectionType?,
            isDefaultOOBEAsRead: Boolean,
            discoverTiles: List<DiscoverTile>,
        ): List<DiscoverTile> {
            val topList = mutableListOf<DiscoverTile>()
            val bottomList = mutableListOf<DiscoverTile>()

            val unreadOOBECards = mutableListOf<DiscoverTile>()
            val readOOBECards = mutableListOf<DiscoverTile>()

            // move the OOBE cards out of the regular tiles
            val all = discoverTiles.toMutableList().apply {
                // Partitions in one pass. For input [AppA, Oobe1 unread, AppB, Oobe2 read], all
                // becomes [AppA, AppB], unread becomes [Oobe1] and read becomes [Oobe2].
                removeAll { tile ->
                    if (tile is OOBECard) {
                        if (tile.isRead) {
                            readOOBECards.add(tile)
                        } else {
                            unreadOOBECards.add(tile)
                        }
                        true
                    } else {
                        false
                    }
                }
            }

            // Only read cards are sorted. Unread cards keep their input order.
            bottomList.addAll(readOOBECards.sortedBy { it.sortKey })

            // Continuing the example, a non-HERO row gives [Oobe1, AppA, AppB, Oobe2]. A HERO row
            // with the flag gives [AppA, AppB, Oobe2, Oobe1].
            if (sectionType == SectionType.HERO && isDefaultOOBEAsRead) {
                bottomList.addAll(unreadOOBECards)
            } else {
                topList.addAll(unreadOOBECards)
            }

            return topList + all + bottomList
        }
    }
}
