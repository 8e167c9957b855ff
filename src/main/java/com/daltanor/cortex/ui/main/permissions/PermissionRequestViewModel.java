/*
 * Runs the permission request screen. init() records which PermissionType is being asked for and
 * posts a view state with no do-not-ask-again value. requestPermission() then sends the request to
 * the manager or controller that handles that type. setDoNotAskAgain() posts the user's choice as
 * new view state, so the UI observes getViewData() rather than reading fields.
 */
package com.daltanor.cortex.ui.main.permissions;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.managers.DoNotDisturbController;
import com.daltanor.cortex.managers.SettingsController;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.models.PermissionType;
import com.daltanor.cortex.overlay.FPSIndicator;
import com.daltanor.cortex.ui.base.BaseViewModel;
import com.daltanor.cortex.utils.ActivityUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * init() must be called before requestPermission(), which otherwise throws an
 * uninitialized-property exception.
 */
public final class PermissionRequestViewModel extends BaseViewModel {
    private final CortexApplication application;
    private final UsageAccessManager usageAccessManager;
    private final DoNotDisturbController doNotDisturbController;
    private final SettingsController settingsController;
    private final FPSIndicator fpsIndicator;
    /**
     * Starts with no value until init() or setDoNotAskAgain() posts one.
     */
    private final MutableLiveData<PermissionRequestViewData> viewData;
    /**
     * Null until init(). It is checked on every use.
     */
    private PermissionType permissionType;

    public PermissionRequestViewModel(CortexApplication application, UsageAccessManager usageAccessManager, DoNotDisturbController doNotDisturbController, SettingsController settingsController, FPSIndicator fpsIndicator) {
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(usageAccessManager, "usageAccessManager");
        Intrinsics.checkNotNullParameter(doNotDisturbController, "doNotDisturbController");
        Intrinsics.checkNotNullParameter(settingsController, "settingsController");
        Intrinsics.checkNotNullParameter(fpsIndicator, "fpsIndicator");
        this.application = application;
        this.usageAccessManager = usageAccessManager;
        this.doNotDisturbController = doNotDisturbController;
        this.settingsController = settingsController;
        this.fpsIndicator = fpsIndicator;
        this.viewData = new MutableLiveData<>();
    }

    public final MutableLiveData<PermissionRequestViewData> getViewData() {
        return this.viewData;
    }

    /**
     * Calling init() again replaces the type and resets the view state to an undecided one.
     */
    public final void init(PermissionType permissionType) {
        Intrinsics.checkNotNullParameter(permissionType, "permissionType");
        this.permissionType = permissionType;
        // postValue delivers on the main thread later. If setDoNotAskAgain posts before delivery,
        // only the last value reaches observers.
        this.viewData.postValue(new PermissionRequestViewData(null, 1, null));
    }

    public final void requestPermission() {
        PermissionType permissionType = this.permissionType;
        // Without this check the enum switch would throw a bare NullPointerException. Here the
        // failure names the missing property instead.
        if (permissionType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionType");
            throw null;
        }
        // Case order does not affect matching. Each type goes to exactly one handler, and types
        // not listed fall to default and do nothing.
        switch (permissionType) {
            case BRIGHTNESS:
            case VIBRATE_ON_TOUCH:
                SettingsController settingsController = this.settingsController;
                // Reads the field again rather than using the local copy, so it repeats the
                // initialization check.
                PermissionType permissionType2 = this.permissionType;
                if (permissionType2 != null) {
                    settingsController.requestSettingsPermission(permissionType2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("permissionType");
                    throw null;
                }
            case SHOW_FPS:
                this.fpsIndicator.requestDrawOverOtherAppsPermission();
                return;
            case USAGE_ACCESS_GAMING_MODE:
            case USAGE_ACCESS_ANALYZER:
                this.usageAccessManager.requestUsageAccessPermission();
                return;
            // Any PermissionType not named here returns without requesting anything.
            default:
                return;
            case DO_NOT_DISTURB:
                this.doNotDisturbController.requestDndPermission();
                return;
            case NOTIFICATION:
                // Uses the application context instead of a screen context, so the request does
                // not hold on to any UI component.
                Context applicationContext = this.application.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "application.applicationContext");
                ActivityUtils.requestNotificationAccessPermission(applicationContext);
                return;
        }
    }

    /**
     * Always posts a non-null value, which replaces the undecided state set by init().
     */
    public final void setDoNotAskAgain(boolean doNotAskAgain) {
        this.viewData.postValue(new PermissionRequestViewData(Boolean.valueOf(doNotAskAgain)));
    }
}
