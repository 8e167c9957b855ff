package app.analytics

import ads.CortexUserManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor
import app.di.factory.UserPreferences
import app.util.addTo
import app.util.formatDate
import app.util.now
import app.util.now as today
import app.util.synchronizeOnScheduler as withLock
import com.daltanor.cortex.models.user.CortexUser
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import com.daltanor.cortex.analytics.AnalyticsManager

/**
 * Mixin that detects and reports whether the current session is the user's
 * first visit of the calendar day.
 *
 * Persists the most recent visit date and timestamp per user via
 * [preferences] and runs the check under the `"firstVisitCheckLock"` lock.
 *
 * Implementations must supply [router], [userManager], [networkMonitor],
 * [disposables], and [preferences].
 */
interface FirstVisitChecker {
    val router: AnalyticsManager
    val userManager: CortexUserManager
    val networkMonitor: NetworkMonitor
    val disposables: CompositeDisposable
    val preferences: UserPreferences

    /**
     * Compares today's date against the last visit date stored for [user]. When the dates
     * differ, writes the new date and timestamp to [preferences].
     *
     * @return `true` if this is the user's first visit of the calendar day, otherwise
     *   `false`. A logged-out user never counts as a first visit.
     */
    private fun checkFirstVisitOfToday(user: CortexUser): Single<Boolean> {
        // Logged-out users return false without reading or writing any preference, so their stored
        // visit date stays as it was.
        return if (user.loginState == LoginState.LOGGED_OUT) {
            Timber.d("checkFirstVisitOfToday: Logout user does not considered as first visit")
            Single.just(false)
        } else {
            // Date-only string, so two visits at any times on the same day compare equal.
            val today = formatDate(today(), "yyyy-MM-dd")
            // Keys are per user UUID; users with a null UUID all share the "none" keys.
            val dateKey = preferences.visitDateKey(user.razerUserUUID)
            val timestampKey = preferences.visitTimestampKey(user.razerUserUUID)

            val lastVisitDate = preferences.getStringPref(dateKey)
            val lastVisitTimestamp = preferences.getLongPref(timestampKey, 0L)
            Timber.v("checkFirstVisitOfToday: $dateKey, lastVisitDate=$lastVisitDate, lastVisitTimestamp=$lastVisitTimestamp today=$today")
            // Only an exact match with the stored string counts as a repeat visit.
            if (today == lastVisitDate) {
                Timber.v("checkFirstVisitOfToday: Not first visit of today")
                Single.just(false)
            } else {
                Timber.v("checkFirstVisitOfToday: First visit.")
                // The new date is stored before the result is emitted, so a later check the same
                // day returns false even if tracking then fails.
                preferences.setStringPref(dateKey, today)
                preferences.setLongPref(timestampKey, now())
                Single.just(true)
            }
        }
    }

    /**
     * Triggers the first-visit check if network connectivity is available, otherwise logs
     * and returns.
     *
     * Resolves the verified Cortex user, runs [checkFirstVisitOfToday] under the
     * `"firstVisitCheckLock"` lock on the IO scheduler, and forwards the result to
     * [onFirstVisitResult]. The subscription is added to [disposables].
     */
    fun runFirstVisitCheck() {
        // Without network nothing is read or stored, so the day's first visit is still reported by
        // a later run that has connectivity.
        if (!networkMonitor.hasNetworkConnection()) {
            Timber.v("checkFirstVisitOfToday: Skipping check since we don't have network")
            return
        }
        Timber.v("checkFirstVisitOfToday: start")
        val disposable = userManager.getVerifiedCortexUser()
            .flatMap { checkFirstVisitOfToday(it) }
            .withLock("firstVisitCheckLock", Schedulers.io())
            .subscribe({ onFirstVisitResult(it) }, Timber::w)
        // Clearing disposables cancels a check that is still pending.
        disposable.addTo(disposables)
    }

    /**
     * Handles the result of [checkFirstVisitOfToday]. Logs whether the current session is
     * the first visit of the day, and when `true` tracks it through [router].
     *
     * @param isFirstVisitOfToday `true` when this session is the user's first visit
     *   of the calendar day.
     */
    private fun onFirstVisitResult(isFirstVisitOfToday: Boolean) {
        Timber.v("checkFirstVisitOfToday: Is ${if (isFirstVisitOfToday) " " else "NOT "}first visit")
        if (isFirstVisitOfToday) {
            router.trackFirstVisitOfDay()
        }
    }
}
