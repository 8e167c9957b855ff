/*
 * Tracks whether the analyzer toggle badge should be shown and publishes the result through a
 * subject. A check first reads the remote flag from the base class. When the flag is on, it looks
 * up a stored alert: a successful lookup keeps the badge off, and a failed lookup turns it on.
 * Recording a click saves the alert with a timestamp, so a later check whose lookup succeeds keeps
 * the badge off. It also emits the hidden badge right away.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.models.ui.AnalyzerBadge
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class AnalyzerBadgeManager(
    networkManager: NetworkManager,
    gson: Gson,
    cortexUserManager: CortexUserManager,
    private val alertModel: AlertModel,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(cortexUserManager, networkManager, gson, remoteConfigSource) {

    companion object {
        /**
         * Serves as the badge id, the badge name and both keys of the stored alert.
         */
        private const val ANALYZER_TOGGLE_BADGE = "id_analyzer_toggle"
    }

    /**
     * Template badge that starts disabled; the enabled variant is made with copy rather than a
     * second instance.
     */
    private val toggleBadge by lazy {
        AnalyzerBadge(
            id = ANALYZER_TOGGLE_BADGE,
            name = ANALYZER_TOGGLE_BADGE,
            isVisuallyEnabled = false
        )
    }

    /**
     * Starts with the disabled badge, so subscribers get a value at once; later values come only
     * from the check and click paths.
     */
    val toggleBadgeSubject = BehaviorSubject.createDefault(toggleBadge)

    override fun onLoginStateChanged(loginState: LoginState) {
    }

    fun checkAnalyzerToggleBadge() {
        isVisuallyEnabled(ANALYZER_TOGGLE_BADGE)
            .flatMap { enabled ->
                if (enabled) {
                    // A successful lookup means the badge was already dismissed, so the disabled
                    // template is emitted; any lookup error yields an enabled copy. Example:
                    // remote flag true and the lookup errors, so the badge is shown.
                    alertModel.getAlert(
                        AlertType.AnalyzerBadge,
                        ANALYZER_TOGGLE_BADGE,
                        ANALYZER_TOGGLE_BADGE
                    )
                        .map { toggleBadge }
                        .onErrorReturn { toggleBadge.copy(isVisuallyEnabled = true) }
                } else {
                    // Remote flag off, or config unavailable and falling back to false, keeps the
                    // badge hidden without reading the alert store.
                    Single.just(toggleBadge)
                }
            }
            .subscribe(toggleBadgeSubject::onNext) { throwable ->
                Timber.w(throwable)
            }
            .addTo(disposable)
    }

    fun recordToggleClicked() {
        alertModel.getAlert(
            AlertType.AnalyzerBadge,
            ANALYZER_TOGGLE_BADGE,
            ANALYZER_TOGGLE_BADGE
        )
            .onErrorReturn {
                // When no alert can be read, a fresh one with the same type and keys is built, so
                // the click is still recorded.
                Alert(
                    AlertType.AnalyzerBadge,
                    ANALYZER_TOGGLE_BADGE,
                    ANALYZER_TOGGLE_BADGE
                )
            }
            .flatMap { alert ->
                alert.shownAt = System.currentTimeMillis()
                // The click time is written before saving. The emission below waits for the save
                // to succeed, so a failed save leaves the subject unchanged.
                alertModel.putAlert(alert)
            }
            .doOnSuccess {
                Timber.d("Analyzer toggle badge has recorded")
                toggleBadgeSubject.onNext(toggleBadge)
            }
            .subscribe()
            .addTo(disposable)
    }
}
