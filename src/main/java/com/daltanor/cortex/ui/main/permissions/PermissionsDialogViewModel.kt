/*
 * Runs a dialog that asks the user for an ordered list of permissions, one at a time.
 * startPermissionFlow stores the list and sends the dialog to the first ungranted permission, or
 * closes it if none is missing. onPermissionRequested must run before resuming has any effect,
 * because it sets requestedPermission and subscribes to that permission's status stream in the
 * repository. When that status changes, onPermissionResult opens the main activity if overlay
 * permission is held. On each resume, continuePermissionFlow checks again: it closes when all are
 * granted, moves on when the pending one was granted, or shows a prompt when it was denied.
 */
package com.daltanor.cortex.ui.main.permissions

import achievement.PermissionRepository
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.R
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.isPermissionGranted
import com.daltanor.cortex.ui.base.BaseViewModel
import permission.dialog.CloseDialog
import permission.dialog.PermissionPrompt
import permission.dialog.PermissionRequest
import permission.dialog.PermissionSettingsLink
import permission.dialog.TitleEvent
import app.zenledor.openMainActivity
import io.reactivex.disposables.CompositeDisposable
import app.util.TaggedLogger
import app.util.addTo
import app.util.hasOverlayPermission
import app.util.isNotificationEnabled

class PermissionsDialogViewModel(

    private val permissionRepository: PermissionRepository,
    private val app: CortexApplication

) : BaseViewModel(), TaggedLogger {

    /** Tag to use for logging */
    private val logTag = "permissionRequest2"

    private var reportingEnabled = true

    /** Disposables held by this Object throughout its lifetime */
    private val disposables = CompositeDisposable()

    /**
     * The order comes from the caller's LinkedHashSet, so permissions are requested in insertion
     * order with no duplicates.
     */
    private var permissionsNeeded: List<PermissionType> = emptyList()

    /**
     * Set only by listenForPermissionGranted; while null, continuePermissionFlow returns without
     * navigating.
     */
    private var requestedPermission: PermissionType? = null

    private var requestMode = "serial"

    private var flowActive = false

    private fun getUngrantedPermissions() =
        permissionsNeeded.filter { !app.isPermissionGranted(it) }

    /**
     * Clearing disposables first keeps at most one status listener alive, so a new request
     * replaces the old one.
     */
    private fun listenForPermissionGranted(permission: PermissionType) {
        requestedPermission = permission
        disposables.clear()
        val wasGranted = app.isPermissionGranted(permission)
        log("listenForPermissionGranted: permission=$permission wasGranted=$wasGranted")
        // The filter drops emissions equal to the value taken at request time, and firstOrError
        // then takes the first real change only; for example, with wasGranted=false and a stream
        // of false, false, true, onPermissionResult runs once with true.
        permissionRepository.getStatusSubjectFor(permission)
            .filter { isGranted -> isGranted != wasGranted }
            .firstOrError()
            .subscribe { isGranted ->
                onPermissionResult(permission, isGranted)
            }.addTo(disposables)
    }

    private fun maybeRequestNextPermission(isShowRequest: Boolean) {
        log("maybeRequestNextPermission: isShowRequest=$isShowRequest")
        val permissionsStillNeeded = getUngrantedPermissions()
        log("maybeRequestNextPermission: permissionsStillNeeded=$permissionsStillNeeded")
        val nextPermission = permissionsStillNeeded.firstOrNull()

        log("maybeRequestNextPermission: nextPermission=$nextPermission")


        // An empty remaining list closes the dialog; otherwise the mode flag picks between a
        // settings link and a direct request.
        nextPermission?.let { permission ->
            if (isShowRequest) {
                navigateNow(PermissionSettingsLink(permission))
            } else {
                navigateNow(PermissionRequest(permission))
            }
        } ?: navigateTo(CloseDialog())
    }

    private fun maybeShowNotification(title: String) {
        log("maybeShowNotification: title=$title")
        if (app.isNotificationEnabled()) {
            navigateTo(TitleEvent(title))
        }
    }

    fun onPermissionRequested(permission: PermissionType) {
        log("onPermissionRequested: permission=$permission")
        val title = app.getString(R.string.permission_manage_overlay_notification_title)
        maybeShowNotification(title)
        listenForPermissionGranted(permission)
    }

    private fun onPermissionResult(permission: PermissionType, granted: Boolean) {
        log("onPermissionResult: $permission granted=$granted")

        // The granted argument is ignored here; the main activity opens whenever overlay
        // permission is currently held, whichever permission changed.
        if (app.hasOverlayPermission) {
            app.openMainActivity()
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun continuePermissionFlow() {

        val allPermissionGranted = getUngrantedPermissions().isEmpty()

        log("continuePermissionFlow: allPermissionGranted=$allPermissionGranted")

        // Stops here on a resume that comes before any permission was requested, for example right
        // after startPermissionFlow.
        val permissionRequested = requestedPermission ?: return

        log(
            "continuePermissionFlow: " +
                    "permissionRequested=$permissionRequested " +
                    "requestMode=$requestMode"
        )

        if (allPermissionGranted) {
            log("continuePermissionFlow: All permission GRANTED! Dismissing")
            navigateNow(CloseDialog())
        } else {
            val granted = app.isPermissionGranted(
                permissionType = permissionRequested
            )

            if (granted) {
                log("continuePermissionFlow: permissionRequested=$permissionRequested GRANTED!")
                // In "serial" mode the next permission is shown as a settings link; any other mode
                // string requests it directly.
                maybeRequestNextPermission(requestMode == "serial")
            } else {
                log("continuePermissionFlow: permissionRequested=$permissionRequested DENIED!")
                val permissionType = permissionRequested
                navigateNow(PermissionPrompt(permissionType))
            }
        }
    }

    fun onUserAllowClicked(permission: PermissionType) {
        log("onUserAllowClicked: permission=$permission")
        navigateNow(PermissionRequest(permission))
    }

    /**
     * Initiate the permission requesting procedure
     */
    fun startPermissionFlow(
        permissionsNeeded: LinkedHashSet<PermissionType>,
        requestMode: String
    ) {
        this.permissionsNeeded = permissionsNeeded.toList()
        this.requestMode = requestMode

        // The first step always uses the settings-link form, whatever the request mode.
        maybeRequestNextPermission(true)
    }

    override fun getLogTag() = logTag

    override fun isLoggingEnabled() = reportingEnabled

    override fun isHashTagged() = flowActive

    /**
     * Clearing disposables ends any pending status listener when the view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
