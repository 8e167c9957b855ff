/*
 * Switches a set of device settings (Bluetooth, vibrate on touch, ringer mode, interruption
 * filter, brightness) to a profile when a game package starts, and puts the earlier values back
 * when it stops. applySeldaRel first reverts any pending profile. applyProfile then writes each
 * chosen setting, recording the prior value in a replaced profile and the new value in an applied
 * profile, and stores both in CortexPreferences. onStopSeldaRel passes these back to applyProfile
 * with the replaced profile as the target and the applied profile as the expected state, so only
 * settings left unchanged since the start are reverted. Bluetooth errors are pushed to a subject
 * that shows them as toasts.
 */
package com.daltanor.cortex.managers

import android.content.Context
import android.content.pm.PackageManager
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.db.models.GameApp
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.SeldaRelSettings
import com.daltanor.cortex.models.Profile
import com.daltanor.cortex.overlay.VFXIndicator
import app.util.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SeldaRelManager(
    val app: CortexApplication,
    private val cortexPref: CortexPreferences,
    private val dndController: DoNotDisturbController,
    private val btController: BluetoothController,
    private val settingsController: SettingsController,
    private val vfxIndicator: VFXIndicator
) {

    /**
     * Receives exceptions raised while switching Bluetooth; the init block turns each one into a
     * toast of its message.
     */
    val applyProfileErrorSubject: PublishSubject<Exception> = PublishSubject.create()

    private val disposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Emits the on/off flag, and as a BehaviorSubject it hands the latest value to each new
     * subscriber at once.
     */
    val seldaRelOn: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Read from preferences on every access rather than cached in this class.
     */
    val isSeldaRelOn: Boolean
        get() = cortexPref.isSeldaRelOn

    private val appCtx: Context
        get() = app.applicationContext

    init {
        // Publishes the persisted flag at construction, so subscribers get the stored state before
        // any call to setSeldaRelOn.
        seldaRelOn.onNext(isSeldaRelOn)

        // Toasts are posted from the io scheduler, and the subscription is kept in the composite
        // disposable.
        applyProfileErrorSubject.observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe { e -> app.toast(e.message) }.addTo(
            disposable
        )
    }

    /**
     * Returns false both for a package that is disabled and for one that is not installed; the
     * lookup passes no flags.
     */
    fun isPackageEnabled(packageName: String): Boolean {
        return try {
            appCtx.packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            timber.log.Timber.e("ERROR: Package $packageName is not found.")
            false
        }

    }

    /**
     * Always applies Profile.seldaRelEnabledProfile filtered by the stored settings, and shows the
     * overlay only after the settings are applied and only when the settings enable it.
     */
    @Synchronized
    fun onStartSeldaRel(packageName: String) {
        timber.log.Timber.d("onStartSeldaRel mode = $isSeldaRelOn packageName = $packageName")

        val settings = cortexPref.seldaRelSettings
        applySeldaRel(packageName, Profile.seldaRelEnabledProfile, settings)

        if (settings.isVFXOverlayEnabled) {
            timber.log.Timber.d("selected VFX id: " + settings.selectedVFX.id)
            vfxIndicator.showVFX(settings.selectedVFX)
        }
    }

    @Synchronized
    fun onStopSeldaRel(gameApp: GameApp?) {
        onStopSeldaRel(gameApp?.packageName)
    }

    /**
     * Reverts with IfMatchExpected, and only when packageName is null or equals the package the
     * stored replaced profile was taken from, so a stop for another game leaves the current game's
     * changes in place.
     */
    @Synchronized
    fun onStopSeldaRel(packageName: String?) {
        timber.log.Timber.d("onStopSeldaRel $packageName")
        restoreProfile(packageName, ReplaceStrategy.IfMatchExpected)
    }

    /**
     * Writes each group only when settings is null or enables it, and each field only when the
     * profile holds a non-null value for it. With NoChecking the field is always written; with
     * IfMatchExpected it is written only when the current device value equals the one in
     * expectedProfile. Skipped fields stay null in both tracking profiles, so a later restore
     * leaves them alone. For example, bt = true on a device with Bluetooth off gives replace.bt =
     * false and applied.bt = true.
     */
    @Synchronized
    private fun applyProfile(
        packageName: String?,
        profile: Profile,
        settings: SeldaRelSettings? = null,
        expectedProfile: Profile?,
        strategy: ReplaceStrategy = ReplaceStrategy.NoChecking
    ) {
        timber.log.Timber.i("<<< applyProfile - begin >>>")

        // replace collects the values as they were before each write, and applied collects the
        // values written; both carry packageName so restoreProfile can match a stop call to its
        // start.
        val replace = Profile().apply { this.packageName = packageName }
        val applied = Profile().apply { this.packageName = packageName }

        // Bluetooth
        if (settings == null || settings.bt) {
            val newSetting = profile.bt
            if (newSetting != null) {
                try {
                    // Example under IfMatchExpected: if applied.bt was true and replaced.bt false,
                    // Bluetooth that is still on is turned off, but if the user switched it off
                    // meanwhile the comparison fails and nothing is written.
                    if (strategy == ReplaceStrategy.NoChecking ||
                        strategy == ReplaceStrategy.IfMatchExpected && btController.isEnabled == expectedProfile?.bt
                    ) {
                        replace.bt = btController.isEnabled
                        btController.isEnabled = newSetting
                        applied.bt = newSetting
                        timber.log.Timber.i("Bluetooth enabled = $newSetting (replace = ${replace.bt})")
                    }
                } catch (e: Exception) {
                    applyProfileErrorSubject.onNext(e)
                    timber.log.Timber.i("Bluetooth skipped: ${e.message}")
                    replace.bt = null
                    applied.bt = null
                }
            }
        }

        // Vibrate On Touch
        if (settings == null || settings.vibrateOnTouch) {
            val newSetting = profile.vibrateOnTouch
            if (newSetting != null) {
                try {
                    if (strategy == ReplaceStrategy.NoChecking ||
                        strategy == ReplaceStrategy.IfMatchExpected && settingsController.isVibrateOnTouch() == expectedProfile?.vibrateOnTouch
                    ) {
                        replace.vibrateOnTouch = settingsController.isVibrateOnTouch()
                        settingsController.setVibrateOnTouch(newSetting)
                        applied.vibrateOnTouch = newSetting
                        timber.log.Timber.i("Vibrate On Touch enabled = $newSetting (replace = ${replace.vibrateOnTouch})")
                    }
                } catch (e: PermissionNotGrantedException) {
                    timber.log.Timber.i("Vibrate On Touch skipped ${e.message}")
                    replace.vibrateOnTouch = null
                    applied.vibrateOnTouch = null
                }
            }
        }

        // Do not disturb
        if (settings == null || settings.dnd) {
            // dnd(Ringer mode)
            val newMode = profile.ringerMode
            if (newMode != null) {
                try {
                    // Same match rule as the Bluetooth block, written as a when on the strategy.
                    when (strategy) {
                        ReplaceStrategy.NoChecking -> {
                            replace.ringerMode = dndController.ringerMode
                            dndController.setRingerMode(newMode)
                            applied.ringerMode = newMode
                            timber.log.Timber.i("dnd(ringerMode) set to $newMode (replace = ${replace.ringerMode})")
                        }
                        ReplaceStrategy.IfMatchExpected ->
                            if (dndController.ringerMode == expectedProfile?.ringerMode) {
                                replace.ringerMode = dndController.ringerMode
                                dndController.setRingerMode(newMode)
                                applied.ringerMode = newMode
                                timber.log.Timber.i("dnd(ringerMode) set to $newMode (replace = ${replace.ringerMode})")
                            }
                    }

                } catch (e: PermissionNotGrantedException) {
                    timber.log.Timber.i("Ringer mode skipped ${e.message}")
                    replace.ringerMode = null
                    applied.ringerMode = null
                }

            }

            // dnd(InterruptionFilter)
            val newFilter = profile.interruptionFilter
            // The interruption filter is tracked apart from the ringer mode, so one can be
            // restored while the other is skipped.
            if (newFilter != null) {
                try {
                    when (strategy) {
                        ReplaceStrategy.NoChecking -> {
                            replace.interruptionFilter = dndController.interruptionFilter
                            dndController.setInterruptionFilter(newFilter)
                            applied.interruptionFilter = newFilter
                            timber.log.Timber.i("dnd(interruptionFilter) set to $newFilter (replace = ${replace.interruptionFilter})")
                        }
                        ReplaceStrategy.IfMatchExpected ->
                            if (dndController.interruptionFilter == expectedProfile?.interruptionFilter) {
                                replace.interruptionFilter = dndController.interruptionFilter
                                dndController.setInterruptionFilter(newFilter)
                                applied.interruptionFilter = newFilter
                                timber.log.Timber.i("dnd(interruptionFilter) set to $newFilter (replace = ${replace.interruptionFilter})")
                            }
                    }
                } catch (e: PermissionNotGrantedException) {
                    timber.log.Timber.i("interruptionFilter skipped ${e.message}")
                    replace.interruptionFilter = null
                    applied.interruptionFilter = null
                }

            }
        }

        // Brightness
        if (settings == null || settings.brightness) {
            val newDisplayControl = profile.brightnessControl
            val newDisplayPercentage = profile.brightnessPercentage
            if (newDisplayControl != null) {
                try {
                    if (strategy == ReplaceStrategy.NoChecking ||
                        strategy == ReplaceStrategy.IfMatchExpected && settingsController.brightnessControl == expectedProfile?.brightnessControl
                    ) {
                        replace.brightnessControl = settingsController.brightnessControl
                        settingsController.brightnessControl = newDisplayControl
                        applied.brightnessControl = newDisplayControl
                        timber.log.Timber.i("Brightness set to $newDisplayControl")
                    }
                } catch (e: PermissionNotGrantedException) {
                    timber.log.Timber.i("Brightness control skipped ${e.message}")
                    replace.brightnessControl = null
                    applied.brightnessControl = null
                }
            }

            // The percentage is handled apart from the control mode, so it is still written when
            // the control mode is absent or its write fails.
            try {
                if (newDisplayPercentage != null) {
                    if (strategy == ReplaceStrategy.NoChecking ||
                        strategy == ReplaceStrategy.IfMatchExpected && settingsController.brightnessPercentage == expectedProfile?.brightnessPercentage
                    ) {
                        replace.brightnessPercentage = settingsController.brightnessPercentage
                        settingsController.setBrightnessPercentage(newDisplayPercentage)
                        applied.brightnessPercentage = newDisplayPercentage
                        // The log multiplies by 100, so a value of 0.5 is logged as 50.0.
                        timber.log.Timber.i("Brightness percentage set to ${newDisplayPercentage * 100}")
                    }
                }
            } catch (e: PermissionNotGrantedException) {
                timber.log.Timber.i("Brightness percentage skipped ${e.message}")
                replace.brightnessPercentage = null
                applied.brightnessPercentage = null
            }
        }

        // Both stored profiles are overwritten on every call, even when no field changed;
        // restoreProfile clears them again right after its own call.
        cortexPref.appliedProfile = applied
        cortexPref.replacedProfile = replace
        timber.log.Timber.i("<<< applyProfile - end >>>")
    }

    @Synchronized
    fun applySeldaRel(gameApp: GameApp, profile: Profile, seldaRelSettings: SeldaRelSettings) {
        val packageName = gameApp.packageName
        // Throws a NullPointerException when the game has no package name.
        applySeldaRel(packageName!!, profile, seldaRelSettings)
    }

    @Synchronized
    fun applySeldaRel(packageName: String, profile: Profile, seldaRelSettings: SeldaRelSettings) {
        timber.log.Timber.i("==== applySeldaRel - begin====")
        // Any earlier profile is reverted first with NoChecking, so a previous game's values are
        // put back before new ones are recorded, and the replaced profile captures the state from
        // before this game instead of the earlier game's settings.
        restoreProfile(null)
        applyProfile(packageName, profile, seldaRelSettings, null, ReplaceStrategy.NoChecking)
        timber.log.Timber.i("==== applySeldaRel - end ====")
    }

    @Synchronized
    private fun restoreProfile(
        originalPackageName: String?,
        strategy: ReplaceStrategy = ReplaceStrategy.NoChecking
    ) {
        // When no replaced profile is stored there is nothing to revert.
        val replaceProfile = cortexPref.replacedProfile ?: return

        timber.log.Timber.i("restoreProfile: originalPackageName = $originalPackageName strategy=$strategy")

        // restoreWifiChanges is false, so any stored wifi value is dropped and never restored.
        replaceProfile.wifi = if (restoreWifiChanges) replaceProfile.wifi else null

        if (originalPackageName != null && replaceProfile.packageName != originalPackageName) {
            timber.log.Timber.i("restoreProfile: profile not restored because replacedProfile is from ${replaceProfile.packageName} and this call is for $originalPackageName")
            return
        }

        // Passes no settings, so every group is considered, and no package name; the target is the
        // replaced profile and the expected state is the applied one.
        applyProfile(null, replaceProfile, expectedProfile = cortexPref.appliedProfile, strategy = strategy)

        // Cleared after the restore, so a second stop call finds nothing stored and returns early.
        cortexPref.appliedProfile = null
        cortexPref.replacedProfile = null
    }

    fun setSeldaRelOn(seldaRelOn: Boolean) {
        // The preference is written before emitting, so subscribers that read isSeldaRelOn see
        // the new value.
        cortexPref.isSeldaRelOn = seldaRelOn
        this.seldaRelOn.onNext(seldaRelOn)
    }

    companion object {
        private const val restoreWifiChanges = false
    }
}
