package app.config;

import com.daltanor.cortex.BuildConfig;
import com.daltanor.cortex.configuration.ServerEnvironment;

/**
 * The Tapjoy setup of a server environment: STAGING goes with the test backends, PROD with the
 * production ones. Both connect with the app's Tapjoy SDK key.
 */
public enum TapjoyEnvironment {

    STAGING,
    PROD;

    public final String getSDKKey() {
        return BuildConfig.TAPJOY_SDK_KEY;
    }

    /**
     * The first server environment that uses this Tapjoy environment, which is where Tapjoy's
     * reward callbacks are expected to arrive.
     */
    public final ServerEnvironment getCallbackServerEnvironment() {
        for (ServerEnvironment environment : ServerEnvironment.Companion.getAll()) {
            if (environment.getTapjoyEnvironment() == this) {
                return environment;
            }
        }
        return null;
    }
}
