/*
 * Keeps the app's one ApplicationComponent in a static field: initialize builds it from the
 * application and get returns it, throwing AssertionError if initialize has not run yet.
 */
package com.daltanor.cortex.di;

import com.daltanor.cortex.CortexApplication;

public final class DependencyInjector {

    private static ApplicationComponent appComponent;

    private DependencyInjector() {
    }

    public static final DependencyInjector INSTANCE = new DependencyInjector();

    public static final ApplicationComponent get() {
        if (appComponent != null) {
            return appComponent;
        }

        throw new AssertionError("Component should be set before access");
    }

    public static final void initialize(CortexApplication cortexApp) {
        // A second call replaces the stored component with a newly built one.
        appComponent = DaggerApplicationComponent.factory().create(cortexApp);
    }
}
