/*
 * Wraps a view handler or a no-argument action so that an AnalyticsCallback fires after the
 * original code runs. Each injectTracking overload null-checks its arguments and returns a local
 * Lambda subclass that holds both of them. Nothing runs or logs until the returned function is
 * invoked.
 */
package com.daltanor.cortex.analytics;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AnalyticsCallbackKt {

    /**
     * The returned function passes the view through unchanged and returns the wrapped handler's
     * own boolean, so callers that rely on that result see the same value as before.
     */
    public static final Function1<View, Boolean> injectTracking(Function1<? super View, Boolean> function, AnalyticsCallback analyticsCallback) {
        Intrinsics.checkNotNullParameter(function, "function");
        Intrinsics.checkNotNullParameter(analyticsCallback, "analyticsCallback");
        final class TrackingViewFunction extends Lambda implements Function1 {
            final AnalyticsCallback analyticsCallback;
            final Function1 function;

            public final boolean invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "view");
                // The wrapped handler runs first; if it throws, log is never reached and no event
                // is recorded.
                boolean bool = ((Boolean) this.function.invoke(view)).booleanValue();
                this.analyticsCallback.log();
                return bool;
            }

            TrackingViewFunction(Function1 function, AnalyticsCallback analyticsCallback) {
                super(1);
                this.function = function;
                this.analyticsCallback = analyticsCallback;
            }

            @Override
            public Object invoke(Object argument) {
                // Erased entry point from Function1; an argument that is not a View fails here
                // with ClassCastException.
                return invoke((View) argument);
            }
        }

        return new TrackingViewFunction(function, analyticsCallback);
    }

    public static final Function0<Unit> injectTracking(Function0<Unit> action, AnalyticsCallback analyticsCallback) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(analyticsCallback, "analyticsCallback");
        final class TrackingActionFunction extends Lambda implements Function0 {
            final AnalyticsCallback analyticsCallback;
            final Function0 action;

            /**
             * Same order as the view variant: the action runs first and then log, so an action
             * that throws logs nothing.
             */
            public final void invokeAndLog() {
                this.action.invoke();
                this.analyticsCallback.log();
            }

            TrackingActionFunction(Function0 action, AnalyticsCallback analyticsCallback) {
                super(0);
                this.action = action;
                this.analyticsCallback = analyticsCallback;
            }

            @Override
            public Object invoke() {
                invokeAndLog();
                return Unit.INSTANCE;
            }
        }

        return new TrackingActionFunction(action, analyticsCallback);
    }
}
