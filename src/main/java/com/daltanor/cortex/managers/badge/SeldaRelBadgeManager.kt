/*
 * Drives the visibility of a one-off gaming-mode badge, published through a BehaviorSubject that
 * starts hidden. Usage-access permission and the gaming-mode flag are combined and then gated by
 * the inherited visual-enabled check. Each emission then passes through two ordered checks that
 * read and write "shown once" alerts in the alert store. The usage-access check runs first and can
 * clear the flag that lets the turn-on check show the badge. Separately, each permission request
 * records the usage-access alert and hides the badge, and all subscriptions are added to the
 * inherited disposable.
 */
package com.daltanor.cortex.managers.badge

import com.google.gson.Gson
import com.daltanor.cortex.db.AlertModel
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.CortexUserManager
import com.daltanor.cortex.managers.SeldaRelManager
import com.daltanor.cortex.managers.LoginState
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.ui.SeldaRelBadge
import com.daltanor.cortex.sources.RemoteConfigSource
import app.util.addTo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Optional

class SeldaRelBadgeManager(
    val appManager: AppManager,
    cortexUserManager: CortexUserManager,
    networkManager: NetworkManager,
    gson: Gson,
    private val usageAccessManager: UsageAccessManager,
    private val seldaRelManager: SeldaRelManager,
    val alertModel: AlertModel,
    remoteConfigSource: RemoteConfigSource
) : BadgeManager(cortexUserManager, networkManager, gson, remoteConfigSource) {

    /**
     * Snapshot of both inputs for one combined emission; each emission builds a fresh instance, so
     * the mutable flag is not shared between emissions.
     */
    data class SeldaRelBadgeData(
        val usageAccessPermission: Permission?,
        val seldaRel: Boolean
    ) {
        // Cleared once the usage access check has already decided the badge state
        var shouldCheckForSeldaRelOnceOff: Boolean = true
    }

    companion object {
        private const val GAMING_MODE_BADGE_ID = "id_gaming_mode_badge"
        private const val GAMING_MODE_TURN_ON_ONCE_ID = "id_gaming_mode_turn_on_once_badge"
        private const val GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE = "id_gaming_mode_usage_request_once"
    }

    /**
     * Base badge, built hidden; visibility changes emit copies of it with a new show value instead
     * of mutating it.
     */
    private val seldaRelBadge by lazy { SeldaRelBadge(GAMING_MODE_BADGE_ID, GAMING_MODE_BADGE_ID, false) }
    /**
     * Created with the hidden base badge, so it holds a value from the start and new subscribers
     * receive the current state.
     */
    val seldaRelBadgeSubject: BehaviorSubject<SeldaRelBadge> = BehaviorSubject.createDefault(seldaRelBadge)
    val enableSeldaRelBadge: Boolean
        get() = seldaRelBadgeSubject.value?.show ?: false

    init {
        // Each permission request stores the usage-access alert; if storing fails, the error is
        // logged and swallowed, so the badge is not hidden for that request.
        appManager.permissionRequest
            .flatMap {
                val alerModel = Alert(AlertType.SeldaRelBadge, GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE, GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE)
                alertModel.putAlert(alerModel).toObservable()
                        .doOnError { e -> Timber.w(e) }
                        .onErrorResumeNext(Observable.empty())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Hiding happens on the main thread, and only after the alert write has succeeded.
                Timber.d("Local alert $GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE marked as shown | Permission requested: hiding game mode badge")
                updateBadgeVisibility(false)
            }.addTo(disposable)
        observeUsageAccessAndSeldaRel()
    }

    private fun observeUsageAccessAndSeldaRel() {
        // combineLatest emits only once both sources have emitted, then again on any change of
        // either; distinctUntilChanged drops repeated gaming-mode values. Emissions for which the
        // badge id is not visually enabled are dropped before the checks run. An error reaching
        // the subscriber is logged and ends this subscription.
        Observable.combineLatest<Permission, Boolean, SeldaRelBadgeData>(
                usageAccessManager.permission,
                seldaRelManager.seldaRelOn.distinctUntilChanged(),
                BiFunction { permission, seldaRelOn ->
                    Timber.d("Emitting | Permission: $permission - Gaming mode: $seldaRelOn")
                    SeldaRelBadgeData(permission, seldaRelOn)
                })
                .flatMap { seldaRelBadgeData ->
                    isVisuallyEnabled(GAMING_MODE_BADGE_ID)
                            .map { show ->
                                if (show) Optional.of(seldaRelBadgeData)
                                else Optional.empty()
                            }
                            .toObservable()
                }
                .filter { it.isPresent }
                .map { it.get() }
                .flatMap { badgeData ->
                    checkBadgeForUsageAccessOnceOff(badgeData)
                }
                .flatMap { badgeData ->
                    checkBadgeForSeldaRelTurnOnOnceOff(badgeData)
                }
                .subscribe({ seldaRelBadgeData ->
                    Timber.d("Final badge data $seldaRelBadgeData")
                }, { e ->
                    Timber.w(e)
                }).addTo(disposable)
    }

    /**
     * Runs after the usage-access check. Turning gaming mode on hides the badge and records the
     * turn-on alert, and a failed write still passes the data on. Otherwise, if the flag is still
     * set, a missing turn-on alert shows the badge. Example: permission granted, gaming mode off,
     * no alerts; the flag stays true, getAlert fails, and the badge is shown. After gaming mode
     * has been on once, later off emissions find the alert and leave the badge hidden.
     */
    private fun checkBadgeForSeldaRelTurnOnOnceOff(badgeData: SeldaRelBadgeData): Observable<SeldaRelBadgeData> {
        return when {
            badgeData.seldaRel -> {
                updateBadgeVisibility(false)
                val alert = Alert(AlertType.SeldaRelBadge, GAMING_MODE_TURN_ON_ONCE_ID, GAMING_MODE_TURN_ON_ONCE_ID)
                alertModel.putAlert(alert)
                        .flatMap {
                            Timber.d("Local alert \$$GAMING_MODE_TURN_ON_ONCE_ID marked as shown ")
                            Single.just(badgeData)
                        }
                        .onErrorReturn { badgeData }
                        .toObservable()
            }
            badgeData.shouldCheckForSeldaRelOnceOff -> {
                alertModel.getAlert(AlertType.SeldaRelBadge, GAMING_MODE_TURN_ON_ONCE_ID, GAMING_MODE_TURN_ON_ONCE_ID)
                        .flatMap {
                            Timber.d("Badge $GAMING_MODE_TURN_ON_ONCE_ID alert already in db: no action")
                            Single.just(badgeData)
                        }
                        .onErrorReturn {
                            updateBadgeVisibility(true)
                            Timber.d("Badge alert not found from db: showing badge")
                            badgeData
                        }
                        .toObservable()
            }
            else -> Observable.just(badgeData)
        }
    }

    /**
     * Resets the flag on every call. For any permission other than GRANTED, including null, it
     * looks up the usage-access alert, and the flag is cleared whether or not the alert is found.
     * The turn-on check then acts only if gaming mode is on. Example: permission denied and no
     * alert means the badge is shown and the flag becomes false. With GRANTED the flag stays true.
     */
    private fun checkBadgeForUsageAccessOnceOff(badgeData: SeldaRelBadgeData): Observable<SeldaRelBadgeData> {
        badgeData.shouldCheckForSeldaRelOnceOff = true
        return when {
            badgeData.usageAccessPermission != Permission.GRANTED -> {
                Timber.d("Checking if usage access requested once badge is shown")
                alertModel.getAlert(AlertType.SeldaRelBadge, GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE, GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE)
                        .flatMap {
                            Timber.d("Badge $GAMING_MODE_TURN_ON_ONCE_ID alert already in db: no action")
                            badgeData.shouldCheckForSeldaRelOnceOff = false
                            Single.just(badgeData)
                        }
                        .onErrorReturn {
                            Timber.d("Badge $GAMING_MODE_USAGE_ACCESS_REQUESTED_ONCE alert not found from db: showing badge")
                            updateBadgeVisibility(true)
                            badgeData.shouldCheckForSeldaRelOnceOff = false
                            badgeData
                        }
                        .toObservable()
            }
            else -> {
                Timber.d("Permission granted - usage access badge not needed - check for gaming mode turn on once")
                Observable.just(badgeData)
            }
        }
    }

    /**
     * Every emission is a copy of the same base badge, so emissions differ only in show.
     */
    private fun updateBadgeVisibility(show: Boolean) {
        seldaRelBadgeSubject.onNext(seldaRelBadge.copy(show = show))
    }

    /**
     * Login state changes have no effect on this badge.
     */
    override fun onLoginStateChanged(loginState: LoginState) {
    }
}
