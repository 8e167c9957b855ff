/*
 * A Dagger factory for ErrorMessageManager that stores a Context provider and a NetworkManager
 * provider. Each get call resolves both and builds a new manager through newInstance, which
 * callers already holding both objects can also call directly.
 */
package com.daltanor.cortex.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorMessageManager_Factory implements Factory<ErrorMessageManager> {
    private final Provider<Context> contextProvider;
    private final Provider<NetworkManager> networkManagerProvider;

    public ErrorMessageManager_Factory(Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider) {
        this.contextProvider = contextProvider;
        this.networkManagerProvider = networkManagerProvider;
    }

    public static ErrorMessageManager_Factory create(Provider<Context> contextProvider, Provider<NetworkManager> networkManagerProvider) {
        return new ErrorMessageManager_Factory(contextProvider, networkManagerProvider);
    }

    /**
     * Takes the two dependencies in the same order as the constructor; no provider is involved on
     * this path.
     */
    public static ErrorMessageManager newInstance(Context context, NetworkManager networkManager) {
        return new ErrorMessageManager(context, networkManager);
    }

    @Override
    public ErrorMessageManager get() {
        return newInstance(contextProvider.get(), networkManagerProvider.get());
    }
}
