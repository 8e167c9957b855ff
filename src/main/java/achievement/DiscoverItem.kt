/*
 * Turns one discover-section entry into the tile that is shown for it. A TAPJOY section always
 * yields a TapjoyCard. Any other section prefers the stream tile, then the app, and falls back to
 * a generic image.
 */
package achievement

import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.tapjoy.TapjoyMeta
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.GenericDiscoverImage
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard

internal class DiscoverItem(
    private val section: DiscoverSection,
    private val position: Int,
    private val subtitle: String?,
    private val imageUrl: String?,
    private val linkUrl: String?,
    val discoverApp: DiscoverApp?,
    private val streamTile: StreamTile?,
    val campaignMeta: CampaignMeta?,
    val tapjoyMeta: TapjoyMeta?
) {

    fun createTile(): DiscoverTile {
        // TAPJOY ignores streamTile and discoverApp. Example: a non-Tapjoy section titled Games,
        // at position 2, with neither a stream tile nor an app gives a GenericDiscoverImage with
        // id Games-2. Ids therefore differ between positions of one section.
        val tile = when (section.sectionType) {
            SectionType.TAPJOY -> {
                TapjoyCard(
                    section.title,
                    section.analyticsKey,
                    imageUrl,
                    linkUrl,
                    tapjoyMeta
                )
            }
            else -> streamTile ?: discoverApp ?: GenericDiscoverImage("${section.title}-$position",
                                                                      imageUrl,
                                                                      linkUrl)
        }
        return tile
    }
}
