/*
 * Dagger factory for RewardManager. create stores the application provider, and each get fetches
 * the application and passes it through newInstance to the RewardManager constructor. Every call
 * therefore yields a new manager with its own three fresh subjects.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardManager_Factory implements Factory<RewardManager> {
    private final Provider<CortexApplication> appProvider;

    public RewardManager_Factory(Provider<CortexApplication> appProvider) {
        this.appProvider = appProvider;
    }

    public static RewardManager_Factory create(Provider<CortexApplication> appProvider) {
        return new RewardManager_Factory(appProvider);
    }

    public static RewardManager newInstance(CortexApplication cortexApplication) {
        return new RewardManager(cortexApplication);
    }

    @Override
    public RewardManager get() {
        return newInstance(this.appProvider.get());
    }
}
