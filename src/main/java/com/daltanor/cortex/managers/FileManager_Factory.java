/*
 * Dagger factory that makes a new FileManager on each get call, using the context the provider
 * returns at that moment.
 */
package com.daltanor.cortex.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileManager_Factory implements Factory<FileManager> {
    private final Provider<Context> contextProvider;

    public FileManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FileManager_Factory create(Provider<Context> contextProvider) {
        return new FileManager_Factory(contextProvider);
    }

    /**
     * Lets callers that already hold a Context build an instance without a provider.
     */
    public static FileManager newInstance(Context context) {
        return new FileManager(context);
    }

    @Override
    public FileManager get() {
        return newInstance(contextProvider.get());
    }
}
