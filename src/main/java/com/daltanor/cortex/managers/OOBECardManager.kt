/*
 * Loads OOBE cards from the content source and pairs each one with a view timestamp, which comes
 * from preferences or is a fixed value when remote config says default cards count as read. The
 * resulting list is pushed into a subject so observers always hold the latest cards.
 * setViewTimestamp saves a timestamp and republishes the current list with that one card updated.
 */
package com.daltanor.cortex.managers

import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.sources.ContentfulSource
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.RemoteConfigSourceKt.getGenericViewConfig
import com.daltanor.cortex.utils.now
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class OOBECardManager(
    val application: CortexApplication,
    private val gson: Gson,
    private val contentfulSource: ContentfulSource,
    private val cortexPref: CortexPreferences,
    private val remoteConfigSource: RemoteConfigSource
) {

    /**
     * Starts as an empty list, so new subscribers get a value before any query has finished.
     */
    val oobeCardsSubject = BehaviorSubject.createDefault<List<OOBECard>>(emptyList())

    fun queryOOBECards(): Single<List<OOBECard>> {
        // Only a content-source error is turned into an empty list; a remote-config error still
        // fails the returned Single.
        return contentfulSource.queryOOBECards()
            .onErrorReturnItem(arrayListOf())
            .flatMap { cards ->
                remoteConfigSource.getConfig(true)
                    .map {
                        // Missing or unparsable config counts as false, so cards then use their
                        // stored timestamps.
                        getGenericViewConfig(it, gson)?.isDefaultOOBEAsRead == true
                    }
                    .flatMap {
                        Single.fromCallable {
                            // The output follows the order of supportedOOBEIds, and ids with no
                            // fetched card are dropped. If the fetched cards share an id, find
                            // uses the first one.
                            CortexConstants.supportedOOBEIds.mapNotNull { cardId ->
                                val card = cards.find { it.cardId == cardId }
                                    ?: return@mapNotNull null
                                OOBECard.create(
                                    cardId,
                                    card,
                                    if (it) {
                                        1 // placeholder timestamp that marks the card as already viewed
                                    } else {
                                        cortexPref.getOOBECardViewTimestamp(cardId)
                                    }
                                )
                            }
                        }
                    }
            }
            .doOnSuccess { oobeCardsSubject.onNext(it) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The timestamp is saved before the list is republished. An id that is not in the list still
     * causes an unchanged list to be emitted.
     */
    fun setViewTimestamp(cardId: String) {
        val ts = now()
        cortexPref.setOOBECardViewTimestamp(cardId, ts)

        val existingCards = oobeCardsSubject.value
            ?: return
        val newCards = existingCards.map {
            if (it.cardId == cardId) it.copy(viewTimestamp = ts)
            else it
        }
        oobeCardsSubject.onNext(newCards)
    }
}
