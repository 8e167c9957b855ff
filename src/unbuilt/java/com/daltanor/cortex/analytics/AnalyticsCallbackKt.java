package com.daltanor.cortex.analytics;

import android.view.View;

import kotlin.a0.c.a;
import kotlin.a0.c.l_2;
import kotlin.a0.d.n;
import kotlin.a0.d.o;
import kotlin.u;

public final class AnalyticsCallbackKt {

    /**
     * Wraps a view function so the callback logs after each call. The wrapped function's Boolean
     * result is passed back unchanged.
     */
    public static final l_2<View, Boolean> injectTracking(l_2<? super View, Boolean> injectTracking, AnalyticsCallback analyticsCallback) {
        n.g(injectTracking, "$this$injectTracking");
        n.g(analyticsCallback, "analyticsCallback");
        final class TrackingViewFunction extends o implements l_2 {
            final AnalyticsCallback $analyticsCallback;
            final l_2 $this_injectTracking;

            public final boolean invoke(View view) {
                n.g(view, "view");
                // The wrapped function runs first, so if it throws, log() is never reached.
                boolean bool = ((Boolean) this.$this_injectTracking.invoke(view)).booleanValue();
                this.$analyticsCallback.log();
                return bool;
            }

            TrackingViewFunction(l_2 function, AnalyticsCallback analyticsCallback) {
                super(1);
                this.$this_injectTracking = function;
                this.$analyticsCallback = analyticsCallback;
            }

            /**
             * Untyped entry point; an argument that is not a View throws ClassCastException.
             */
            @Override
            public Object invoke(Object argument) {
                return invoke((View) argument);
            }
        }

        return new TrackingViewFunction(injectTracking, analyticsCallback);
    }

    /**
     * Action variant: runs the action, then logs, with the same ordering rule as the view variant.
     */
    public static final a<u> injectTracking(a<u> injectTracking, AnalyticsCallback analyticsCallback) {
        n.g(injectTracking, "$this$injectTracking");
        n.g(analyticsCallback, "analyticsCallback");
        final class TrackingActionFunction extends o implements a {
            final AnalyticsCallback $analyticsCallback;
            final a $this_injectTracking;

            public final void invokeAndLog() {
                // Logging only follows a normal return of the action.
                this.$this_injectTracking.invoke();
                this.$analyticsCallback.log();
            }

            TrackingActionFunction(a action, AnalyticsCallback analyticsCallback) {
                super(0);
                this.$this_injectTracking = action;
                this.$analyticsCallback = analyticsCallback;
            }

            @Override
            public Object invoke() {
                invokeAndLog();
                return u.a;
            }
        }

        return new TrackingActionFunction(injectTracking, analyticsCallback);
    }
}
