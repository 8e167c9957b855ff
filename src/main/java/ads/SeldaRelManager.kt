/*
 * Switches a set of device settings (Bluetooth, touch vibration, ringer mode, interruption filter,
 * brightness mode and level) to a profile when a session starts for a package, and puts them back
 * when it stops. applyProfile stores two records in the user preferences: the values it wrote and
 * the values it replaced. restoreProfile later reapplies the replaced values; with IfMatchExpected
 * it does so only for settings the user has not changed since. The flags in SeldaRelSettings
 * decide which settings are touched, and most flag setters need the matching Android permission
 * before they store a flag. Bluetooth failures go through errorSubject and are shown as toasts on
 * the main thread.
 */
package ads

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.logSeldaRelBrightnessToggle
import app.analytics.logSeldaRelDndToggle
import app.analytics.logSeldaRelVibrateToggle
import app.analytics.trackFpsPermissionGranted
import app.di.factory.UserPreferences
import app.seldarel.vfx.SeldaRelViewData
import app.util.DndSettings as BlurDesignImpl
import app.util.PermissionUtils
import app.util.addTo
import app.util.getBrightnessFraction
import app.util.isHapticFeedbackEnabled
import app.util.setBrightnessFraction
import app.util.setHapticFeedbackEnabled
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.SeldaRelSettings
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.Profile
import com.daltanor.cortex.models.getBrightnessControl
import com.daltanor.cortex.models.setBrightnessControl
import logging.Logger2
import io.reactivex.schedulers.Schedulers
import com.daltanor.cortex.overlay.FPSIndicator as FpsIndicator
import com.daltanor.cortex.overlay.VFXIndicator as VfxIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.CompositeDisposable
import app.dialog2.ActivityToastHost
import com.daltanor.cortex.managers.ReplaceStrategy as ApplyStrategy

/**
 * @property errorSubject: Observable will emit exceptions received during profiles' settings application or rolling back
 */
class SeldaRelManager(
    private val app: CortexApplication,
    private val cortexPref: UserPreferences,
    private val btController: BluetoothToggler,
    private val analyticsManager: AnalyticsManager,
    private val fpsIndicator: FpsIndicator,
    private val vfxIndicator: VfxIndicator
) {
    /**
     * Only the Bluetooth branch of applyProfile emits here; the subscriber that shows the toast is
     * set up in init.
     */
    private val errorSubject = PublishSubject.create<Exception>()
    /**
     * Holds the errorSubject subscription made in init.
     */
    private val disposables = CompositeDisposable()

    /**
     * Replays the latest on/off value to new subscribers. It starts from the stored preference,
     * and setSeldaRelOn pushes later changes.
     */
    val seldaRelState = BehaviorSubject.create<Boolean>().apply { onNext(isSeldaRelOn) }

    init {
        // Errors can be emitted on whatever thread calls applyProfile, so they are moved to the
        // main thread before the toast is shown.
        errorSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe { app.toast(it.message) }
            .addTo(disposables)
    }

    /**
     * Read from preferences on every access, so it reflects what setSeldaRelOn last stored.
     */
    val isSeldaRelOn: Boolean
        get() = cortexPref.isSeldaRelOn

    /**
     * The "expectedProfileToOverride" parameter is used to specify what are the statuses that we
     * expect currently for all profile settings. The ApplyStrategy.IfMatchExpected will only be
     * applied if the current profile is what we expect.
     *
     * @param profile: The profile to apply
     * @param seldaRelSettings: Settings for gaming mode that determines whether we apply a profile setting.
     * @param expectedProfileToOverride: The expected profile to be overridden
     * @param strategy: The applying strategy
     */
    @Synchronized
    private fun applyProfile(
        packageName: String?,
        profile: Profile,
        seldaRelSettings: SeldaRelSettings? = null,
        expectedProfileToOverride: Profile?,
        strategy: ApplyStrategy = ApplyStrategy.NoChecking,
    ) {
        Logger2.d("<<< applyProfile - begin >>>")
        val context = app

        // Create a profile to save all previous settings of the profile which is about to override
        val currentProfile = Profile().apply { this.packageName = packageName }
        // currentProfile collects the values being replaced and appliedProfile the values written.
        // Each carries only the package name until a branch below fills in a field, and a field is
        // filled only when that setting is actually changed.
        val appliedProfile = Profile().apply { this.packageName = packageName }

        // A null seldaRelSettings, as passed by restoreProfile, lets every setting through;
        // otherwise each group is applied only when its flag is on.
        if (seldaRelSettings == null || seldaRelSettings.bt) {
            profile.bt?.let { isBtEnabled ->
                try {
                    when (strategy) {
                        ApplyStrategy.IfMatchExpected -> {
                            // Skips Bluetooth when its live state differs from what the earlier
                            // application wrote. Example: the profile turned it on (applied bt =
                            // true, replaced bt = false) and the user then turned it off, so
                            // restoring false is skipped and the user's choice stays.
                            if (btController.isBluetoothEnabled() != expectedProfileToOverride?.bt) {
                                return@let
                            }
                        }
                        ApplyStrategy.NoChecking -> {
                        }
                    }
                    // save Bluetooth on/off status
                    currentProfile.bt = btController.isBluetoothEnabled()
                    btController.setBluetoothEnabled(isBtEnabled)
                    appliedProfile.bt = isBtEnabled
                    Logger2.d("Bluetooth enabled = $isBtEnabled (replace = ${currentProfile.bt})")
                } catch (e: Exception) {
                    // Any exception here is shown as a toast, and the setting is left out of both
                    // records, so nothing is restored for it later.
                    errorSubject.onNext(e)
                    Logger2.d("Bluetooth skipped: ${e.message}")
                    currentProfile.bt = null
                    appliedProfile.bt = null
                }
            }
        }
        if (seldaRelSettings == null || seldaRelSettings.vibrateOnTouch) {
            profile.vibrateOnTouch?.let { vibrateOnTouchEnabled ->
                try {
                    when (strategy) {
                        ApplyStrategy.IfMatchExpected -> {
                            if (context.isHapticFeedbackEnabled() != expectedProfileToOverride?.vibrateOnTouch) {
                                return@let
                            }
                        }
                        ApplyStrategy.NoChecking -> {
                        }
                    }

                    currentProfile.vibrateOnTouch = context.isHapticFeedbackEnabled()
                    context.setHapticFeedbackEnabled(vibrateOnTouchEnabled)
                    appliedProfile.vibrateOnTouch = vibrateOnTouchEnabled
                    Logger2.d("Vibrate On Touch enabled = $vibrateOnTouchEnabled (replace = ${currentProfile.vibrateOnTouch})")
                } catch (e: PermissionNotGrantedException) {
                    // Unlike the Bluetooth branch, only a missing permission is caught here, and
                    // it is only logged. Any other exception leaves applyProfile before the
                    // preferences are written.
                    Logger2.d("Vibrate On Touch skipped ${e.message}")
                    currentProfile.vibrateOnTouch = null
                    appliedProfile.vibrateOnTouch = null
                }
            }
        }
        // The dnd flag covers two separate settings, ringer mode and interruption filter, each
        // checked, recorded and skipped on its own.
        if (seldaRelSettings == null || seldaRelSettings.dnd) {
            profile.ringerMode?.let { newRingerMode ->
                try {
                    when (strategy) {
                        ApplyStrategy.IfMatchExpected -> {
                            if (BlurDesignImpl.getRingerMode(context) != expectedProfileToOverride?.ringerMode) {
                                return@let
                            }
                        }
                        ApplyStrategy.NoChecking -> {
                        }
                    }
                    currentProfile.ringerMode = BlurDesignImpl.getRingerMode(context)
                    BlurDesignImpl.setRingerMode(context, newRingerMode)
                    appliedProfile.ringerMode = newRingerMode
                    Logger2.d("dnd(ringerMode) set to $newRingerMode (replace = ${currentProfile.ringerMode})")
                } catch (e: PermissionNotGrantedException) {
                    Logger2.d("Ringer mode skipped ${e.message}")
                    currentProfile.ringerMode = null
                    appliedProfile.ringerMode = null
                }
            }

            profile.interruptionFilter?.let { newInterruptionFilter ->
                try {
                    when (strategy) {
                        ApplyStrategy.IfMatchExpected -> {
                            if (BlurDesignImpl.getInterruptionFilter(context) != expectedProfileToOverride?.interruptionFilter) {
                                return@let
                            }
                        }
                        ApplyStrategy.NoChecking -> {
                        }
                    }
                    currentProfile.interruptionFilter =
                        BlurDesignImpl.getInterruptionFilter(context)
                    BlurDesignImpl.setInterruptionFilter(context, newInterruptionFilter)
                    appliedProfile.interruptionFilter = newInterruptionFilter
                    Logger2.d("dnd(interruptionFilter) set to $newInterruptionFilter (replace = ${currentProfile.interruptionFilter})")
                } catch (e: PermissionNotGrantedException) {
                    Logger2.d("interruptionFilter skipped ${e.message}")
                    currentProfile.interruptionFilter = null
                    appliedProfile.interruptionFilter = null
                }
            }
        }
        if (seldaRelSettings == null || seldaRelSettings.brightness) {
            profile.brightnessControl?.let { newBrightnessControl ->
                try {
                    // Same check as the other groups, written as a lambda: NoChecking always
                    // allows the write, and IfMatchExpected allows it only when the live value
                    // equals the one recorded as applied.
                    val canApplySettings: () -> Boolean = {
                        when (strategy) {
                            ApplyStrategy.IfMatchExpected -> {
                                getBrightnessControl(context) == expectedProfileToOverride?.brightnessControl
                            }
                            ApplyStrategy.NoChecking -> {
                                true
                            }
                        }
                    }
                    if (canApplySettings.invoke()) {
                        currentProfile.brightnessControl =
                            getBrightnessControl(context)
                        setBrightnessControl(context, newBrightnessControl)
                        appliedProfile.brightnessControl = newBrightnessControl
                        Logger2.d("Brightness set to $newBrightnessControl")
                    }
                } catch (e: PermissionNotGrantedException) {
                    Logger2.d("Brightness control skipped ${e.message}")
                    currentProfile.brightnessControl = null
                    appliedProfile.brightnessControl = null
                }
            }
            // Handled as a fraction despite the name: a value of 0.5 is logged below as 50.0.
            profile.brightnessPercentage?.let { newBrightnessPercentage ->
                try {
                    val canApplySettings: () -> Boolean = {
                        when (strategy) {
                            ApplyStrategy.IfMatchExpected -> {
                                context.getBrightnessFraction() == expectedProfileToOverride?.brightnessPercentage
                            }
                            ApplyStrategy.NoChecking -> {
                                true
                            }
                        }
                    }

                    if (canApplySettings.invoke()) {
                        currentProfile.brightnessPercentage =
                            context.getBrightnessFraction()
                        context.setBrightnessFraction(newBrightnessPercentage)
                        appliedProfile.brightnessPercentage = newBrightnessPercentage
                        Logger2.d("Brightness percentage set to ${newBrightnessPercentage * 100}")
                    }
                } catch (e: PermissionNotGrantedException) {
                    Logger2.d("Brightness percentage skipped ${e.message}")
                    currentProfile.brightnessPercentage = null
                    appliedProfile.brightnessPercentage = null
                }
            }
        }
        // Written after every branch, so even a call that changed nothing replaces both stored
        // records.
        cortexPref.appliedProfile = appliedProfile
        cortexPref.replacedProfile = currentProfile
        Logger2.d("<<< applyProfile - end >>>")
    }

    /**
     * Does nothing when no replaced profile is stored. A null packageName restores
     * unconditionally; a non-null one restores only if it matches the package the replaced values
     * were saved for, so stopping one app cannot undo another app's session.
     */
    @Synchronized
    private fun restoreProfile(packageName: String?, strategy: ApplyStrategy = ApplyStrategy.NoChecking) {
        val replacedProfile = cortexPref.replacedProfile ?: return
        Logger2.d("restoreProfile: originalPackageName = $packageName strategy=$strategy")
        replacedProfile.wifi = null
        if (packageName != null && replacedProfile.packageName != packageName) {
            Logger2.d(
                "restoreProfile: profile not restored because replacedProfile is from " +
                        "${replacedProfile.packageName} and this call is for $packageName"
            )
            return
        }
        // Passes the applied record as the expected state, so with IfMatchExpected each setting
        // goes back only if it still has the value this manager wrote. applyProfile stores new
        // records here, and the two lines below then clear them; that order is what leaves both
        // records empty afterwards.
        applyProfile(null, replacedProfile, expectedProfileToOverride = cortexPref.appliedProfile, strategy = strategy)
        cortexPref.appliedProfile = null
        cortexPref.replacedProfile = null
    }

    /**
     * Restores the previously replaced settings, then applies [profile] for [packageName]
     * without checking the current settings.
     */
    @Synchronized
    public fun applySeldaRel(
        packageName: String,
        profile: Profile,
        seldaRelSettings: SeldaRelSettings
    ) {
        Logger2.d("==== applySeldaRel - begin====")
        // Puts back anything left from an earlier session first, without checks, so the values
        // recorded next are the user's own and not another profile's.
        restoreProfile(null)
        applyProfile(packageName, profile, seldaRelSettings, null, ApplyStrategy.NoChecking)
        Logger2.d("==== applySeldaRel - end ====")
    }

    /**
     * Each require method throws PermissionNotGrantedException when its permission is missing,
     * which stops the calling setter before any flag is saved.
     */
    fun requireOverlayPermission() {
        if (!PermissionUtils.hasOverlayPermission(app)) {
            throw PermissionNotGrantedException("Appear-on-top permission not granted")
        }
    }

    fun requireNotificationPolicyPermission() {
        if (!BlurDesignImpl.isNotificationPolicyGranted(app)) {
            throw PermissionNotGrantedException("Notification policy permission not granted")
        }
    }

    fun requireSystemSettingPermission() {
        if (!PermissionUtils.canWriteSettings(app)) {
            throw PermissionNotGrantedException("System setting access permission not granted")
        }
    }

    /**
     * Builds the screen state. Each option whose permission is missing becomes null instead of its
     * stored flag; for example, without write-settings access both brightness and touch vibration
     * are null. Bluetooth, vibrate, VFX and analyzer options are passed through without a
     * permission check.
     */
    fun createState(
        seldaRelSettings: SeldaRelSettings,
        isButtonEnabled: Boolean
    ): SeldaRelViewData {


        // The on/off state itself is null without usage-stats permission.
        val seldaRelOn = if (PermissionUtils.hasUsageStatsPermission(app))
            isSeldaRelOn else null

        return SeldaRelViewData(
            isSeldaRelOn = seldaRelOn,
            isApplyBt = seldaRelSettings.bt,
            isApplyDnd = if (BlurDesignImpl.isNotificationPolicyGranted(app)) seldaRelSettings.dnd else null,
            isApplyBrightness = if (PermissionUtils.canWriteSettings(app)) seldaRelSettings.brightness else null,
            isApplyVibrateOnTouch = if (PermissionUtils.canWriteSettings(app)) seldaRelSettings.vibrateOnTouch else null,
            isShowFps = if (PermissionUtils.hasOverlayPermission(app)) seldaRelSettings.fps else null,
            isVibrateOn = seldaRelSettings.isVibrateOnEnabled,
            isShowVFXOn = seldaRelSettings.isVFXEnabled,
            isShowAnalyzerColor = seldaRelSettings.isAnalyzerColorEnabled,
            selectedVFX = seldaRelSettings.selectedVFX,
            isBadgeEnabled = isButtonEnabled
        )
    }

    /**
     * Turns on the feature whose permission was just granted and logs it; a denial only logs a
     * warning. For DO_NOT_DISTURB only the analytics event is sent, and the dnd flag is not
     * changed here.
     */
    fun onPermissionChanged(permissionType: PermissionType, isGranted: Boolean) {
        if (!isGranted) {
            Logger2.w("Permission for $permissionType not granted")
            return
        }
        when (permissionType) {
            PermissionType.VIBRATE_ON_TOUCH -> {
                setVibrateOnTouchSetting(true)
                analyticsManager.logSeldaRelVibrateToggle(true)
            }
            PermissionType.BRIGHTNESS -> {
                setBrightnessSetting(true)
                analyticsManager.logSeldaRelBrightnessToggle(true)
            }
            PermissionType.DO_NOT_DISTURB -> {
                analyticsManager.logSeldaRelDndToggle(true)
            }
            PermissionType.SHOW_FPS -> {
                setFpsSetting(true)
                analyticsManager.trackFpsPermissionGranted(true)
            }
            else -> Logger2.w("$permissionType not handled")
        }
    }

    /**
     * Shares the lock with applyProfile and restoreProfile; the nested calls take the same monitor
     * again. Applies the fixed enabled profile with the stored flags, then shows the selected VFX
     * only if its overlay option is on.
     */
    @Synchronized
    fun onStartSeldaRel(packageName: String) {
        Logger2.i(
            "onStartSeldaRel mode = $isSeldaRelOn packageName = $packageName"
        )
        val settings = cortexPref.seldaRelSettings
        applySeldaRel(packageName, Profile.seldaRelEnabledProfile, settings)
        if (settings.isVFXOverlayEnabled) {
            Logger2.i("selected VFX id: ${settings.selectedVFX.id}")
            vfxIndicator.showVFX(settings.selectedVFX)
        }
    }

    @Synchronized
    fun onStopSeldaRel(packageName: String?) {
        Logger2.i(
            "onStopSeldaRel $packageName"
        )

        // IfMatchExpected puts back only settings still at the values this manager wrote; a
        // packageName other than the recorded one restores nothing.
        restoreProfile(packageName, ApplyStrategy.IfMatchExpected)

    }

    /**
     * Each flag setter reads the stored settings, changes one flag and writes the object back
     * through the preference setter so the change is stored. This one needs no permission.
     */
    fun setBluetoothSetting(value: Boolean) {
        cortexPref.seldaRelSettings.also {
            it.bt = value
            cortexPref.seldaRelSettings = it
        }
    }

    fun setBrightnessSetting(value: Boolean) {
        // If the permission check throws, the brightness flag stays unchanged.
        requireSystemSettingPermission()
        cortexPref.seldaRelSettings.also {
            it.brightness = value
            cortexPref.seldaRelSettings = it
        }
    }

    fun setDndSetting(value: Boolean) {
        requireNotificationPolicyPermission()
        cortexPref.seldaRelSettings.also {
            it.dnd = value
            cortexPref.seldaRelSettings = it
        }
    }

    fun setVibrateOnTouchSetting(value: Boolean) {
        requireSystemSettingPermission()
        cortexPref.seldaRelSettings.also {
            it.vibrateOnTouch = value
            cortexPref.seldaRelSettings = it
        }
    }

    fun setSeldaRelOn(isOn: Boolean) {
        // Saved before emitting, so subscribers reading isSeldaRelOn see the new value.
        cortexPref.isSeldaRelOn = isOn
        seldaRelState.onNext(isOn)
    }

    fun setFpsSetting(value: Boolean) {
        requireOverlayPermission()
        cortexPref.seldaRelSettings.also {
            it.fps = value
            cortexPref.seldaRelSettings = it
        }
        // Called after the new flag is stored, so the indicator sees the updated value.
        fpsIndicator.maybeShowOrHide()
    }

    companion object
}
