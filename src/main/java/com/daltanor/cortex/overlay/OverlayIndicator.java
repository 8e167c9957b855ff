/*
 * Base for screen overlays that need the draw-over-other-apps permission. It tracks that
 * permission in a BehaviorSubject seeded at construction and refreshed whenever any activity
 * resumes, so a return from the system settings screen is noticed. A change to GRANTED also calls
 * the applyPermissionRequestGranted hook, which is empty here. Subclasses call checkPermission
 * before acting and startOverlaySettingActivity to send the user to grant it.
 */
package com.daltanor.cortex.overlay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.daltanor.cortex.exceptions.PermissionNotGrantedException;
import com.daltanor.cortex.models.Permission;
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks;

import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayIndicator {
    private final Application application;
    /**
     * Holds the last permission state seen; the resume callback emits only when the state differs
     * from it.
     */
    private final BehaviorSubject<Permission> permission;

    public OverlayIndicator(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        this.application = application;
        application.registerActivityLifecycleCallbacks(new BaseActivityLifeCycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkNotNullParameter(activity, "activity");
                Permission currentPermission = OverlayIndicator.this.getCurrentPermission();
                // Comparing with the last emitted value avoids repeated emissions and repeated
                // hook calls on every resume while the state stays the same.
                if (currentPermission != OverlayIndicator.this.getPermission().getValue()) {
                    OverlayIndicator.this.getPermission().onNext(currentPermission);
                    if (currentPermission == Permission.GRANTED) {
                        OverlayIndicator.this.applyPermissionRequestGranted();
                    }
                }
            }
        });
        BehaviorSubject<Permission> subject = BehaviorSubject.create();
        subject.onNext(getCurrentPermission());
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<P\u2026(currentPermission)\n    }");
        this.permission = subject;
    }

    protected final boolean canDrawOverlays() {
        boolean canDrawOverlays = Settings.canDrawOverlays(this.application);
        // The probe runs only when the settings query says no and the device is on API 26 or
        // lower. On newer releases the settings answer stands.
        if (!canDrawOverlays && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            canDrawOverlays = false;
            // probe the permission by adding and removing a test overlay view
            try {
                Object systemService = this.application.getSystemService(Context.WINDOW_SERVICE);
                WindowManager windowManager = (WindowManager) (systemService instanceof WindowManager ? systemService : null);
                if (windowManager == null) {
                    return false;
                }
                int sdkInt = Build.VERSION.SDK_INT;
                // An unfocusable, untouchable 0×0 view. TYPE_APPLICATION_OVERLAY only exists from API
                // 26, so older releases use TYPE_SYSTEM_ALERT.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(0, 0, sdkInt == Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSPARENT);
                View view = new View(this.application);
                view.setLayoutParams(layoutParams);
                windowManager.addView(view, layoutParams);
                windowManager.removeView(view);
                // Reaching this line means addView succeeded. Any failure is logged and leaves the
                // result false.
                canDrawOverlays = true;
            } catch (Throwable throwable) {
                timber.log.Timber.w(throwable);
            }
        }
        return canDrawOverlays;
    }

    public final void checkPermission() throws PermissionNotGrantedException {
        if (getCurrentPermission() != Permission.GRANTED) {
            // A checked exception, so callers must declare or handle it; FPSIndicator rethrows it
            // unchecked.
            throw new PermissionNotGrantedException("Draw on screen permission not granted");
        }
    }

    /**
     * Hook called from the resume callback when the permission changes to GRANTED; it does nothing
     * by default.
     */
    public void applyPermissionRequestGranted() {
    }

    public final Application getApplication() {
        return this.application;
    }

    public final Permission getCurrentPermission() {
        // Uses the settings query alone, without the view probe in canDrawOverlays.
        return Settings.canDrawOverlays(this.application) ? Permission.GRANTED : Permission.DENIED;
    }

    public final BehaviorSubject<Permission> getPermission() {
        return this.permission;
    }

    public final boolean isOverlayApiDeprecated() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public void requestDrawOverOtherAppsPermission() {
        // Opens settings only while the permission is missing. Subclasses override this to record
        // that they asked.
        if (getCurrentPermission() != Permission.GRANTED) {
            startOverlaySettingActivity();
        }
    }

    public final void startOverlaySettingActivity() {
        // Below API 23 nothing is opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_ACTIVITY_NEW_TASK is required because an Application context starts
            // this activity.
            this.application.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.application.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
