/*
 * Drives career "new" badges and a daily-quest envelope badge from the achievement repository's
 * streams. In init, careers flagged as new pass a visibility gate, then applyCareerAlerts looks up
 * their stored alerts and publishCareerBadges shows a badge for each career that has none. Each
 * banners emission is switched into an envelope badge lookup, which is hidden while banners exist
 * and otherwise shown only if no envelope alert can be loaded. On a login change the badges and
 * count are reset, then the data is either fetched or cleared. showCareerAlert stores a shown
 * alert and hides that career's badge locally.
 */
package app.badge

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import app.config3.AchievementRepository
import com.daltanor.cortex.sources.RemoteConfigSource
import app.data.AlertRepository
import app.util.addTo
import app.util.filterAsync
import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.ui.DQEnvelopeBadge
import com.daltanor.cortex.models.ui.NewCareerBadge
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class CareerBadgeViewModel(
    private val achievementSource: AchievementRepository,
    private val alertModel: AlertRepository,
    userManager: CortexUserManager,
    networkManager: NetworkMonitor,
    gson: Gson,
    remoteConfigSource: RemoteConfigSource
) : BaseBadgeController(userManager, networkManager, gson, remoteConfigSource) {

    val careerBadges: BehaviorSubject<List<NewCareerBadge>> = BehaviorSubject.create()
    val envelopeBadge: BehaviorSubject<DQEnvelopeBadge> = BehaviorSubject.create()
    /**
     * The count subject from the repository; it is reset to 0 on every login change.
     */
    private val achievementCount = achievementSource.getCountSubject()
    // Careers flagged as new
    private val newCareers = achievementSource.getCareers().map {
        it.filter { career -> career.isNew() }
    }

    override fun onLoginStateChanged(loginState: LoginState) {
        // Clears the published badges first, so badges from the previous user are not kept while
        // the new data loads.
        careerBadges.onNext(listOf())
        achievementCount.onNext(0)
        if (cortexUserManager.currentCortexUser.isAchievementSupported) {
            // Successful results are discarded here and only errors are logged.
            achievementSource.getDailyBanners().subscribe({ banner -> }, { err -> Timber.w(err) }).addTo(disposable)
            achievementSource.fetchOnceOffCareers().subscribe({ careers -> }, { err -> Timber.w(err) }).addTo(disposable)
        } else {
            achievementSource.clearBanners()
            achievementSource.clearCareers()
        }
    }

    init {
        // Only passes new careers on while the career badges are visually enabled.
        val newCareersAsync = newCareers.filterAsync {
            isVisuallyEnabled("id_career_badges").toObservable()
        }
        newCareersAsync.subscribe({ applyCareerAlerts(it) }, { Timber.w(it) }).addTo(disposable)

        // Because of switchMap, a new banners emission drops any envelope lookup still pending for
        // the previous one.
        achievementSource.getBanners()
            .switchMap { fetchEnvelopeBadge(this, it) }
            .subscribe({ publishEnvelopeBadge(this, it) }, { Timber.w(it) })
            .addTo(disposable)
    }

    companion object {
        /**
         * Builds the model for [envelopeBadge]: hidden while daily banners exist,
         * otherwise shown until its alert has been stored.
         */
        private fun fetchEnvelopeBadge(
            viewModel: CareerBadgeViewModel,
            dailyBanners: List<*>
        ): ObservableSource<DQEnvelopeBadge> {
            // Any daily banner hides the envelope, whatever its alert or visibility state.
            return if (dailyBanners.isNotEmpty()) {
                Observable.just(DQEnvelopeBadge(id = "id_dq_envelope_badge", show = false))
            } else {
                viewModel.isVisuallyEnabled("id_dq_envelope_badge")
                    .flatMap { resolveEnvelopeBadge(viewModel, it) }
                    .toObservable()
            }
        }

        private fun publishEnvelopeBadge(viewModel: CareerBadgeViewModel, it: DQEnvelopeBadge) {
            viewModel.envelopeBadge.onNext(it)
        }

        private fun resolveEnvelopeBadge(
            viewModel: CareerBadgeViewModel,
            show: Boolean
        ): Single<DQEnvelopeBadge> {
            if (show) {
                // A loaded alert hides the envelope; any error from the lookup yields show = true.
                return viewModel.alertModel.getAlert(AlertType.DQEnvelopeBadge, "id_dq_envelope_badge", "id_dq_envelope_badge")
                    .map {
                        DQEnvelopeBadge(id = "id_dq_envelope_badge", show = false)
                    }
                    .onErrorReturn {
                        DQEnvelopeBadge(id = "id_dq_envelope_badge", show = true)
                    }
            } else {
                return Single.just(DQEnvelopeBadge(id = "id_dq_envelope_badge", show = false))
            }
        }

        private fun publishCareerBadges(
            careerList: List<Career>,
            viewModel: CareerBadgeViewModel,
            it: Map<Career, Alert?>
        ) {
            val mapped = careerList.map { career ->
                val isNew = it[career] == null
                NewCareerBadge(career.meta.id, show = isNew)
            }
            viewModel.careerBadges.onNext(mapped)
        }
    }

    private fun applyCareerAlerts(careerList: List<Career>) {
        // Each career's meta id is used for both id arguments, the same ids that showCareerAlert
        // uses when it stores an alert.
        alertModel.getAlertsFor(
            careerList, { AlertType.CareerNewBadge }, { it.meta.id }, { it.meta.id }
        )
            .subscribe({ publishCareerBadges(careerList, this, it) }, { Timber.w(it) })
            .addTo(disposable)
    }

    /**
     * Nothing is republished here; envelopeBadge changes only when the banners stream emits again.
     */
    fun removeEnvelopeAlert() {
        alertModel.removeAlert(AlertType.DQEnvelopeBadge, "id_dq_envelope_badge", "id_dq_envelope_badge")
            .subscribe()
            .addTo(disposable)
    }

    /**
     * Remove alert **localy** from transient alert.
     * When career items are later fetched and it returns the [career], it will now be
     * treated as old.
     */
    private fun onCareerAlertShown(career: Career, careerId: String, viewModel: CareerBadgeViewModel, it: Long) {
        Timber.i("Local alert [${career.meta.title}] $careerId marked as shown ")
        // If no career list has been published yet, nothing is hidden locally.
        val mbBadges = viewModel.careerBadges.value ?: return
        val toBadges = mbBadges.map {
            if (it.id == careerId) {
                // If alert is shown locally, it will now be treated as old.
                it.copy(show = false)
            } else {
                it
            }
        }
        viewModel.careerBadges.onNext(toBadges)
    }

    /**
     * Punch a hole to local list when local alerts are saved.
     */
    fun showCareerAlert(career: Career): Single<Long> {
        val careerId = career.meta.id
        return alertModel.getAlert(
            AlertType.CareerNewBadge, careerId, careerId
        )
            .onErrorReturn { Alert(AlertType.CareerNewBadge, careerId, careerId) }
            .flatMap { markCareerAlertShown(alertModel::putAlert, it) }
            .doOnSuccess { onCareerAlertShown(career, careerId, this, it) }
    }

    private fun markCareerAlertShown(putAlert: (Alert) -> Single<Long>, it: Alert): Single<Long> {
        // Sets shownAt on the same Alert object before it is stored through putAlert.
        it.shownAt = System.currentTimeMillis()
        return putAlert(it)
    }
}
