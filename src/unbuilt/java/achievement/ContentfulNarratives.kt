package achievement

import app.config3.ContentfulRepository
import com.daltanor.cortex.models.cms.AchievementNarrative
import com.daltanor.cortex.models.cms.AnalyzerNarrative
import com.daltanor.cortex.models.cms.DiscoveryNarrative
import com.daltanor.cortex.models.cms.SeldaRelNarrative
import com.daltanor.cortex.models.cms.P2PNarrative
import com.daltanor.cortex.models.cms.SilverNarrative
import io.reactivex.Single

/**
 * Thin pass-through. Each method returns the repository's Single as is, so any caching, retrying
 * or threading is whatever ContentfulRepository itself provides.
 */
class ContentfulNarratives(private val contentfulSource: ContentfulRepository) {
    fun achievementNarratives(): Single<AchievementNarrative> =
        contentfulSource.achievementNarrative

    fun analyzerNarratives(): Single<AnalyzerNarrative> =
        contentfulSource.analyzerNarrative

    fun discoveryNarratives(): Single<DiscoveryNarrative> =
        contentfulSource.discoveryNarrative

    fun seldaRelNarratives(): Single<SeldaRelNarrative> =
        contentfulSource.seldaRelNarrative

    fun p2pNarratives(): Single<P2PNarrative> =
        contentfulSource.p2pNarrative

    fun silverNarratives(): Single<SilverNarrative> =
        contentfulSource.silverNarrative
}
