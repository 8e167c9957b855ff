/*
 * Exposes Contentful narrative content for each feature area by delegating straight to the
 * Contentful source. Every method returns that source's Single unchanged, so threading, caching
 * and error behaviour are whatever the source gives. A query only runs once the returned Single is
 * subscribed to.
 */
package achievement

import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.models.cms.SilverNarrative
import com.daltanor.cortex.models.cms.InstantGamesNarrative
import io.reactivex.Single

/**
 * Keeps no state beyond the injected source, so every result comes from that source alone.
 */
class ContentfulNarratives(private val contentfulSource: ContentfulRepository) {
    fun achievementNarratives(): Single<AchievementNarrative> =
        contentfulSource.queryAchievementNarrative()

    fun analyzerNarratives(): Single<AnalyzerNarrative> =
        contentfulSource.queryAnalyzerNarrative()

    fun discoveryNarratives(): Single<DiscoveryNarrative> =
        contentfulSource.queryDiscoveryNarrative()

    fun seldaRelNarratives(): Single<SeldaRelNarrative> =
        contentfulSource.querySeldaRelNarrative()

    fun p2pNarratives(): Single<P2PNarrative> =
        contentfulSource.queryP2PNarrative()

    fun silverNarratives(): Single<SilverNarrative> =
        contentfulSource.querySilverNarrative()

    fun instantGamesNarratives(): Single<InstantGamesNarrative> =
        contentfulSource.queryInstantGamesNarrative()
}
