/*
 * Keeps a list of badges for rewards claimed from the "goama" source in a BehaviorSubject, and
 * hides them once the rewards source confirms they were notified. The init subscription appends
 * one badge per newly claimed reward id and skips ids already in the list. A login state change
 * resets the list to empty. updateGoamaBadgesAsShown registers the shown ids and, only when that
 * returns true, republishes the current list with those badges set to show = false. Every
 * subscription is added to the inherited disposable.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.RewardManager
import com.daltanor.cortex.models.events.RewardEvent
import com.daltanor.cortex.models.ui.GoamaBadge
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.RewardsSource
import app.util.addTo
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class InstantGamesBadgeManager(
    rewardManager: RewardManager,
    userManager: CortexUserManager,
    networkManager: NetworkManager,
    private val rewardsSource: RewardsSource,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(userManager, networkManager, gson, remoteConfigSource) {

    val goamaBadgesSubject = BehaviorSubject.createDefault<List<GoamaBadge>>(listOf())

    init {
        rewardManager.rewardEvent.filter {
            it is RewardEvent.RewardClaimed && it.source == "goama"
        }.subscribe {
            val goamaBadge = GoamaBadge(
                (it as RewardEvent.RewardClaimed).rewardId.orEmpty(),
                show = true
            )
            val badges = goamaBadgesSubject.value ?: listOf()
            // Claiming the same reward twice leaves the list unchanged: with [A] present, a second
            // claim of A emits nothing.
            if (!badges.any { existing -> existing.id == goamaBadge.id }) {
                goamaBadgesSubject.onNext(badges + goamaBadge)
            }
        }.addTo(disposable)
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        goamaBadgesSubject.onNext(listOf())
    }

    fun updateGoamaBadgesAsShown(badges: List<GoamaBadge>) {
        // Only badges still showing and with a non-empty id are sent; for [A(show), B(hidden),
        // ""(show)] the request carries just [A].
        rewardsSource.registerRewardsNotified(
            badges.filter { it.show && it.id.isNotEmpty() }
                .map { it.id }
        ).subscribe({ success ->
            if (success) {
                // Hides the given badges in the current list, including any with an empty id that
                // was never sent for registration; badges claimed or cleared meanwhile stay so.
                val shownIds = badges.map { it.id }.toSet()
                val current = goamaBadgesSubject.value ?: listOf()
                goamaBadgesSubject.onNext(current.map { if (it.id in shownIds) it.copy(show = false) else it })
            }
        }, {
            Timber.e(it)
        })
            .addTo(disposable)
    }
}
