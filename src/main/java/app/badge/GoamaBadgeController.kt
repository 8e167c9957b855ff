/*
 * Keeps a list of game reward badges for rewards claimed from the goama source, and hides them
 * once they are registered as notified. Each claim event from the event bus adds one visible badge
 * per new reward id to a BehaviorSubject, which holds the list for UI subscribers. syncBadges
 * sends the visible ids to the reward repository. When the repository reports success, those
 * badges are set to hidden in the subject. A login change empties the list.
 */
package app.badge

import com.google.gson.Gson
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.GoamaBadge
import app.util.addTo
import io.reactivex.subjects.BehaviorSubject
import ads.CortexUserManager
import ads.EventBus
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import com.daltanor.cortex.sources.RemoteConfigSource
import app.config3.RewardRepository
import timber.log.Timber

/**
 * Tracks goama badges of claimed rewards and registers shown ones as notified
 */
class GoamaBadgeController constructor(
    rewardManager: EventBus,
    userManager: CortexUserManager,
    networkManager: NetworkManager,
    private val rewardsSource: RewardRepository,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource,
) : BaseBadgeController(userManager, networkManager, gson, remoteConfigSource) {

    companion object {
        private const val GOAMA_SOURCE_MESSAGE = "goama"
    }

    private val goamaBadgesSubject: BehaviorSubject<List<GoamaBadge>> =
        BehaviorSubject.createDefault(listOf())

    init {
        rewardManager
            .rewardEvents
            .filter(this::isGoamaClaim)
            .subscribe(this::onRewardClaimed)
            .addTo(disposable)
    }

    private fun isGoamaClaim(it: RewardEvent) =
        it is RewardEvent.RewardClaimed && it.source == GOAMA_SOURCE_MESSAGE

    /**
     * A null reward id becomes an empty id. A claim whose id is already in the list, shown or
     * hidden, is ignored, so repeated claims never duplicate a badge.
     */
    private fun onRewardClaimed(event: RewardEvent) {
        val rewardId = (event as RewardEvent.RewardClaimed).rewardId

        val newBadge = GoamaBadge(
            id = rewardId ?: "",
            show = true
        )
        val badges = goamaBadgesSubject.value ?: setOf()

        if (!badges.any { it.id == newBadge.id }) {
            goamaBadgesSubject.onNext(badges + newBadge)
        }
    }

    fun getGoamaBadgesSubject(): BehaviorSubject<List<GoamaBadge>> = goamaBadgesSubject

    /**
     * Only visible badges with a non-empty id are registered. On success, every badge passed in is
     * hidden, including ones the filter left out. A false result leaves the list unchanged.
     */
    fun syncBadges(badges: List<GoamaBadge>) {
        val badgeIds = badges
            .filter { it.show && it.id.isNotEmpty() }
            .map { it.id }

        rewardsSource
            .registerNotified(badgeIds)
            .subscribe(
                { onBadgesSynced(badges, it) },
                this::logSyncError
            )
            .addTo(disposable)
    }

    private fun onBadgesSynced(badges: List<GoamaBadge>, success: Boolean) {
        if (success) {
            val syncedIds = badges.map { it.id }.toSet()
            val current = goamaBadgesSubject.value ?: listOf()
            goamaBadgesSubject.onNext(current.map { if (it.id in syncedIds) it.copy(show = false) else it })
        }
    }

    private fun logSyncError(e: Throwable) {
        Timber.e(e)
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        goamaBadgesSubject.onNext(listOf())
    }
}
