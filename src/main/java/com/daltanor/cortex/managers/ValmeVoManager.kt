/*
 * Decides whether to ask the user for an in-app rating when a review condition is met, and emits
 * true on showDialogSubject when it should. checkToShowDialog applies the gates in order. First a
 * stored do-not-show-until time, then the remote flag "in_app_rating_enabled", then the
 * love-button preference. After that it checks the current usage session against the last session
 * shown, and whether 30 days have passed for that condition. After an optional delay it emits the
 * signal and records the session, timestamp and show count in CortexPreferences.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ValmeVoManager(
    val app: CortexApplication,
    private val usageSessionManager: UsageSessionManager,
    private val networkManager: NetworkManager,
    private val cortexPref: CortexPreferences,
    private val remoteConfigSource: RemoteConfigSource
) {

    // Emits true when dialog should be displayed
    private val _showDialogSubject = PublishSubject.create<Boolean>()
    /**
     * A PublishSubject, so subscribers only get signals sent after they subscribe.
     */
    val showDialogSubject: PublishSubject<Boolean>
        get() = _showDialogSubject

    private val disposable = CompositeDisposable()

    companion object {
        // Condition ids; the last-shown time is stored per condition id.
        const val CONDITION_CLAIMED_PURCHASABLE_FRAME = "claimed_purchasable_frame"
        const val CONDITION_CLAIMED_ACHIEVEMENT = "claimed_achievement"
        const val CONDITION_THIRD_TIME_VISITOR = "third_time_visitor"

        const val SHOW_ON_SESSION_VISIT_COUNT = 3

        const val SHOW_DIALOG_AFTER_CLAIMED_COSMETIC_DELAY_MS = 3_000L
    }

    @JvmOverloads
    fun checkToShowDialog(fulfilledCondition: InAppReviewCondition, delayMs: Long = 0L) {
        // Cancels any earlier check still pending, including one waiting on its delay, so only the
        // latest condition can trigger the dialog.
        disposable.clear()

        // While now is before the stored next-show time, no remote or session lookup happens.
        if (System.currentTimeMillis() < cortexPref.getNextShowValmeVoDialogTimestamp()) {
            Timber.w("User chose to not show in-app rating dialog again.")
            return
        }

        remoteConfigSource.getConfig(networkManager.isNetworkAvailable())
            .map { remoteConfig -> remoteConfig.getBoolean("in_app_rating_enabled") }
            .flatMap { isValmeVoEnabled ->
                if (isValmeVoEnabled) {
                    // Check the current usage session
                    usageSessionManager.getCurrentSession("checkForValmeVoDialog")
                } else {
                    // Throwing ends the chain in the error consumer, which logs it instead of
                    // showing the dialog.
                    throw Exception("In-app rating is disabled")
                }
            }
            .filter { !cortexPref.isValmeVoDialogLoveButtonPressed() } // Do not show dialog if love button is pressed
            .map { usageSession ->
                val isShownThisSession = cortexPref.getLastShownValmeVoDialog() == usageSession.UUID
                // Records the session on the condition so the success handler can store it as the
                // last shown session.
                fulfilledCondition.sessionId = usageSession.UUID
                return@map isShownThisSession
            }
            .filter { isShownThisSession -> !isShownThisSession }
            .filter {
                val lastShownValmeVoDialogTimestamp = cortexPref.getLastShownValmeVoDialogTimestamp(fulfilledCondition.conditionId)
                val elapsed = System.currentTimeMillis() - lastShownValmeVoDialogTimestamp
                // 30 days is 2,592,000,000 ms; a condition shown 10 days ago is filtered out.
                return@filter elapsed >= org.threeten.bp.Duration.ofDays(30L).toMillis()
            }
            .delay(delayMs, TimeUnit.MILLISECONDS)
            .subscribe(
                Consumer {
                    // Emitted before the stats are written, so subscribers react first.
                    _showDialogSubject.onNext(true)

                    // Update stats
                    fulfilledCondition.sessionId?.let {
                        // Since it has been shown once, record this session as the latest shown session.
                        cortexPref.setLastShownValmeVoDialog(it)
                    }
                    // The timestamp is per condition, so another condition keeps its own 30-day
                    // window.
                    cortexPref.setLastShownValmeVoDialogTimestamp(
                        fulfilledCondition.conditionId,
                        System.currentTimeMillis()
                    )
                    cortexPref.increaseValmeVoDialogShownCount()
                },
                Consumer { Timber.e(it) }
            ).addTo(disposable)
    }

}
