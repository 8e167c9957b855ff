/*
 * Dagger Factory that supplies a Context. Each get() resolves the CortexApplication provider, asks
 * ApplicationModule.providesContext for its application context, and rejects a null result with a
 * NullPointerException.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesContextFactory implements Factory<Context> {
    private final ApplicationModule module;

    private final Provider<CortexApplication> cortexAppProvider;

    public ApplicationModule_ProvidesContextFactory(ApplicationModule module,
                                                    Provider<CortexApplication> cortexAppProvider) {
        this.module = module;
        this.cortexAppProvider = cortexAppProvider;
    }

    @Override
    public Context get() {
        return providesContext(module, cortexAppProvider.get());
    }

    public static ApplicationModule_ProvidesContextFactory create(ApplicationModule module,
                                                                  Provider<CortexApplication> cortexAppProvider) {
        return new ApplicationModule_ProvidesContextFactory(module, cortexAppProvider);
    }

    /**
     * Because the module returns getApplicationContext(), a null from that call is what
     * checkNotNull catches here.
     */
    public static Context providesContext(ApplicationModule instance, CortexApplication cortexApp) {
        return Preconditions.checkNotNull(instance.providesContext(cortexApp), "Cannot return null from a non-@Nullable @Provides method");
    }
}
