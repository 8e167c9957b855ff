/*
 * Dagger Factory that yields the ContentfulEnvironment. Each get() resolves the AppEnvironment
 * provider and passes the value to ApplicationModule.providesContentfulEnvironment. It fails with
 * a NullPointerException if that returns null.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.ContentfulEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesContentfulEnvironmentFactory implements Factory<ContentfulEnvironment> {
    private final ApplicationModule module;

    private final Provider<AppEnvironment> appEnvProvider;

    public ApplicationModule_ProvidesContentfulEnvironmentFactory(ApplicationModule module,
                                                                  Provider<AppEnvironment> appEnvProvider) {
        this.module = module;
        this.appEnvProvider = appEnvProvider;
    }

    @Override
    public ContentfulEnvironment get() {
        return providesContentfulEnvironment(module, appEnvProvider.get());
    }

    public static ApplicationModule_ProvidesContentfulEnvironmentFactory create(ApplicationModule module, Provider<AppEnvironment> appEnvProvider) {
        return new ApplicationModule_ProvidesContentfulEnvironmentFactory(module, appEnvProvider);
    }

    /**
     * A null from appEnv.getContentfulEnvironment() surfaces here as a NullPointerException
     * carrying the message below, rather than reaching the consumer.
     */
    public static ContentfulEnvironment providesContentfulEnvironment(ApplicationModule instance, AppEnvironment appEnv) {
        return Preconditions.checkNotNull(instance.providesContentfulEnvironment(appEnv), "Cannot return null from a non-@Nullable @Provides method");
    }
}
