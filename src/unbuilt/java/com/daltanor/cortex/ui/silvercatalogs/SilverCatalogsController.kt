package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.content.res.Resources
import com.airbnb.epoxy.EpoxyController
import app.toast.tileSize
import com.daltanor.cortex.models.ui.Badge
import com.daltanor.cortex.models.ui.DisplayType
import timber.log.Timber

/**
 * Renders catalogItems in list order as Epoxy models. Clicks go to the delegate and are dropped
 * while the delegate is null.
 */
class SilverCatalogsController(
    val context: Context,
    var delegate: SilverCatalogsDelegate? = null
) : EpoxyController() {

    /**
     * Each assignment rebuilds all models. Model ids come from each item's id, so Epoxy can match
     * models across rebuilds.
     */
    var catalogItems: List<SilverCatalogItem> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
            Timber.i("requestModelBuild")
        }

    var badges: List<Badge> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    private val resources: Resources
        get() = context.resources

    override fun buildModels() {
        catalogItems.forEach { silverCatalog ->
            when (silverCatalog) {
                is DisplayAdItem -> {
                    // The banner size is read from the context on every build, so it follows the
                    // current configuration.
                    val displayAd = DisplayType.DisplayAdBanner.tileSize(context)

                    DisplayAdBannerModel_()
                        .id(silverCatalog.id)
                        .displayAd(silverCatalog.displayAd)
                        .width(displayAd.width)
                        .height(displayAd.height)
                        .onClick { delegate?.onDisplayAdClicked(silverCatalog.displayAd) }
                        .also { add(it) }
                }

                is CatalogItem -> {
                    val size = DisplayType.SquareCatalogTileCenter.tileSize(context)

                    CatalogTileModel()
                        .id(silverCatalog.id)
                        .title(silverCatalog.catalog.title)
                        .width(size.width)
                        .height(size.height)
                        .imgUrl(silverCatalog.catalog.imgUrl)
                        .price(silverCatalog.catalog.price)
                        .promo(if (silverCatalog.catalog.isPromo) "promo" else null)
                        .onClick {
                            delegate?.onCatalogClicked(silverCatalog.catalog)
                        }
                        .also { add(it) }
                }

                is FilterRowItem -> {
                    BadgeSectionModel()
                        .id(silverCatalog.id)
                        .filterItems(silverCatalog.filterItems)
                        .onFilterClick { filterItem ->
                            delegate?.onFilterSelected(filterItem)
                        }
                        .also { add(it) }
                }

                is SearchHeader -> {
                    // Search input and hint are read from the delegate at build time. They are
                    // null without a delegate, and a change shows only after the next rebuild.
                    SearchHeaderModel()
                        .id(silverCatalog.id)
                        .searchInput(delegate?.searchInput)
                        .searchHint(delegate?.searchHint)
                        .also { add(it) }
                }

                is EmptyItem -> {
                    EmptyStateModel()
                        .id(silverCatalog.id)
                        .also { add(it) }
                }
            }
        }
    }
}
