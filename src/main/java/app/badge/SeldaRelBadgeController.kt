/*
 * Decides whether the badge with ID is shown and publishes each state through badgeSubject. It
 * combines usage access with the seldaRel state, gates that on the remote visual flag for ID, then
 * runs two checks in order. Each check reads or writes a one-time alert record in the alert
 * repository. A permission request saves the usage-request alert and hides the badge, and seldaRel
 * turning on saves the turn-on alert and hides it. The badge is shown when the matching alert
 * record cannot be read.
 */
package app.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.models.MultiPermissionRequest
import com.daltanor.cortex.models.ui.SeldaRelBadge
import app.data.AlertRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import ads.AppEventBus as AppManager
import ads.CortexUserManager
import ads.SeldaRelManager
import com.daltanor.cortex.managers.LoginState
import ads.NetworkMonitor as NetworkManager
import achievement.PermissionRepository
import app.util.addTo
import app.util.filterAsync
import com.daltanor.cortex.sources.RemoteConfigSource
import timber.log.Timber

@Suppress("TooManyFunctions")
class SeldaRelBadgeController(
    private val appManager: AppManager,
    cortexUserManager: CortexUserManager,
    networkManager: NetworkManager,
    gson: Gson,
    private val permissionRepository: PermissionRepository,
    private val seldaRelManager: SeldaRelManager,
    private val alertModel: AlertRepository,
    remoteConfigSource: RemoteConfigSource
) : BaseBadgeController(
    cortexUserManager,
    networkManager,
    gson,
    remoteConfigSource
) {

    companion object {
        const val ID = "id_gaming_mode_badge"
        private const val ALERT_ID_TURN_ON_ONCE = "id_gaming_mode_turn_on_once_badge"
        private const val ALERT_ID_USAGE_REQUEST_ONCE = "id_gaming_mode_usage_request_once"
    }

    private val seldaRelBadgeLazy = lazy {
        SeldaRelBadge(id = ID, name = ID, show = false)
    }

    /**
     * This initializer runs after seldaRelBadgeLazy's, so reading seldaRelBadge here is valid.
     * The getter below has no backing field. Subscribers start with a hidden badge.
     */
    val badgeSubject: BehaviorSubject<SeldaRelBadge> = BehaviorSubject.createDefault(seldaRelBadge)
    /**
     * Reflects the most recent emitBadge call, or the hidden default before any call.
     */
    val isBadgeShown: Boolean
        get() = badgeSubject.value?.show ?: false
    private val seldaRelBadge: SeldaRelBadge
        get() = seldaRelBadgeLazy.value

    init {
        // Each permission request stores the usage-request alert and then hides the badge on the
        // main thread; a failed save is logged and skipped. After that, the usage flow finds the
        // alert and no longer shows the badge.
        appManager
            .permissionRequestSubject
            .flatMap {
                requestUsageAlert(it)
                    .doOnError(Timber::w)
                    .onErrorResumeNext(Observable.empty<Long>())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUsageRequestShown(it) }
            .addTo(disposable)

        observeUsage()
    }

    /**
     * combineLatest emits only after both sources have emitted, then again whenever either one
     * changes. Repeated equal seldaRel states are dropped first. Each combination is checked
     * against the visual flag for ID, and isVisuallyEnabled yields false when the config can't be
     * fetched or found.
     */
    private fun observeUsage() {
        Observable
            .combineLatest(
                permissionRepository.usageAccessSubject,
                seldaRelManager.seldaRelState.distinctUntilChanged(),
                BadgeCombiner()
            )
            .filterAsync { isVisuallyEnabled(ID).toObservable() }
            .flatMap { usageBadgeFlow(it) }
            .flatMap { turnOnOnceBadgeFlow(it) }
            .subscribe(
                { logFinalBadge(it) },
                Timber::w
            )
            .addTo(disposable)
    }

    private fun logFinalBadge(it: SeldaRelBadgeData?) {
        Timber.d("Final badge data $it")
    }

    // 1. Check if usage access should be requested
    // 2. Then check if the turn on once badge was shown.
    private fun usageBadgeFlow(it: SeldaRelBadgeData) = checkUsageRequestBadge(it)

    private fun turnOnOnceBadgeFlow(it: SeldaRelBadgeData) = checkTurnOnOnceBadge(it)

    /**
     * When seldaRel is on, the badge is hidden at once and the turn-on alert is saved, and the
     * data passes on even if the save fails. Otherwise, when shown is still true (usage access
     * granted), the badge is shown only if reading the turn-on alert fails, for example because it
     * isn't stored. With neither case, the data passes through unchanged.
     */
    @Suppress("UnusedPrivateMember", "TooGenericExceptionCaught")
    private fun checkTurnOnOnceBadge(
        badgeData: SeldaRelBadgeData
    ): Observable<SeldaRelBadgeData> = when {
        badgeData.seldaRel -> {
            emitBadge(false)
            alertModel.saveAlert(
                Alert(
                    type = AlertType.SeldaRelBadge,
                    id = ALERT_ID_TURN_ON_ONCE,
                    instanceId = ALERT_ID_TURN_ON_ONCE
                )
            ).flatMap {
                Timber.d("Local alert \$$ALERT_ID_TURN_ON_ONCE marked as shown ")
                Single.just(badgeData)
            }.onErrorReturn {
                badgeData
            }.toObservable()
        }
        badgeData.shown -> {
            alertModel.getAlert(
                AlertType.SeldaRelBadge,
                ALERT_ID_TURN_ON_ONCE,
                ALERT_ID_TURN_ON_ONCE
            ).flatMap {
                Timber.d("Badge $ALERT_ID_TURN_ON_ONCE alert already in db: no action")
                Single.just(badgeData)
            }.onErrorReturn {
                emitBadge(true)
                Timber.d("Badge alert not found from db: showing badge")
                badgeData
            }.toObservable()
        }
        else -> Observable.just(badgeData)
    }

    /**
     * shown is first set true, then reset to false whenever usage access is missing, so downstream
     * it means access was granted. Without access, the badge is shown if reading the usage-request
     * alert fails, while an existing alert leaves it as it was. Example: access false and seldaRel
     * false gives shown false, so the turn-on check passes the data through untouched.
     */
    private fun checkUsageRequestBadge(
        badgeData: SeldaRelBadgeData
    ): Observable<SeldaRelBadgeData> = badgeData
        .apply { shown = true }
        .let {
            if (it.hasUsageAccess) {
                Timber.d("Permission granted - usage access badge not needed - check for gaming mode turn on once")
                Observable.just<SeldaRelBadgeData>(it)
            } else {
                Timber.d("Checking if usage access requested once badge is shown")
                alertModel.getAlert(
                    AlertType.SeldaRelBadge,
                    ALERT_ID_USAGE_REQUEST_ONCE,
                    ALERT_ID_USAGE_REQUEST_ONCE
                )
                    .flatMap { usageAlert ->
                        Timber.d("Badge $ALERT_ID_TURN_ON_ONCE alert already in db: no action")
                        it.shown = false
                        Single.just(it)
                    }.onErrorReturn { err ->
                        Timber.d("Badge $ALERT_ID_USAGE_REQUEST_ONCE alert not found from db: showing badge")
                        emitBadge(true)
                        it.shown = false
                        it
                    }.toObservable()
            }
        }

    /**
     * Every emission is a copy of the single cached base badge, so id and name stay the same
     * between states.
     */
    private fun emitBadge(show: Boolean) {
        badgeSubject.onNext(seldaRelBadge.copy(show = show))
    }

    /**
     * Login changes don't reset this badge. Its state comes only from permission, seldaRel and the
     * stored alerts.
     */
    override fun onLoginStateChanged(loginState: LoginState) {
    }

    private fun requestUsageAlert(request: MultiPermissionRequest): Observable<Long> {
        return alertModel.saveAlert(
            Alert(
                type = AlertType.SeldaRelBadge,
                id = ALERT_ID_USAGE_REQUEST_ONCE,
                instanceId = ALERT_ID_USAGE_REQUEST_ONCE
            )
        ).toObservable()
    }

    /**
     * The saved alert's Long result is unused. Only the arrival of a completed save matters.
     */
    private fun onUsageRequestShown(it: Long?) {
        Timber.d("Local alert $ALERT_ID_USAGE_REQUEST_ONCE marked as shown | Permission requested: hiding game mode badge")
        emitBadge(false)
    }

    /**
     * t1 is the usage-access flag and t2 the seldaRel state, in the order the sources are passed
     * to combineLatest.
     */
    private class BadgeCombiner : BiFunction<Boolean, Boolean, SeldaRelBadgeData> {
        override fun apply(t1: Boolean, t2: Boolean): SeldaRelBadgeData {
            Timber.d("Emitting | Permission: $t1 - Gaming mode: $t2")
            return SeldaRelBadgeData(t1, t2)
        }
    }

    /**
     * equals and hashCode ignore the mutable shown flag and compare only the two inputs. Example
     * hash: access true and seldaRel false gives 31*1+0 = 31, and both true give 32.
     */
    class SeldaRelBadgeData(val hasUsageAccess: Boolean, val seldaRel: Boolean) {
        var shown = true

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeldaRelBadgeData) return false
            return !(seldaRel != other.seldaRel || hasUsageAccess != other.hasUsageAccess)
        }

        override fun hashCode(): Int {
            var result = if (hasUsageAccess) 1 else 0
            result = 31 * result + if (seldaRel) 1 else 0
            return result
        }

        override fun toString(): String {
            return "SeldaRelBadgeData(hasUsageAccess=$hasUsageAccess, seldaRel=$seldaRel)"
        }
    }
}
