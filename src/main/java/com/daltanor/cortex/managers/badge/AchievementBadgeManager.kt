/*
 * Tracks whether the career badges and the daily quest envelope badge should show, and publishes
 * them through BehaviorSubjects that the UI can observe. The init block builds two streams from
 * AchievementSource, each passed through filterAsync with isVisuallyEnabled. Each stream then
 * checks AlertModel, where a stored alert means the item was already seen and its badge is hidden.
 * A login change clears the subjects and then either queries or clears the source data. The update
 * methods store a timestamped alert and then push a hidden copy of the badge, so observers update
 * at once.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.ui.DQEnvelopeBadge
import com.daltanor.cortex.models.ui.NewCareerBadge
import com.daltanor.cortex.sources.AchievementSource
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import app.util.filterAsync
import com.daltanor.cortex.utils.now
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class AchievementBadgeManager(
        private val achievementSource: AchievementSource,
        private val alertModel: AlertModel,
        userManager: CortexUserManager,
        networkManager: NetworkManager,
        gson: Gson,
        remoteConfigSource: RemoteConfigSource
) : BadgeManager(
        userManager,
        networkManager,
        gson,
        remoteConfigSource
) {
    /**
     * A list of all registered career badges
     */
    val careerBadgesSubject: BehaviorSubject<List<NewCareerBadge>> = BehaviorSubject.create()

    /**
     * An observable that is populated when daily quest card badge has changed
     */
    val envelopeBadgeSubject: BehaviorSubject<DQEnvelopeBadge> = BehaviorSubject.create()

    /**
     * The source owns this subject, and onLoginStateChanged still pushes 0 into it directly.
     */
    val awaitingClaimAchievementSubject: BehaviorSubject<Int> = achievementSource.observeAwaitingClaimAchievementsCount()

    /**
     * Only careers where isNew() is true reach the badge logic, and the list may be empty.
     */
    private val newCareerList = achievementSource.observeCareers().map { it.filter { career -> career.isNew() } }

    init {
        // observe empty cards visual configs here, proceed with updating badge status if enabled
        newCareerList
                .filterAsync { isVisuallyEnabled(ID_CAREER_BADGES).toObservable() }
                .subscribe({ careerList -> onNewCareersFetched(careerList) }, Timber::w)
                .addTo(disposable)

        // switchMap drops any alert lookup still pending when banners emit again, so only the
        // latest banner list sets the badge.
        achievementSource.observeDailyBanners()
                .filterAsync { isVisuallyEnabled(ID_DQ_ENVELOPE_BADGE).toObservable() }
                .switchMap { dailyBanners ->
                    if (dailyBanners.isNotEmpty()) {
                        // daily quest open, don't show badge anymore
                        Observable.just(DQEnvelopeBadge(ID_DQ_ENVELOPE_BADGE, show = false))
                    } else {
                        // A found alert means the envelope was clicked before, so the badge is
                        // hidden. An error from getAlert is read as no alert stored, so the badge
                        // is shown.
                        alertModel.getAlert(AlertType.DQEnvelopeBadge, ID_DQ_ENVELOPE_BADGE, ID_DQ_ENVELOPE_BADGE)
                                .map { DQEnvelopeBadge(ID_DQ_ENVELOPE_BADGE, show = false) }
                                .onErrorReturn { DQEnvelopeBadge(ID_DQ_ENVELOPE_BADGE, show = true) }
                                .toObservable()
                    }
                }
                .subscribe({ envelopeBadgeSubject.onNext(it) }, Timber::w)
                .addTo(disposable)
    }

    private fun onNewCareersFetched(careerList: List<Career>) {
        // The lambdas give the alert type and the two ids used to match each career to its stored
        // alert.
        alertModel.getMatchingAlerts(careerList, { AlertType.CareerNewBadge }, { it.meta.id }, { it.meta.id })
                .subscribe({
                    // A career with no matching alert shows its badge. For example, with careers A
                    // and B and a stored alert only for A, A is hidden and B is shown.
                    val badges = careerList.map { career ->
                        NewCareerBadge(career.meta.id, show = it[career] == null)
                    }
                    // Emits the full list, which replaces the previous badge list rather than
                    // merging with it.
                    careerBadgesSubject.onNext(badges)
                }, Timber::w)
                .addTo(disposable)
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        // Clears both subjects before any new query, so the previous user's badges are not shown.
        careerBadgesSubject.onNext(listOf())
        awaitingClaimAchievementSubject.onNext(0)

        if (cortexUserManager.cortexUser.isAchievementSupported) {
            // The query results are ignored here, and only errors are logged.
            achievementSource.queryBannerLayout().subscribe({}, Timber::w).addTo(disposable)
            achievementSource.queryCareers().subscribe({}, Timber::w).addTo(disposable)
        } else {
            achievementSource.clearDailyBanners()
            achievementSource.clearCareers()
        }
    }

    fun resetEnvelopeCardBadge() {
        // With the alert gone, the next time daily banners emit, the envelope lookup falls to
        // onErrorReturn and shows the badge again.
        alertModel.removeAlert(AlertType.DQEnvelopeBadge, ID_DQ_ENVELOPE_BADGE, ID_DQ_ENVELOPE_BADGE)
                .subscribe()
                .addTo(disposable)
    }

    /**
     * Put an alert to mark a daily quest as clicked, along with the alert's timestamp
     *
     * A) Fetches the stored alert
     * B) If it can't be fetched, create a new one
     * C) Insert the timestamp of alert into db
     * D) Clear the envelope card face bling
     */
    fun updateEnvelopeCardAsClicked(): Single<Long> = alertModel.getAlert(AlertType.DQEnvelopeBadge, ID_DQ_ENVELOPE_BADGE, ID_DQ_ENVELOPE_BADGE)
            .onErrorReturn {
                Alert(AlertType.DQEnvelopeBadge, ID_DQ_ENVELOPE_BADGE, ID_DQ_ENVELOPE_BADGE)
            }
            .flatMap {
                it.shownAt = now()
                alertModel.putAlert(it)
            }
            .doOnSuccess {
                Timber.d("Local alert [$ID_DQ_ENVELOPE_BADGE] marked as shown ")
                // if there is an envelope badge entry, remove the bling
                val badge = envelopeBadgeSubject.value ?: return@doOnSuccess
                envelopeBadgeSubject.onNext(badge.copy(show = false))
            }

    /**
     * The returned Single does nothing until the caller subscribes, so the alert write and the
     * badge update wait on that subscription.
     */
    fun updateNewCareerAsShown(career: Career): Single<Long> {
        val careerId = career.meta.id
        val careerBadgeAlert = alertModel.getAlert(AlertType.CareerNewBadge, careerId, careerId)
        return careerBadgeAlert
                .onErrorReturn { Alert(AlertType.CareerNewBadge, careerId, careerId) }
                .flatMap {
                    it.shownAt = System.currentTimeMillis()
                    alertModel.putAlert(it)
                }.doOnSuccess {
                    Timber.d("Local alert [${career.meta.title}] $careerId marked as shown ")
                    // Only the badge whose id matches is hidden. If the subject holds no list yet,
                    // nothing is emitted.
                    careerBadgesSubject.value?.map { badge ->
                        if (badge.id == careerId) {
                            badge.copy(show = false)
                        } else {
                            badge
                        }
                    }?.let {
                        careerBadgesSubject.onNext(it)
                    }
                }
    }

    companion object {
        /**
         * This key is passed only to isVisuallyEnabled to gate the career stream.
         */
        private const val ID_CAREER_BADGES = "id_career_badges"
        /**
         * The same string serves as the key for isVisuallyEnabled and as both ids in every
         * envelope alert call.
         */
        private const val ID_DQ_ENVELOPE_BADGE = "id_dq_envelope_badge"
    }
}
