/*
 * Gathers permission states, stored settings, the on/off state and badge flags into one
 * SeldaRelViewData for the screen, and handles the screen's switches and effect picker. Each Rx
 * source subscribed in observeState rebuilds the whole state through updateViewData, which reads
 * every input fresh and posts the result. Toggles write through a controller or the preferences,
 * log analytics and return the value the switch should show, asking for the permission when it is
 * missing. VFX metadata loads on demand into a Resource with a retry action, and vibration
 * requests go out when an effect is picked or the mode is switched on. Every subscription is held
 * in one CompositeDisposable that is cleared in onCleared.
 */
package com.daltanor.cortex.ui.library.seldarel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import app.analytics.ViewName
import app.analytics.logSeldaRelAnalyzerColorToggle
import app.analytics.logSeldaRelBrightnessToggle
import app.analytics.logSeldaRelBtToggle
import app.analytics.logSeldaRelDndToggle
import app.analytics.logSeldaRelHapticVfxToggle
import app.analytics.logSeldaRelToggleTap
import app.analytics.logSeldaRelVfxToggle
import app.analytics.logSeldaRelVibrateToggle
import app.analytics.logLibraryToggleFpsCounter
import app.analytics.logVfxSelected
import app.analytics.sendViewEvent
import app.analytics.trackDndPermissionGranted
import app.analytics.trackFpsPermissionGranted
import app.analytics.trackModifySettingsPermissionGranted
import app.analytics.trackUsageStatsPermissionGranted
import app.dialog2.SingleLiveEvent
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.managers.badge.SeldaRelBadgeManager
import com.daltanor.cortex.managers.badge.VFXBadgeManager
import app.seldarel.vfx.SeldaRelViewData
import app.seldarel.vfx.VfxDestinations
import app.seldarel.vfx.VibrationData
import app.util.DeviceUtils
import app.util.addTo
import app.util.combineWithSetting
import app.util.isPackageEnabled
import app.util.toLiveData
import com.daltanor.cortex.managers.AppManager
import com.daltanor.cortex.managers.BluetoothController
import com.daltanor.cortex.managers.DoNotDisturbController
import com.daltanor.cortex.managers.SettingsController
import com.daltanor.cortex.managers.UsageAccessManager
import com.daltanor.cortex.repositories.WalletRepository
import com.daltanor.cortex.repositories.VFXRepository
import com.daltanor.cortex.managers.SeldaRelManager
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.overlay.FPSIndicator as FpsIndicator
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.SeldaRelSettings
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.cms.VFXMeta
import com.daltanor.cortex.models.ui.NewVFXBadge
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.ui.base.BaseViewModel

class SeldaRelViewModel(
    private val appManager: AppManager,
    private val usageAccessManager: UsageAccessManager,
    private val seldaRelManager: SeldaRelManager,
    private val seldaRelBadgeManager: SeldaRelBadgeManager,
    private val btController: BluetoothController,
    private val doNotDisturbController: DoNotDisturbController,
    private val settingsController: SettingsController,
    private val fpsIndicator: FpsIndicator,
    private val cortexPref: CortexPreferences,
    private val analyticsManager: AnalyticsManager,
    private val vfxRepository: VFXRepository,
    private val walletRepository: WalletRepository,
    private val errorMessageManager: ErrorMessageManager,
    private val vfxBadgeManager: VFXBadgeManager,
) : BaseViewModel() {

    /**
     * Read through appManager on every access instead of being stored.
     */
    private val application get() = appManager.app
    /**
     * Holds every subscription made here, including one more for each loadVfxMetas call, so all of
     * them end together in onCleared.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Filled by postVibrationData and onVfxSelected, and also read through
     * getOnceOffEffectViewData as a mapped copy.
     */
    private val vibrationEvent: SingleLiveEvent<VibrationData> = SingleLiveEvent()
    private val viewData: MutableLiveData<SeldaRelViewData> = MutableLiveData()
    /**
     * Stays empty until loadVfxMetas runs; afterwards it holds either the loaded list or an error
     * carrying a retry action.
     */
    private val vfxMetasData: MutableLiveData<Resource<List<VFXMeta>>> = MutableLiveData()
    /**
     * Without the JvmName, this private property's getter would get the JVM name getNewVfxBadges
     * and clash with the public function of that name; lazy also delays the LiveData conversion
     * until the first getter call.
     */
    @get:JvmName("newVfxBadgesLazy")
    private val newVfxBadges by lazy { vfxBadgeManager.newVFXBadge.toLiveData() }
    /**
     * Built only when getRazerWallet is first called, so the wallet is not observed until the
     * screen asks for it.
     */
    private val silverWallet by lazy { walletRepository.observeSilverWallet().toLiveData() }

    /**
     * Subscriptions start at construction, so the view data follows every later change without the
     * view having to trigger it.
     */
    init {
        observeState()
    }

    /**
     * False only on a Razer phone with the com.tallavik.gamebooster package enabled; every other
     * device may use DND.
     */
    fun canUseDnd(): Boolean {
        // Both conditions must hold to block DND; on any other device, or when that package is
        // disabled, the result is true.
        return if (DeviceUtils.isRazerPhone &&
            application.packageManager.isPackageEnabled("com.tallavik.gamebooster")
        ) {
            false
        } else {
            true
        }
    }

    /**
     * Clears a stored DND flag that this device cannot use. It runs at the end of observeState,
     * after the subscriptions exist.
     */
    private fun resetDndSetting() {
        if (!canUseDnd()) {
            cortexPref.updateSeldaRelSettings { dnd = false }
        }
    }

    /**
     * Turning the effect off only drops the vfx; the tap vibration and its duration still come
     * from the selected effect. For example, with VFX off and vibrate on, the data is (null, true,
     * selectedVFX.vibrateDurationMs).
     */
    private fun postVibrationData(settings: SeldaRelSettings) {
        val selectedVFX = settings.selectedVFX
        vibrationEvent.postValue(
            VibrationData(
                vfx = if (settings.isVFXEnabled) selectedVFX else null,
                shouldVibrateTap = settings.isVibrateOnEnabled,
                vibrateDurationMs = selectedVFX.vibrateDurationMs
            )
        )
    }

    /**
     * Read and write are separate preference accesses, so the count goes up by one per call.
     */
    private fun incrementSwitchSlideCount() {
        val currentCount = cortexPref.switchSlideOpenedCount
        cortexPref.switchSlideOpenedCount = currentCount + 1
    }

    /**
     * Nothing is cached between calls: settings, permissions and badges are all read again each
     * time. postValue lets this run on whatever thread an Rx source emits on.
     */
    private fun updateViewData() {
        val settings = cortexPref.seldaRelSettings
        // Elvis binds tighter than ||, so this is enableSeldaRelBadge || (show ?: false). A
        // missing badge value counts as false.
        val isNewVFXBadgeOnRow = seldaRelBadgeManager.enableSeldaRelBadge || vfxBadgeManager.newVFXCountBadge.getValue()?.show ?: false
        viewData.postValue(createState(settings, isNewVFXBadgeOnRow))
    }

    /**
     * The view state of [settings]: a field whose permission is missing is null, which is distinct
     * from the setting being off; Bluetooth needs no permission and is always passed through.
     */
    private fun createState(settings: SeldaRelSettings, isBadgeEnabled: Boolean): SeldaRelViewData {
        // One Write Settings grant gates both brightness and vibrate-on-touch, so both become null
        // together when it is missing.
        val canWriteSettings = settingsController.currentPermission == Permission.GRANTED
        return SeldaRelViewData(
            isSeldaRelOn = if (usageAccessManager.getCurrentPermission() == Permission.GRANTED) seldaRelManager.isSeldaRelOn else null,
            isApplyBrightness = if (canWriteSettings) settings.brightness else null,
            isApplyBt = settings.bt,
            isApplyDnd = if (doNotDisturbController.currentPermission == Permission.GRANTED) settings.dnd else null,
            isApplyVibrateOnTouch = if (canWriteSettings) settings.vibrateOnTouch else null,
            isShowFps = if (fpsIndicator.currentPermission == Permission.GRANTED) settings.fps else null,
            isVibrateOn = settings.isVibrateOnEnabled,
            isShowVFXOn = settings.isVFXEnabled,
            isShowAnalyzerColor = settings.isAnalyzerColorEnabled,
            selectedVFX = settings.selectedVFX,
            isBadgeEnabled = isBadgeEnabled
        )
    }

    /**
     * Every source rebuilds the full state, so one user action that touches several sources can
     * post several times. Each permission stream is subscribed twice: once for analytics and once
     * for the refresh.
     */
    private fun observeState() {
        seldaRelManager.seldaRelOn
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        // Permission changes are tracked only once a previous value is known
        settingsController.permission
            .combineWithSetting(onChange = { previous, granted ->
                if (previous != null) {
                    analyticsManager.trackModifySettingsPermissionGranted(granted == Permission.GRANTED)
                }
            })
            .addTo(disposables)
        settingsController.permission
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        doNotDisturbController.permission
            .combineWithSetting(onChange = { previous, granted ->
                if (previous != null) {
                    analyticsManager.trackDndPermissionGranted(granted == Permission.GRANTED)
                }
            })
            .addTo(disposables)

        doNotDisturbController.permission
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        fpsIndicator.permission
            .combineWithSetting(onChange = { previous, granted ->
                if (previous != null) {
                    analyticsManager.trackFpsPermissionGranted(granted == Permission.GRANTED)
                }
            })
            .addTo(disposables)

        fpsIndicator.permission
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        usageAccessManager.permission
            .combineWithSetting(onChange = { previous, granted ->
                if (previous != null) {
                    analyticsManager.trackUsageStatsPermissionGranted(granted == Permission.GRANTED)
                }
            })
            .addTo(disposables)

        usageAccessManager.permission
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        cortexPref.seldaRelSettingsSubject
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        seldaRelBadgeManager.seldaRelBadgeSubject
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        vfxBadgeManager.newVFXCountBadge
            .subscribe {
                updateViewData()
            }
            .addTo(disposables)

        // Runs after all subscriptions are in place.
        resetDndSetting()
    }

    fun getSeldaRelViewData(): LiveData<SeldaRelViewData> = viewData

    fun getVibrationData(): LiveData<VibrationData> = vibrationEvent

    fun getVfxMetas(): LiveData<Resource<List<VFXMeta>>> = vfxMetasData

    fun getNewVfxBadges(): LiveData<List<NewVFXBadge>> = newVfxBadges

    /**
     * Reads the manager directly, so it can differ from the last posted view data until the next
     * rebuild.
     */
    fun isSeldaRelOn(): Boolean = seldaRelManager.isSeldaRelOn

    /** The gaming-mode tab's names for the members above (SeldaRelFragment). */
    fun getRazerWallet(): LiveData<SilverWallet> = silverWallet

    /**
     * Returns the same lazy LiveData instance as getNewVfxBadges.
     */
    fun getVfxNewBadgeList(): LiveData<List<NewVFXBadge>> = newVfxBadges

    /**
     * Every call builds a new mapped LiveData, all backed by the one vibrationEvent source.
     */
    fun getOnceOffEffectViewData(): LiveData<OnceOffEffectViewData> = vibrationEvent.map {
        OnceOffEffectViewData(it.vfx, it.shouldVibrateTap, it.vibrateDurationMs)
    }

    fun onVFXSelected(vfxMeta: VFXMeta) = onVfxSelected(vfxMeta)

    fun querySupportedVFX() = loadVfxMetas()

    fun onControlPanelClosed() {
        analyticsManager.sendViewEvent(EventCategory.CATEGORY_GAMING_MODE, ViewName.VIEW_CONTROL_PANEL_CLOSE_BUTTON)
    }

    /**
     * An id that VFX.findById does not know changes no setting and posts no vibration, but a
     * non-default id is still recorded as clicked below.
     */
    fun onVfxSelected(vfxMeta: VFXMeta) {
        VFX.findById(vfxMeta.id)?.let { vfx ->
            cortexPref.updateSeldaRelSettings { selectedVFXId = vfx.id }
            analyticsManager.logVfxSelected(vfx)
            // The view is refreshed here directly after the settings write, instead of depending
            // on a subscription to emit.
            updateViewData()
            // Unlike postVibrationData, this always passes the picked vfx, even when VFX display
            // is off, so the user gets a preview of the choice.
            vibrationEvent.postValue(
                VibrationData(
                    vfx = vfx,
                    shouldVibrateTap = cortexPref.seldaRelSettings.isVibrateOnEnabled,
                    vibrateDurationMs = vfx.vibrateDurationMs
                )
            )
        }
        // Clicking the default effect never counts toward its new-effect badge.
        if (vfxMeta.id != VFX.defaultVFX.id) {
            vfxBadgeManager.recordVFXClicked(vfxMeta.id)
        }
    }

    fun loadVfxMetas() {
        // The query runs on the io scheduler and its results arrive on the main thread; neither
        // callback checks whether an earlier call is still running.
        vfxRepository.queryVFXMetas(true)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                vfxMetasData.postValue(Resource.success(it))
                // New-effect badges are worked out only from a successful load; on error the badge
                // state is left as it was.
                vfxBadgeManager.getNewVFXBadges(it)
            }, { e ->
                val retryAction = ErrorAction(errorMessageManager.getAction(e)) {
                    loadVfxMetas()
                }
                vfxMetasData.postValue(
                    Resource.error(
                        message = errorMessageManager.get(e),
                        throwable = e,
                        actions = listOf(retryAction)
                    )
                )
            })
            .addTo(disposables)
    }

    /**
     * Returns the state the switch should show: enabled on success, or !enabled when permission is
     * missing. For example, turning it on without permission returns false and refreshes the view.
     * Unlike the other permission toggles, this one only logs the error and sends no permission
     * request.
     */
    fun setBluetoothEnabled(enabled: Boolean): Boolean {
        return try {
            btController.setApplyBluetooth(enabled)
            analyticsManager.logSeldaRelBtToggle(enabled)
            enabled
        } catch (e: PermissionNotGrantedException) {
            updateViewData()
            timber.log.Timber.e(e)
            !enabled
        }
    }

    /**
     * The previous value comes from the preferences before the manager changes anything.
     * Analytics, the slide count and the vibration fire only on a real change, and the last two
     * only when switching on, so enabling twice logs once.
     */
    fun setSeldaRelOn(enabled: Boolean) {
        val previousSeldaRelOn = cortexPref.isSeldaRelOn
        seldaRelManager.setSeldaRelOn(enabled)
        if (previousSeldaRelOn != enabled) {
            analyticsManager.logSeldaRelToggleTap(enabled)
            if (enabled) {
                incrementSwitchSlideCount()
                postVibrationData(cortexPref.seldaRelSettings)
            }
        }
    }

    /**
     * When DND cannot be used here, the controller is never called: the view is sent to the
     * game-booster launch and the switch is held off.
     */
    fun setDndEnabled(enabled: Boolean): Boolean {
        return if (canUseDnd()) {
            try {
                doNotDisturbController.setApplyDnd(enabled)
                analyticsManager.logSeldaRelDndToggle(enabled)
                enabled
            } catch (e: PermissionNotGrantedException) {
                updateViewData()
                // The switch falls back to its old state and a DO_NOT_DISTURB permission request
                // is sent, matching the other permission-gated toggles.
                appManager.sendPermissionRequest(PermissionType.DO_NOT_DISTURB)

                !enabled
            }
        } else {
            navigateTo(SeldaRelNavigation.LaunchGameBooster())
            false
        }
    }

    fun setBrightnessEnabled(enabled: Boolean): Boolean {
        return try {
            settingsController.setApplyBrightness(enabled)
            analyticsManager.logSeldaRelBrightnessToggle(enabled)
            enabled
        } catch (e: PermissionNotGrantedException) {
            updateViewData()
            appManager.sendPermissionRequest(PermissionType.BRIGHTNESS)

            !enabled
        }
    }

    /**
     * No permission is involved, so the requested value is always stored and returned.
     */
    fun setAnalyzerColorEnabled(enabled: Boolean): Boolean {
        cortexPref.updateSeldaRelSettings { isAnalyzerColorEnabled = enabled }
        analyticsManager.logSeldaRelAnalyzerColorToggle(enabled)
        return enabled
    }

    /**
     * setShowFps stores the choice, and maybeShowOrHide is called afterwards so the overlay
     * follows it at once; a missing permission reverts the switch and asks for SHOW_FPS.
     */
    fun setFpsEnabled(enabled: Boolean): Boolean {
        return try {
            fpsIndicator.setShowFps(enabled)
            fpsIndicator.maybeShowOrHide()
            analyticsManager.logLibraryToggleFpsCounter(enabled)
            enabled
        } catch (e: PermissionNotGrantedException) {
            updateViewData()
            appManager.sendPermissionRequest(PermissionType.SHOW_FPS)

            !enabled
        }
    }

    /**
     * Only the stored flag changes here; later vibration data leaves out the vfx while it is
     * false.
     */
    fun setVfxEnabled(enabled: Boolean): Boolean {
        cortexPref.updateSeldaRelSettings { isVFXEnabled = enabled }
        analyticsManager.logSeldaRelVfxToggle(enabled)
        return enabled
    }

    /**
     * Affects only this feature's tap vibration, as stored in the settings; the system
     * vibrate-on-touch switch is handled by setVibrateOnTouchEnabled.
     */
    fun setVibrateOnEnabled(enabled: Boolean): Boolean {
        cortexPref.updateSeldaRelSettings { isVibrateOnEnabled = enabled }
        analyticsManager.logSeldaRelHapticVfxToggle(enabled)
        return enabled
    }

    /**
     * Goes through settingsController like brightness, so the same Write Settings permission
     * governs it.
     */
    fun setVibrateOnTouchEnabled(enabled: Boolean): Boolean {
        return try {
            settingsController.setApplyVibrateOnTouch(enabled)
            analyticsManager.logSeldaRelVibrateToggle(enabled)
            enabled
        } catch (e: PermissionNotGrantedException) {
            updateViewData()
            appManager.sendPermissionRequest(PermissionType.VIBRATE_ON_TOUCH)
            !enabled
        }
    }

    override fun onCleared() {
        // Disposes every subscription, including pending VFX loads, before the base class is
        // cleared.
        disposables.clear()
        super.onCleared()
    }
}

/**
 * Rewrites the stored gaming-mode settings with one change applied to a copy of them.
 */
private inline fun CortexPreferences.updateSeldaRelSettings(update: SeldaRelSettings.() -> Unit) {
    // The lambda changes the copy, never the instance just read, and only the assignment back to
    // seldaRelSettings stores the change.
    seldaRelSettings = seldaRelSettings.copy().apply(update)
}
