/*
 * Wraps each incoming badge in a DailyQuestEnvelope and pushes it to the repository's daily banner
 * subject as a one-item success list.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.ui.DQEnvelopeBadge
import com.daltanor.cortex.models.ui.DailyQuestEnvelope
import io.reactivex.functions.Consumer

internal class DailyBannerEnvelopeConsumer(
    private val repository: DefaultAchievementRepository
) : Consumer<DQEnvelopeBadge> {
    override fun accept(t: DQEnvelopeBadge) {
        val envelope = DailyQuestEnvelope(t)
        // Each badge emits a new one-element list rather than adding to the envelopes sent before
        // it.
        repository._dailyBanners.onNext(Resource.success(listOf(envelope)))
    }
}
