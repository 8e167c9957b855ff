/*
 * Holds the action and extra key strings that callers put on intents for the tracker service, and
 * a companion whose getIntent() builds an explicit intent for the concrete CortexTrackerService2
 * rather than this abstract class.
 */
package com.daltanor.cortex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.daltanor.cortex.services.session.v2.CortexTrackerService2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class CortexTrackerService extends Service {
    public static final Companion Companion = new Companion(null);

    public static final String ACTION_P2P_SESSION_START = "ACTION_P2P_SESSION_START";
    public static final String ACTION_GAMING_MODE_ON = "ACTION_GAMING_MODE_ON";

    public static final String EXTRA_P2P_CAMPAIGN_ID = "EXTRA_P2P_CAMPAIGN_ID";
    public static final String EXTRA_P2P_PACKAGE_NAME = "EXTRA_P2P_PACKAGE_NAME";

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker parameter is ignored and only leads to the private constructor; the static
         * field above passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent getIntent(Context ctx) {
            return new Intent(ctx, CortexTrackerService2.class);
        }
    }
}
