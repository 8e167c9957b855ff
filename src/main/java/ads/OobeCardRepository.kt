/*
 * Builds the user's onboarding card list and keeps the latest one in a BehaviorSubject that
 * observers can follow. loadCards fetches cards from the CMS, reads a remote-config flag, pairs
 * each card with a view timestamp and publishes the result. markAsRead later saves a new timestamp
 * and republishes an updated copy of the list without reloading.
 */
package ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.cms.NarrativeOOBECard
import com.daltanor.cortex.models.ui.OOBECard
import app.config.AppConstants
import com.daltanor.cortex.sources.ContentfulSource as ContentfulRepository
import app.config3.RemoteConfigParser
import app.config3.RemoteConfigSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import app.di.factory.UserPreferences
import app.util.TimeUtils

class OobeCardRepository(
  private val application: CortexApplication,
  private val gson: Gson,
  private val contentfulSource: ContentfulRepository,
  private val cortexPref: UserPreferences,
  private val remoteConfigSource: RemoteConfigSource,
) {

  /**
   * Starts with an empty list, so subscribers get a value before the first load finishes;
   * afterwards it holds whatever loadCards or markAsRead emitted last.
   */
  val cards: BehaviorSubject<List<OOBECard>> = BehaviorSubject.createDefault(listOf())

  /**
   * A CMS failure becomes an empty list and so publishes no cards, but a failure reading remote
   * config still fails the Single and nothing is published.
   */
  fun loadCards(): Single<List<OOBECard>> =
    contentfulSource.queryOOBECards()
      .onErrorReturnItem(mutableListOf())
      .flatMap { oobeCards -> loadReadStatus(oobeCards) }
      .doOnSuccess(::publishCards)
      .subscribeOn(Schedulers.io())

  private fun loadReadStatus(list: List<NarrativeOOBECard>): Single<List<OOBECard>> {
    return remoteConfigSource.getConfig(true)
      .map(::isDefaultOobeAsRead)
      .flatMap { isDefaultOOBEAsRead -> buildCards(list, isDefaultOOBEAsRead) }
  }

  private fun isDefaultOobeAsRead(config: FirebaseRemoteConfig): Boolean {
    return RemoteConfigParser.getGenericViewConfig(config, gson)?.isDefaultOOBEAsRead ?: false
  }

  private fun buildCards(
    list: List<NarrativeOOBECard>,
    isDefaultOOBEAsRead: Boolean,
  ): Single<List<OOBECard>> {
    return Single.fromCallable { createCards(list, isDefaultOOBEAsRead) }
  }

  private fun createCards(
    list: List<NarrativeOOBECard>,
    isDefaultOOBEAsRead: Boolean,
  ): MutableList<OOBECard> {
    val newList = mutableListOf<OOBECard>()
    // Output order follows the configured card types, not CMS order; a type with no matching CMS
    // card is skipped, and if several CMS cards share an id only the first is used.
    AppConstants.INSTANCE.cardTypes.forEach { cardId: String ->
      val narrativeOOBECard = list.find { narrativeCard ->
        narrativeCard.cardId == cardId
      }
      narrativeOOBECard?.let { card ->
        val lastViewedOrReadTimestamp = if (isDefaultOOBEAsRead) {
          1L
        } else {
          cortexPref.getOobeCardViewTimestamp(cardId)
        }
        val item = OOBECard.create(cardId, card, lastViewedOrReadTimestamp)
        newList.add(item)
      }
    }
    return newList
  }

  private fun publishCards(list: List<OOBECard>) {
    cards.onNext(list)
  }

  fun markAsRead(cardId: String) {
    val now = TimeUtils.now()
    cortexPref.setOobeCardViewTimestamp(cardId, now)

    // The timestamp is saved before this check, so it persists even when no list is held; every
    // card with this id is replaced by a copy carrying the new time.
    val currentCards = cards.value ?: return
    val updated = currentCards.toMutableList()
    updated.replaceAll { card ->
      if (card.cardId == cardId) {
        card.copy(viewTimestamp = now)
      } else {
        card
      }
    }
    cards.onNext(updated)
  }
}
