package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * Every get() builds a new RewardManager with its own subjects. Events sent on one instance are
 * not seen by subscribers of another.
 */
public final class RewardManager_Factory implements e_2<RewardManager> {
    private final a<CortexApplication> appProvider;

    public RewardManager_Factory(a<CortexApplication> appProvider) {
        this.appProvider = appProvider;
    }

    public static RewardManager_Factory create(a<CortexApplication> appProvider) {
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
