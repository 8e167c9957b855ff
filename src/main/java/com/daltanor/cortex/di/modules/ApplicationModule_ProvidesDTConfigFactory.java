/*
 * Dagger Factory for DTConfig that needs no providers. Each get() asks
 * ApplicationModule.providesDTConfig, which returns the static DTConfig.INSTANCE, and throws a
 * NullPointerException if that is null.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.DTConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesDTConfigFactory implements Factory<DTConfig> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidesDTConfigFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public DTConfig get() {
        // With no inputs to resolve, repeated calls return whatever DTConfig.INSTANCE currently
        // holds.
        return providesDTConfig(module);
    }

    public static ApplicationModule_ProvidesDTConfigFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvidesDTConfigFactory(module);
    }

    public static DTConfig providesDTConfig(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.providesDTConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
