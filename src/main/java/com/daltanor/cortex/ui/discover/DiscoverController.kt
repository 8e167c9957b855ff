/*
 * Turns the list of discover sections into Epoxy models. Each build walks `sections` in order and,
 * depending on the display type, adds an optional header, a horizontal carousel of tile models
 * and, for hero-style sections, a footer. Setting `sections` or `appsInstallingMap` requests a new
 * build, and `setPlaceholderState` swaps in a fixed set of loading sections. Carousel bind
 * callbacks report the first visible tiles to the `DiscoverView` listener, which also receives
 * taps and scroll results. Hero carousels and their footers share `heroPositions` and
 * `heroFooters`, both keyed by section epoxyId, so a footer always describes the tile its carousel
 * last stopped on.
 */
package com.daltanor.cortex.ui.discover

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.AdBannerTile
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverErrorMessage
import com.daltanor.cortex.models.ui.DiscoverImage
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTickerItem
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.models.ui.FeedCategory
import com.daltanor.cortex.models.ui.LocalImageSilverTile
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.models.ui.getActionText
import com.daltanor.cortex.widget.CyclicCarouselAdapter
import com.daltanor.cortex.widget.FeatureCarouselModel
import com.daltanor.cortex.widget.HeroCarouselModel
import com.daltanor.cortex.widget.TickerCarouselModel
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionDp as getDimensionDpById
import app.ui.extensions.pxToDp
import app.util.isWideScreen
import app.util.setBlocksDescendantFocus as setBlockingDescendants
import app.util.setPaddingPx
import app.util.smoothSnapToPosition
import app.util.subListSafe
import logging.Logger2 as Logger
import app.zenledor.getTopMarginPx
import app.epoxy.tile.HeroStreamTileModel
import app.epoxy.tile.StreamTileModel
import app.toast.TileLayoutConfig
import app.toast.createTileSpec
import java.util.Collections
import java.util.Random
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Epoxy controller that builds the models of the discover sections.
 */
class DiscoverController(
    private val context: Context,
    internal val discoverListener: DiscoverView
) : EpoxyController() {
    /**
     * Sizes and keys of the loading skeleton built by setPlaceholderState.
     */
    companion object {
        /**
         * The skeleton has five tile-row sections with five placeholder tiles each. The first row
         * is a square-tile row and the other four are banner rows.
         */
        private const val PLACEHOLDER_ROW_COUNT = 5
        private const val PLACEHOLDER_COL_COUNT = 5

        /**
         * For example, placeholderKey("hero") gives "loading_placeholder_hero". The prefix is the
         * same text that isPlaceholderSection searches for.
         */
        fun placeholderKey(anyUniqueKey: String) = "loading_placeholder_$anyUniqueKey"

        /**
         * Compares against true, so a section with a null analyticsKey counts as not a placeholder
         * instead of causing an error.
         */
        val DiscoverSection.isPlaceholderSection: Boolean
            get() = analyticsKey?.contains("loading_placeholder") == true
    }

    /**
     * Set while a tapjoy wide banner is bound, reset when it is unbound.
     */
    var parallaxBanner: ViewGroup? = null

    /**
     * Last position each hero carousel stopped at, keyed by section epoxyId. The footer reads this
     * on bind, and a missing entry means position 0. setPlaceholderState resets it.
     */
    private var heroPositions = hashMapOf<String, Int>()
    /**
     * Footer holders that are currently bound, keyed by section epoxyId. When a hero carousel
     * stops scrolling, it rebinds its footer through this map. Entries are added on footer bind
     * and removed on unbind, so only footers that are on screen get updated.
     */
    private var heroFooters = hashMapOf<String, DiscoverHeroFooterModel.HeroFooterHolder>()

    /**
     * Replacing the list always triggers a full model rebuild. The list is read again later by
     * scroll callbacks and by getAdapterPosition, so it must match what was last built.
     */
    var sections: List<DiscoverSection> = Collections.emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Install progress per key. App tiles look it up by packageName and fall back to -1f when
     * there is no entry. Any change rebuilds all models so the progress bars refresh.
     */
    var appsInstallingMap: Map<String, Float> = emptyMap()
        set(value) {
            field = value
            requestModelBuild()
        }

    /**
     * Shuffles the sample tapjoy offer tiles on each build of a tapjoy banner section. Replacing
     * it, for example with a seeded instance, changes that order.
     */
    var shuffleRandom = Random()

    /**
     * Reports the tiles that are initially visible in the section.
     */
    private fun trackTilesImpression(section: DiscoverSection, layoutConfig: TileLayoutConfig) {
        // Only the tiles of the first row, with a partly shown (peeking) tile counted whole, are
        // reported, and fewer if the section is shorter. A null from subListSafe reports an empty list.
        discoverListener.showTiles(
            section.tiles.subListSafe(0, min(section.tiles.size, layoutConfig.itemsPerRow + ceil(layoutConfig.peekPerRow ?: 0f).toInt())) ?: emptyList()
        )
    }

    /**
     * Called by Epoxy after requestModelBuild. Models are emitted strictly in section order, and
     * each case in the when below decides the header, carousel and footer rows for one section.
     * Display types that are not listed emit nothing.
     */
    override fun buildModels() {
        // Counts every section, including those whose display type emits no models. If the first
        // section in the list is such a type, no later section gets the first-section top margin.
        var currentIndex = 0
        sections.forEach { section ->
            val sectionLayoutConfig = section.displayType.createTileSpec(context)
            // Spacing and padding from the tile spec are in dp and are converted to pixels by
            // carouselPaddingDp. itemSpacing is also converted with dpToPx wherever it is added to
            // a tile width. The occurrence map below is created fresh for each section, so the
            // same tile id appearing in two different sections gets no suffix in either.
            val horizontalPadding = sectionLayoutConfig.paddingHorizontalDp
            val itemSpacing = sectionLayoutConfig.itemSpacingDp
            val rows = sectionLayoutConfig.itemsPerRow
            // The width is added to pixel values below, so it is treated as pixels.
            val tileSize = sectionLayoutConfig.computeTileSize(context)

            // We should clear this when start building new displayType
            val itemOccuranceMap = mutableMapOf<String, Int>()

            // The first section gets the top margin; later sections only get a margin
            // when they contain a tapjoy card with an expiry time.
            val footerAndHeaderHeightDp: Float? =  if (currentIndex == 0) {
                // The header and carousel padding take dp, so the pixel top margin is converted
                // back to dp here.
                pxToDp(resources, context.getTopMarginPx())
            } else {
                // Only the presence of an expiring tapjoy card matters, not its value. If there is
                // none, the result is null, and the carousels below use 0 top padding.
                section.tiles.firstOrNull { it is TapjoyCard && it.campaignExpireTime != null }?.let {
                    getDimensionDpById(resources, R.dimen.feature_full_row_margin_top)
                }
            }

            // Hero and BigBanner share the paged hero carousel. WideBanner and DisplayAdBanner
            // share the feature carousel with tapjoy handling. Banner and SquareTile share the
            // scrollable tile row. The ticker gets its own cyclic carousel.
            when (section.displayType) {
                DisplayType.Hero, DisplayType.BigBanner -> {
                    // When a header is shown, it carries the top margin. The carousel padding
                    // below then uses 0 so the margin is not applied twice.
                    if (section.needsHeader) {
                        // We reuse the section header model
                        discoverSectionHeader {
                            id(section.headerKey)
                            title(section.title)
                            topMarginDp(footerAndHeaderHeightDp)
                            horizontalPaddingDp(horizontalPadding)
                            onBind { _, holder, _ ->
                                holder.itemView.tag = section.headerKey
                            }
                        }
                    }

                    // A hero section produces up to three rows in this order: an optional header,
                    // this carousel, and an optional footer. The footer is tied to the carousel
                    // through the section epoxyId.
                    add(HeroCarouselModel().apply {
                        id(section.epoxyId)
                        hasFixedSize(true)
                        // Without a header, the carousel takes the top margin itself, plus
                        // app_margin_2x. If there is no margin at all (null), the top padding is
                        // 0.
                        paddingDp(carouselPaddingDp(
                            paddingLeft = horizontalPadding,
                            paddingTop = if (section.needsHeader || footerAndHeaderHeightDp == null) 0f else footerAndHeaderHeightDp + getDimensionDpById(resources, R.dimen.app_margin_2x),
                            paddingRight = horizontalPadding,
                            paddingBottom = 0f,
                            itemSpaceDp = itemSpacing))
                        // Only real Hero sections with tiles auto-advance. BigBanner sections and
                        // loading placeholders stay still.
                        autoScroll(section.tiles.isNotEmpty() && !section.isPlaceholderSection && section.displayType == DisplayType.Hero)
                        // Looks the section up again in the current `sections` list by epoxyId
                        // instead of using the captured one. A scroll that ends after the list was
                        // replaced therefore uses the newer tiles. If no section has that id any
                        // more, nothing is recorded.
                        onScrollStopped { position ->
                            val currentSection = sections.firstOrNull { it.epoxyId == section.epoxyId } ?: return@onScrollStopped
                            // The stored position is reused by the footer's onBind, so a footer
                            // that binds later still shows the tile the carousel stopped on.
                            heroPositions[currentSection.epoxyId] = position
                            // If the position is outside the tile list, getOrNull gives null. Then
                            // only the debug log below runs: no impression is reported and the
                            // footer is not updated.
                            val currentTile = currentSection.tiles.getOrNull(heroPositions.getOrDefault(currentSection.epoxyId, 0))
                            if (currentTile != null) {
                                Logger.info("onScrollStateChanged: currentTile=${currentTile.title} ${section.displayType}")
                                discoverListener.showTiles(listOf(currentTile))
                                // Only updates a footer that is currently bound. If the footer is
                                // off screen, it picks up the stored position when it binds again.
                                heroFooters[currentSection.epoxyId]?.bindTile(currentTile, currentSection, discoverListener, appsInstallingMap[currentTile.id])
                            }
                            Logger.debug("Carousel ${currentSection.analyticsKey} is advanced to $position with tile ${currentTile?.title}")
                        }
                        // Runs the one-time setup when the carousel view is not yet attached. That
                        // setup covers impression tracking, the tag, touch blocking for
                        // placeholders, and the cyclic adapter.
                        onBind { _, view, _ ->
                            // Prevent re-bindings (There is an instance where rebinding happens)
                            if (view.isAttachedToWindow) return@onBind
                            trackTilesImpression(section, sectionLayoutConfig)
                            view.tag = section.analyticsKey
                            view.setBlockingDescendants(section.isPlaceholderSection)
                            // A single tile is never wrapped in the cyclic adapter. The wrapper is
                            // installed only for display types whose isCyclic is true and when
                            // there are at least two tiles.
                            if (section.tiles.size >= 2 && section.displayType.isCyclic) {
                                val adapter = CyclicCarouselAdapter(view.adapter)
                                view.adapter = adapter
                                // The distance of one page in pixels. For example, a 300 px tile
                                // with spacing that converts to 16 px gives 316.
                                val scrollOffset = tileSize.width + dpToPx(resources, itemSpacing).toInt()
                                // Placeholders only get a one-page nudge after layout (post), with
                                // no jump into the cyclic range.
                                if (section.isPlaceholderSection) {
                                    view.post { view.scrollBy(scrollOffset, 0) }
                                } else {
                                    // Start near the middle of the cyclic range at the first tile
                                    view.scrollToPosition(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % adapter.realItemCount - 1)
                                    // The jump targets the position just before a multiple of
                                    // realItemCount. With 4 tiles, the half value 1073741823
                                    // leaves remainder 3, which gives position 1073741819. The
                                    // posted smooth scroll then moves one page forward from there
                                    // after layout.
                                    view.post { view.smoothScrollBy(scrollOffset, 0) }
                                }
                            }
                        }
                        // Tile keys are built from ids counted within this section. For ids a, b,
                        // a, the keys are "a", "b" and "a_2".
                        models(section.tiles.map { tile ->
                            // Repeated tile ids get an occurrence suffix so that model ids stay unique
                            val currentItemHash = (itemOccuranceMap[tile.id] ?: 0).inc()
                                .also { itemOccurancePair -> itemOccuranceMap[tile.id] = itemOccurancePair }
                            // App tiles below also prefix the section epoxyId, while stream, OOBE
                            // and placeholder tiles use the bare key.
                            val nestedTileKey = "${tile.id}" +
                                if (currentItemHash <= 1) "" else "_$currentItemHash"
                            when (tile) {
                                is DiscoverApp -> {
                                    // Install progress for this app comes from appsInstallingMap
                                    // by packageName. A tap passes both the section and the tile
                                    // to showApp.
                                    HeroTileModel_()
                                        .id(section.epoxyId + "_" + nestedTileKey)
                                        .imageUrl(tile.imageUrl)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .progress(appsInstallingMap[tile.packageName] ?: -1f)
                                        .showSilverBadge(tile.isCampaignClaimable)
                                        .showXpBadge(tile.isRewardedPlayClaimable)
                                        .actionText(tile.getActionText(context))
                                        .silverValue(tile.silverValue)
                                        .bannerText(tile.bannerText)
                                        .xpPerMinute(tile.xpPerMinValue ?: 0)
                                        .onBind { _, holder, _ ->
                                            // This is to check if it is truly bound
                                            holder.itemView.tag = nestedTileKey
                                        }
                                        .clickListener {
                                            // The listener receives the section together with the
                                            // tile, so it can tell which carousel the tap came
                                            // from.
                                            discoverListener.showApp(section, tile)
                                        }
                                }

                                is StreamTile -> {
                                    // Stream tiles report the tap through showStream with the same
                                    // section and tile pair.
                                    HeroStreamTileModel()
                                        .id(nestedTileKey)
                                        .title(tile.title)
                                        .username(tile.username)
                                        .userAvatarUrl(tile.userAvatarUrl)
                                        .totalViews(tile.totalViews)
                                        .imageUrl(tile.imageUrl)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .setOnBindListener { _, holder, _ ->
                                            holder.itemView.tag = nestedTileKey
                                        }
                                        .onClick {
                                            discoverListener.showStream(section, tile)
                                        }
                                }

                                is OOBECard -> {
                                    // After a tap is reported, the OOBE tile scrolls its parent
                                    // RecyclerView by one page, which moves the next tile into
                                    // view. If the parent is not a RecyclerView, the safe cast
                                    // skips the scroll.
                                    HeroOOBETileModel_()
                                        .id(nestedTileKey)
                                        .messageLine1(tile.messageLine1)
                                        .messageLine2(tile.messageLine2)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .boundCallback { _, holder, _ ->
                                            holder.itemView.tag = nestedTileKey
                                        }
                                        .clickListener { view ->
                                            discoverListener.showOobeCard(section, tile)
                                            (view.parent as? RecyclerView)?.let { recyclerView ->
                                                recyclerView.smoothScrollBy(
                                                    tileSize.width + dpToPx(recyclerView.resources, itemSpacing).toInt(), 0
                                                )
                                            }
                                        }
                                }

                                else -> {
                                    // Any tile type without a hero model, including loading
                                    // placeholders, is drawn as a Hero-styled placeholder of the
                                    // same size.
                                    PlaceholderTileModel_()
                                        .id(nestedTileKey)
                                        .displayType(DisplayType.Hero)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                }
                            }
                        })
                    })
                    // The footer shows details of the current hero tile, read from heroPositions.
                    // It registers itself in heroFooters so that later scroll stops can rebind it.
                    if (section.needsFooter) {
                        discoverHeroFooter {
                            id(section.footerKey)
                            horizontalPaddingDp(horizontalPadding)
                            // A missing position means tile 0. If the section has no tiles,
                            // nothing is bound, but the holder is still registered.
                            onBind { _, view, _ ->
                                section.tiles.getOrNull(heroPositions.getOrDefault(section.epoxyId, 0))?.also { heroCurrentTile ->
                                    view.bindTile(heroCurrentTile, section, discoverListener, appsInstallingMap[heroCurrentTile.id])
                                }
                                // Registering the holder is what lets onScrollStopped update this
                                // footer directly without a model rebuild.
                                heroFooters[section.epoxyId] = view
                                view.itemView.tag = section.footerKey
                            }
                            // Removal on unbind keeps scroll stops from writing into a holder that
                            // may have been recycled for another row.
                            onUnbind { _, _ ->
                                heroFooters.remove(section.epoxyId)
                            }
                        }
                    }
                }

                // Tapjoy handling only applies to sections of type TAPJOY. Every other section of
                // these display types gets the plain bottom margin.
                DisplayType.WideBanner, DisplayType.DisplayAdBanner -> {
                    // True for every section that is not of type TAPJOY. It controls whether
                    // sample offers are added and whether the bottom margin is applied.
                    val shouldHidePadding = section.sectionType != SectionType.TAPJOY
                    val showTapjoyOffers = !shouldHidePadding

                    // Sample tapjoy offers are shuffled with shuffleRandom. On wide screens their images
                    // are passed to the tapjoy card, otherwise they are added as tiles after it.
                    val sectionTiles = section.tiles.toMutableList()
                    val bannerPlaceholdersTapjoy = arrayListOf<Int>()
                    var tapjoyCard: TapjoyCard? =  null
                    // Sample offers are added only when this is a tapjoy section and its last tile
                    // is a TapjoyCard. In every other case, sectionTiles stays a plain copy of
                    // section.tiles.
                    if (!shouldHidePadding && sectionTiles.isNotEmpty() && sectionTiles.last() is TapjoyCard) {
                        // Shuffles again on each build, so the sample order can change every time
                        // the models are rebuilt.
                        val tilesWithoutUnits = LocalImageSilverTile.sampleTapjoyOfferTiles.shuffled(shuffleRandom)

                        // On wide screens, only the image resources of the samples reach the
                        // banner card, and a missing resource becomes 0. No extra tiles are added,
                        // and tapjoyCard stays null.
                        if (context.isWideScreen()) {
                            bannerPlaceholdersTapjoy.addAll(tilesWithoutUnits.map { it.imageResource ?: 0 })
                        } else {
                            // Takes at most five samples. For example, three samples give 3, and
                            // eight samples give 5.
                            val tilesMinFive = min(tilesWithoutUnits.size, 5)
                            // Remembered so that taps on the appended sample tiles can refresh
                            // this card. Samples are appended only if a card was found.
                            tapjoyCard = sectionTiles.filterIsInstance<TapjoyCard>().firstOrNull()
                            tapjoyCard?.also {
                                sectionTiles.addAll(tilesWithoutUnits.subList(0, tilesMinFive))
                            }
                        }
                    }

                    // Tapjoy, display-ad, local sample, image, error and placeholder tiles are
                    // mapped to models below. The sample tiles are mapped only when they were
                    // appended above.
                    add(FeatureCarouselModel().apply {
                        id(section.epoxyId)
                        hasFixedSize(true)
                        paddingDp(carouselPaddingDp(
                            paddingLeft = horizontalPadding,
                            paddingTop = footerAndHeaderHeightDp ?: 0f,
                            paddingRight = horizontalPadding,
                            paddingBottom = 0f,
                            itemSpaceDp = getDimensionDpById(resources, R.dimen.app_margin_2x)))
                        // With exactly one tile the carousel shows it as one full view. With 0 it
                        // leaves tile widths to the models.
                        numViewsToShowOnScreen(if (sectionTiles.size == 1) 1f else 0f)
                        // Non-tapjoy sections get the feature list bottom margin. Tapjoy sections
                        // get none.
                        marginBottom(
                            if (shouldHidePadding) getDimensionDpById(resources, R.dimen.feature_list_margin_bottom).toInt() else 0
                        )
                        // Impression tracking here uses the original section tiles and the layout
                        // config, not the list with samples appended.
                        onBind {  _, view, _ ->
                            // Prevent re-bindings (There is an instance where rebinding happens)
                            if (view.isAttachedToWindow) return@onBind
                            trackTilesImpression(section, sectionLayoutConfig)
                            // Display ads and placeholders block touches on their tiles
                            view.setBlockingDescendants(section.displayType == DisplayType.DisplayAdBanner || section.isPlaceholderSection)
                            view.tag = section.analyticsKey
                            view.overScrollMode = View.OVER_SCROLL_NEVER
                        }

                        models(sectionTiles.map { tile ->
                            // Repeated tile ids get an occurrence suffix so that model ids stay unique
                            val currentItemHash = (itemOccuranceMap[tile.id] ?: 0).inc()
                                .also { itemOccurancePair -> itemOccuranceMap[tile.id] = itemOccurancePair }
                            val nestedTileKey = "${tile.id}" +
                                if (currentItemHash <= 1) "" else "_$currentItemHash"

                            // Same occurrence-suffix keys as the hero carousel. The tapjoy card
                            // model uses its imageUrl as its id instead.
                            when (tile) {
                                is TapjoyCard -> {
                                    // A tap on the card sends true to updateTapjoyCard, and the
                                    // end of the expiry timer dismisses it. On narrow screens,
                                    // additionalImages is the empty list.
                                    WideBannerTileModel_()
                                        .id(tile.imageUrl)
                                        .title(tile.title)
                                        .imageUrl(tile.imageUrl)
                                        .intermediateImageUrl(tile.intermediateImageUrl)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .endTime(tile.campaignExpireTime)
                                        .additionalImages(bannerPlaceholdersTapjoy)
                                        .badge(tile.badge)
                                        .listener { discoverListener.updateTapjoyCard(tile, true) }
                                        .timerListener { discoverListener.dismissTapjoyCard(tile) }
                                        .onBind { _, view, _ ->
                                            view.itemView.tag = section.analyticsKey
                                            // Exposes the card's scroll layout while it is bound.
                                            // The property is cleared on unbind, so it is null
                                            // whenever no tapjoy wide banner is on screen.
                                            parallaxBanner = view.scrollLayout
                                        }
                                        .onUnbind { _, _ ->
                                            parallaxBanner = null
                                        }
                                }

                                is AdBannerTile -> {
                                    // Ad tiles carry their displayAd through to showDisplayAd on
                                    // tap. When the section is DisplayAdBanner, the carousel
                                    // blocks descendant touches in its onBind.
                                    DisplayAdsWideBannerTileModel()
                                        .id(nestedTileKey)
                                        .title(tile.title)
                                        .displayAd(tile.displayAd)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .onClick {
                                            discoverListener.showDisplayAd(tile.displayAd)
                                        }
                                        .onBind { _, view, _ ->
                                            view.itemView.tag = section.analyticsKey
                                        }
                                }

                                is LocalImageSilverTile -> {
                                    // Sample offer tiles set only a height, so their width comes
                                    // from the model itself.
                                    LocalImageSilverTileModel_()
                                        .id(nestedTileKey)
                                        .imageResource(tile.imageResource)
                                        .imageUrl(tile.imageUrl)
                                        .silverValue(tile.silverValue)
                                        .intermediateImageUrl(tile.intermediateImageUrl)
                                        .height(tileSize.height)
                                        .clickListener {
                                            // tapjoyCard is non-null only when the samples were
                                            // appended on a narrow screen. Otherwise the tap does
                                            // nothing. The refresh passes false here, while a tap
                                            // on the card itself passes true.
                                            tapjoyCard?.also {
                                                discoverListener.updateTapjoyCard(it, false)
                                            }
                                        }
                                        .onBind { _, holder, _ ->
                                            holder.itemView.tag = section.analyticsKey
                                        }
                                }

                                is DiscoverImage -> {
                                    WideBannerTileModel_()
                                        .id(nestedTileKey)
                                        .title(tile.title)
                                        .imageUrl(tile.imageUrl)
                                        .intermediateImageUrl(tile.intermediateImageUrl)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .onBind { _, view, _ ->
                                            view.itemView.tag = section.analyticsKey
                                        }
                                }

                                is DiscoverErrorMessage -> {
                                    // Shown without a tile background in the banner carousel,
                                    // unlike the Banner and SquareTile row below.
                                    ErrorMessageTileModel()
                                        .id(nestedTileKey)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .isDisplayTileBackground(false) // False because ErrorMessageTileModel + DisplayType here = No background
                                        .title(tile.title)
                                }

                                else -> {
                                    // Other tile types, including loading placeholders, are drawn
                                    // as WideBanner-styled placeholders.
                                    PlaceholderTileModel_()
                                        .id(nestedTileKey)
                                        .displayType(DisplayType.WideBanner)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                }
                            }
                        })
                    })
                }

                // Both share one carousel layout. Only the bottom margin, the square flag on the
                // tiles and the section type differ.
                DisplayType.Banner, DisplayType.SquareTile -> {
                    // Square rows use the _9dp dimension as their bottom margin, and banner rows
                    // use feature_list_margin_bottom.
                    val margin = if (section.displayType == DisplayType.SquareTile) {
                        getDimensionDpById(resources, R.dimen._9dp).toInt()
                    } else {
                        getDimensionDpById(resources, R.dimen.feature_list_margin_bottom).toInt()
                    }
                    // This header also shows the upcoming end time and can ask the listener to
                    // refresh the feed.
                    if (section.needsHeader) {
                        discoverSectionHeader {
                            id(section.headerKey)
                            title(section.title)
                            topMarginDp(footerAndHeaderHeightDp)
                            horizontalPaddingDp(horizontalPadding)
                            upcomingEndTime(section.upcomingEndTime)
                            refreshListener {
                                discoverListener.refresh()
                            }
                            onBind { _, holder, _ ->
                                // This is to check if it is truly bound
                                holder.itemView.tag = section.headerKey
                            }
                        }
                    }
                    // Reports the fully visible tiles whenever the carousel comes to rest
                    val onScrollListener = object : RecyclerView.OnScrollListener() {
                        // Only an idle state is handled, so a fling reports tiles once, when it
                        // stops, not on every frame.
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Any state other than idle returns early, before the layout manager
                            // is read.
                            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                            // Returns quietly if the carousel has no LinearLayoutManager, since
                            // the visible-range lookups below need one.
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager? ?: return
                            val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                            val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                            // Either index is -1 when no item is fully visible. The size check
                            // keeps the subList call in bounds when the adapter holds more items
                            // than the section has tiles.
                            if (firstVisible != -1 && lastVisible != -1 && lastVisible < section.tiles.size) {
                                Logger.info("onScrollStateChanged: newState=$newState ${section.displayType}")
                                // subList excludes its end index, hence the +1. If tiles 1 to 3
                                // are fully visible, the listener receives three tiles.
                                discoverListener.showTiles(section.tiles.subList(firstVisible, lastVisible + 1))
                            }
                        }
                    }
                    // The id adds the display type name to the epoxyId, so this carousel's id
                    // differs from the hero and wide banner carousels, which use the bare epoxyId.
                    add(FeatureCarouselModel().apply {
                        id("${section.epoxyId}_${section.displayType.name}")
                        hasFixedSize(true)
                        // Prefetches as many tiles as fit in one row of the tile spec.
                        initialPrefetchItemCount(rows)
                        // Top padding follows the same rule as the hero carousel but without the
                        // extra margin. Right padding is dropped when the last tile is an error
                        // message.
                        paddingDp(carouselPaddingDp(
                            paddingLeft = horizontalPadding,
                            paddingTop = (if (section.needsHeader) null else footerAndHeaderHeightDp) ?: 0f,
                            paddingRight = if (section.tiles.lastOrNull() is DiscoverErrorMessage) 0f else horizontalPadding,
                            paddingBottom = 0f,
                            itemSpaceDp = itemSpacing))
                        numViewsToShowOnScreen(0f)
                        marginBottom(margin)
                        // Tiles get the same occurrence-suffix keys. App tiles again prefix the
                        // section epoxyId.
                        models(section.tiles.map { tile ->
                            // Repeated tile ids get an occurrence suffix so that model ids stay unique
                            val currentItemHash = (itemOccuranceMap[tile.id] ?: 0).inc()
                                .also { itemOccurancePair -> itemOccuranceMap[tile.id] = itemOccurancePair }
                            val nestedTileKey = "${tile.id}" +
                                if (currentItemHash <= 1) "" else "_$currentItemHash"
                            when (tile) {
                                is DiscoverApp -> {
                                    // The square flag switches this model to the square layout. It
                                    // also carries the restriction state and the minimum level
                                    // from the tile.
                                    DiscoverTileModel()
                                        .id(section.epoxyId + "_" + nestedTileKey)
                                        .squareLayout(section.displayType == DisplayType.SquareTile)
                                        .title(tile.title)
                                        .imageUrl(tile.imageUrl)
                                        .showSilverBadge(tile.isCampaignClaimable)
                                        .showXpBadge(tile.isRewardedPlayClaimable)
                                        .actionText(tile.getActionText(context))
                                        .silverValue(tile.silverValue)
                                        .bannerText(tile.bannerText)
                                        .xpPerMinute(tile.xpPerMinValue ?: 0)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .progress(appsInstallingMap[tile.packageName] ?: -1f)
                                        .badge(tile.badge)
                                        .restricted(tile.isRestricted)
                                        .minLevelRequired(tile.minLevelRequired)
                                        .onBind { _, view, _ ->
                                            view.itemView.tag = nestedTileKey
                                        }
                                        .clickListener { discoverListener.showApp(section, tile) }
                                }

                                is OOBECard -> {
                                    // The OOBE card follows the same tap rule as in the hero
                                    // carousel: report the tap, then scroll one page forward.
                                    OOBETileModel_()
                                        .id(nestedTileKey)
                                        .isSquareLayout(section.displayType == DisplayType.SquareTile)
                                        .messageLine1(tile.messageLine1)
                                        .messageLine2(tile.messageLine2)
                                        .title(tile.title)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .boundCallback { _, oobeView, _ ->
                                            // This is to check if it is truly bound
                                            oobeView.itemView.tag = nestedTileKey
                                        }
                                        .clickListener { view ->
                                            discoverListener.showOobeCard(section, tile)
                                            (view.parent as? RecyclerView)?.let { recyclerView ->
                                                recyclerView.smoothScrollBy(
                                                    tileSize.width + dpToPx(recyclerView.resources, itemSpacing).toInt(), 0
                                                )
                                            }
                                        }
                                }

                                is StreamTile -> {
                                    StreamTileModel()
                                        .id(nestedTileKey)
                                        .title(tile.title)
                                        .username(tile.username)
                                        .totalViews(tile.totalViews)
                                        .imageUrl(tile.imageUrl)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .setOnBindListener { _, view, _ ->
                                            view.itemView.tag = nestedTileKey
                                        }
                                        .onClick {
                                            discoverListener.showStream(section, tile)
                                        }
                                }

                                is DiscoverErrorMessage -> {
                                    // Error tiles keep their background in this row, in contrast
                                    // to the wide banner carousel.
                                    ErrorMessageTileModel()
                                        .id(nestedTileKey)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                        .isDisplayTileBackground(true) // true because ErrorMessageTileModel + DisplayType here = With background
                                        .title(tile.title)
                                }

                                else -> {
                                    // Other tile types, including loading placeholders, become
                                    // Banner-styled placeholders of the tile size.
                                    PlaceholderTileModel_()
                                        .id(nestedTileKey)
                                        .displayType(DisplayType.Banner)
                                        .width(tileSize.width)
                                        .height(tileSize.height)
                                }
                            }
                        })
                        // Setup runs only when the view is not yet attached to the window.
                        // Otherwise the scroll listener would be added again on a repeated bind.
                        onBind {  _, view, _ ->
                            if (view.isAttachedToWindow) return@onBind

                            trackTilesImpression(section, sectionLayoutConfig)
                            // Loading rows block touches on their tiles so that placeholders
                            // cannot be tapped.
                            view.setBlockingDescendants(section.isPlaceholderSection)
                            view.tag = section.analyticsKey
                            // An OOBE card whose viewTimestamp is 0 or less is left in place.
                            val oobeCard = section.oobeCard
                            if (oobeCard != null && oobeCard.viewTimestamp > 0L) {
                                // Scroll past the OOBE card once it has been viewed
                                view.post {
                                    // The index is looked up inside the posted block, after
                                    // layout. Nothing happens if the OOBE card is the last tile,
                                    // because there is no next tile to snap to.
                                    val oobeIndex = section.tiles.indexOfFirst { it is OOBECard }
                                    if (oobeIndex >= 0 && oobeIndex + 1 < section.tiles.size) {
                                        view.smoothSnapToPosition(oobeIndex + 1)
                                    }
                                }
                            }
                            // Paired with the removal in onUnbind, so at most one copy of this
                            // listener is attached per bound carousel.
                            view.addOnScrollListener(onScrollListener)
                        }
                        // Removes the exact listener instance created in this build, which the
                        // same model's bind step added.
                        onUnbind { _, view ->
                            view.removeOnScrollListener(onScrollListener)
                        }
                    })
                }

                // Ticker sections must contain only DiscoverTickerItem tiles, because of the cast
                // below.
                DisplayType.TickerWideBanner -> {
                    // Pixels: the tile width plus twice the converted horizontal padding. For
                    // example, a 300 px tile with padding that converts to 40 px gives 380.
                    val initialPadding = (tileSize.width + 2 * dpToPx(resources, horizontalPadding)).toInt()

                    add(TickerCarouselModel().also { model ->
                        model.id(section.epoxyId)
                        // A swipe on the ticker asks the listener to hide the empty state, and a
                        // tap on the ticker view asks it to show the state.
                        model.onSwiped {
                            discoverListener.hideEmpty()
                        }
                        model.onBind { _, view, _ ->
                            // Prevent re-bindings (There is an instance where rebinding happens)
                            if (view.isAttachedToWindow) return@onBind
                            view.tag = section.analyticsKey
                            // The computed padding is applied to the view on top of the carousel
                            // padding set through the model below.
                            view.setPaddingPx(initialPadding.toFloat())
                            view.clipToPadding = true
                            // Unlike the hero carousel, the ticker is always wrapped in the cyclic
                            // adapter, even with a single tile.
                            val adapter = CyclicCarouselAdapter(view.adapter)
                            view.adapter = adapter
                            // Always blocks touches on the ticker tiles, so taps go to the click
                            // listener on the carousel view itself.
                            view.setBlockingDescendants(true)
                            // Tapping anywhere on the ticker calls showEmpty, while swiping calls
                            // hideEmpty.
                            view.setOnClickListener {
                                discoverListener.showEmpty()
                            }
                        }
                        model.padding(
                            carouselPaddingDp(
                                paddingLeft = horizontalPadding,
                                paddingTop = 4f + (footerAndHeaderHeightDp ?: 0f),
                                paddingRight = horizontalPadding,
                                paddingBottom = 0f,
                                itemSpaceDp = itemSpacing))
                        // Tiles get the same occurrence-suffix keys as in the other carousels.
                        model.models(section.tiles.map { tile ->
                            // Repeated tile ids get an occurrence suffix so that model ids stay unique
                            val currentItemHash = (itemOccuranceMap[tile.id] ?: 0).inc()
                                .also { itemOccurancePair -> itemOccuranceMap[tile.id] = itemOccurancePair }
                            val nestedTileKey = "${tile.id}" +
                                if (currentItemHash <= 1) "" else "_$currentItemHash"

                            // A tile that is not a DiscoverTickerItem fails this cast with a
                            // ClassCastException during the build.
                            TickerWideBannerTileModel()
                                    .id(nestedTileKey)
                                    .discoverTickerItem(tile as DiscoverTickerItem)
                        })
                    })
                }

                else -> {
                    // Other display types are not shown
                }
            }

            // Incremented after the when, so a section that produced no models still counts as
            // having taken the first position.
            currentIndex++
        }
    }

    /**
     * Takes all five values in dp, including the spacing between items, and returns them as pixels
     * in Carousel.Padding.
     */
    fun carouselPaddingDp(paddingLeft: Float, paddingTop: Float, paddingRight: Float, paddingBottom: Float, itemSpaceDp: Float): Carousel.Padding {
        val res = context.resources
        // Each value is converted with dpToPx and rounded to the nearest pixel. For example, 16.5
        // px rounds to 17.
        return Carousel.Padding(dpToPx(res, paddingLeft).roundToInt(), dpToPx(res, paddingTop).roundToInt(), dpToPx(res, paddingRight).roundToInt(), dpToPx(res, paddingBottom).roundToInt(), dpToPx(res, itemSpaceDp).roundToInt())
    }

    /**
     * Sums the row counts of all sections before the target, then adds the index of the preferred
     * row type within that section. If the section has no row of that type, the offset is 0.
     * Returns -1 when the section is not in the list.
     */
    fun getAdapterPosition(section: DiscoverSection, preferredModel: DiscoverItemType = DiscoverItemType.Carousel): Int {
        var sectionStartPosition = 0
        sections.forEach { current ->
            val rows = current.sectionRows()
            // The comparison uses ==, so equals decides which section matches. The first match in
            // list order is returned.
            if (current == section) {
                // For example, if the earlier sections have three rows in total and the target's
                // rows are header then carousel, asking for Carousel gives 3 + 1 = 4.
                return sectionStartPosition + (rows.indexOf(preferredModel)
                    .takeIf { it != -1 } ?: 0)
            }
            // Each section's full row count is added before moving on, so positions depend on
            // sectionRows matching what the build emits.
            sectionStartPosition += rows.size
        }
        // Reached only when no section in the current list equals the argument.
        return -1
    }

    /**
     * True as soon as any section carries the loading_placeholder marker in its analyticsKey.
     */
    val hasPlaceholderSection
        get() = sections.firstOrNull { it.isPlaceholderSection } != null

    /**
     * Read on every access, so after a configuration change it reflects the context's current
     * resources.
     */
    val resources: Resources
        get() = context.resources

    /**
     * Replaces all sections with a loading skeleton. The skeleton is one hero carousel, one wide
     * banner, then five tile rows of five placeholders each. Hero state is cleared first, because
     * the placeholder sections use new epoxyIds.
     */
    fun setPlaceholderState() {
        // Drops stored positions and footer holders from the previous sections, so no stale footer
        // is rebound during the placeholder build.
        heroPositions = hashMapOf()
        heroFooters = hashMapOf()
        val sections = mutableListOf<DiscoverSection>()
        var metrics: TileLayoutConfig
        val placeholderTiles = arrayListOf<PlaceholderTile>()

        // Hero Tiles
        metrics = DisplayType.Hero.createTileSpec(context)
        // The hero section gets one placeholder per item in the Hero spec's row, so the skeleton
        // shows as many tiles as a real hero row.
        var perRowIndex = 0
        // The placeholder hero carousel gets one tile per item of its row, so it matches what is
        // visible on screen.
        var maxItemPerRow = metrics.itemsPerRow
        while (perRowIndex < maxItemPerRow) {
            placeholderTiles += PlaceholderTile("loading_hero_${perRowIndex}", context.getString(R.string.loading))
            perRowIndex++
        }
        // toList copies the buffer, so clearing and refilling placeholderTiles afterwards does not
        // change this section's tiles.
        sections += DiscoverSection(DisplayType.Hero, FeedCategory.Unknown, placeholderKey("hero"), context.getString(R.string.loading), placeholderTiles.toList())

        // The buffer is reused for the wide banner section, which is sized from the WideBanner
        // spec's items per row.
        placeholderTiles.clear()
        // Wide Banner Tiles
        metrics = DisplayType.WideBanner.createTileSpec(context)
        perRowIndex = 0
        maxItemPerRow = metrics.itemsPerRow
        while (perRowIndex < maxItemPerRow) {
            placeholderTiles += PlaceholderTile("loading_wide_banner_${perRowIndex}", context.getString(R.string.loading))
            perRowIndex++
        }
        sections += DiscoverSection(DisplayType.WideBanner, FeedCategory.Unknown, placeholderKey("wide_banner"), context.getString(R.string.loading), placeholderTiles.toList())

        // Tile rows (5x5)
        var indexRow = 1
        // Rows are numbered from 1 to PLACEHOLDER_ROW_COUNT inclusive, and so are the columns, so
        // each row gets exactly PLACEHOLDER_COL_COUNT tiles.
        while (indexRow <= PLACEHOLDER_ROW_COUNT) {
            // Only the first tile row is square. The remaining rows are banners, which gives them
            // different bottom margins in buildModels.
            val displayType = if (indexRow == 1) DisplayType.SquareTile else DisplayType.Banner
            placeholderTiles.clear()
            var indexCol = 1
            while (indexCol <= PLACEHOLDER_COL_COUNT) {
                // Tile ids combine row and column, for example loading_tile_2_3, so no id repeats
                // within a row and no occurrence suffix is needed.
                placeholderTiles += PlaceholderTile("loading_tile_${indexRow}_$indexCol")
                indexCol++
            }
            // Each key combines the display type name and the row number, so every placeholder
            // section gets a distinct key. placeholderKey adds the loading_placeholder marker to
            // it.
            sections += DiscoverSection(displayType, FeedCategory.Unknown, placeholderKey("${displayType.name}_$indexRow"), context.getString(R.string.loading), placeholderTiles.toList())
            indexRow++
        }

        // The qualified name assigns the property rather than the local list of the same name. The
        // property's setter already requests a model build.
        this@DiscoverController.sections = sections
        requestModelBuild()
    }
}
