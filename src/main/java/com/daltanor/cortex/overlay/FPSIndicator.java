/*
 * Shows or hides the Takt frame-rate overlay according to a stored preference, provided the
 * draw-over-apps permission is granted. setShowFps saves the choice, publishes it on the showFps
 * subject and then calls show or hide. Both show and hide hand themselves to the application
 * handler when called off the main thread. Takt is set up lazily through attemptInit, which runs
 * from the constructor and before each show or hide. When the permission request started here, the
 * base class's resume hook calls applyPermissionRequestGranted to turn the overlay on.
 */
package com.daltanor.cortex.overlay;

import androidx.annotation.MainThread;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.exceptions.PermissionNotGrantedException;
import com.daltanor.cortex.models.SeldaRelSettings;
import com.daltanor.cortex.models.Permission;
import com.daltanor.cortex.utils.UIUtilsKt;

import io.reactivex.subjects.BehaviorSubject;

import jp.wasabeef.takt.Seat;
import jp.wasabeef.takt.Takt;

import kotlin.jvm.internal.Intrinsics;

public final class FPSIndicator extends OverlayIndicator {
    private final CortexApplication cortexApplication;
    private final CortexPreferences cortexPref;
    private final AnalyticsManager analyticsManager;
    /**
     * Null until the first show or hide. It is TRUE only after show ran Takt.show while the
     * permission was granted.
     */
    private Boolean isActive;
    /**
     * Set when requestDrawOverOtherAppsPermission opened settings, so a later grant turns the
     * overlay on only for requests made here. It is cleared afterwards.
     */
    private boolean isFpsPermissionRequested;
    /**
     * Volatile because the posted setup task writes these flags without the lock that attemptInit
     * holds while reading them.
     */
    private volatile boolean isInitSuccess;
    private volatile boolean isInitializing;
    private final int refreshIntervalMs = 250;
    private final BehaviorSubject<Boolean> showFps;

    private final synchronized void attemptInit() {
        // Skips when Takt already started or a setup task is queued. A failed setup clears
        // isInitializing without setting isInitSuccess, so the next call retries.
        if (!this.isInitSuccess && !this.isInitializing) {
            this.isInitializing = true;
            getCortexApplication().getAppHandler().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        Takt.Program builder = Takt.stock(FPSIndicator.this.getApplication());
                        builder.seat(Seat.TOP_RIGHT);
                        builder.interval(FPSIndicator.this.refreshIntervalMs);
                        builder.play();
                        FPSIndicator.this.isInitSuccess = true;
                    } catch (Throwable throwable) {
                        timber.log.Timber.w(throwable);
                    } finally {
                        FPSIndicator.this.isInitializing = false;
                    }
                }
            });
        }
    }

    private final void setActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void applyPermissionRequestGranted() {
        // Acts only when this class started the request. setShowFps saves true and shows the
        // overlay, and its checked exception is rethrown unchecked.
        if (this.isFpsPermissionRequested) {
            try {
                setShowFps(true);
            } catch (PermissionNotGrantedException e) {
                throw sneakyThrow(e);
            }
            this.analyticsManager.eventActionFpsToggle(true);
            this.isFpsPermissionRequested = false;
        }
    }

    public final CortexApplication getCortexApplication() {
        return this.cortexApplication;
    }

    public final BehaviorSubject<Boolean> getShowFps() {
        return this.showFps;
    }

    public final synchronized void hide() {
        if (!UIUtilsKt.isMainThread()) {
            getCortexApplication().getAppHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FPSIndicator.this.hide();
                }
            });
        } else {
            try {
                attemptInit();
                // Takt.hide runs only if the overlay was marked active. A null or FALSE state just
                // records FALSE.
                if (Intrinsics.areEqual(this.isActive, Boolean.TRUE)) {
                    Takt.hide();
                }
                setActive(Boolean.FALSE);
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
    }

    public final Boolean isActive() {
        return this.isActive;
    }

    public final boolean isShowFps() throws PermissionNotGrantedException {
        checkPermission();
        // Throws before reading the preference when the permission is missing.
        return this.cortexPref.getSeldaRelSettings().getFps();
    }

    @MainThread
    public final void maybeShowOrHide() {
        // Without the permission nothing happens, and the overlay state is left as it is.
        if (getCurrentPermission() == Permission.GRANTED) {
            try {
                if (isShowFps()) {
                    show();
                } else {
                    hide();
                }
            } catch (PermissionNotGrantedException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void requestDrawOverOtherAppsPermission() {
        if (getCurrentPermission() != Permission.GRANTED) {
            startOverlaySettingActivity();
            // Set after opening settings so the resume hook can turn the overlay on once the user
            // returns with the permission.
            this.isFpsPermissionRequested = true;
        }
    }

    public final void setShowFps(boolean enabled) throws PermissionNotGrantedException {
        checkPermission();
        // The settings object is read, changed and written back, so its other fields keep their
        // stored values.
        SeldaRelSettings seldaRelSettings = this.cortexPref.getSeldaRelSettings();
        seldaRelSettings.setFps(enabled);
        this.cortexPref.setSeldaRelSettings(seldaRelSettings);
        // Subscribers see the new value before the overlay changes. With the permission missing,
        // checkPermission throws first and nothing is stored or emitted.
        this.showFps.onNext(enabled);
        if (enabled) {
            show();
        } else {
            hide();
        }
    }

    public final synchronized void show() {
        if (!UIUtilsKt.isMainThread()) {
            getCortexApplication().getAppHandler().post(new Runnable() {
                @Override
                public final void run() {
                    FPSIndicator.this.show();
                }
            });
        } else {
            try {
                attemptInit();
                // Example: with isActive null and the permission granted, Takt.show runs and TRUE
                // is stored, so a second show does nothing. With the permission denied, Takt.show
                // is tried on every call and isActive stays FALSE.
                if (!Intrinsics.areEqual(this.isActive, Boolean.TRUE) || getCurrentPermission() != Permission.GRANTED) {
                    Takt.show();
                    setActive(Boolean.valueOf(getCurrentPermission() == Permission.GRANTED));
                }
            } catch (Throwable throwable) {
                timber.log.Timber.e(throwable);
            }
        }
    }

    public FPSIndicator(CortexApplication cortexApplication, CortexPreferences cortexPreferences, AnalyticsManager analyticsManager) {
        super(cortexApplication);
        Intrinsics.checkNotNullParameter(cortexApplication, "cortexApplication");
        Intrinsics.checkNotNullParameter(cortexPreferences, "cortexPref");
        Intrinsics.checkNotNullParameter(analyticsManager, "analyticsManager");
        this.cortexApplication = cortexApplication;
        this.cortexPref = cortexPreferences;
        this.analyticsManager = analyticsManager;
        BehaviorSubject<Boolean> subject = BehaviorSubject.create();
        // The subject gets a first value only when the permission is already granted; otherwise
        // subscribers wait for the first setShowFps call.
        if (getCurrentPermission() == Permission.GRANTED) {
            try {
                subject.onNext(isShowFps());
            } catch (PermissionNotGrantedException e) {
                throw sneakyThrow(e);
            }
        }
        Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.create<B\u2026sShowFps)\n        }\n    }");
        this.showFps = subject;
        // Queues Takt setup at construction. The attemptInit calls in show and hide do nothing
        // once setup has succeeded or is pending.
        attemptInit();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
