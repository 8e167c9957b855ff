/*
 * Dagger factory that builds a new RemoteImageMetaViewModel from one repository provider on each
 * get call; newInstance does the same from a plain repository value.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.repositories.RemoteImageMetaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteImageMetaViewModel_Factory implements Factory<RemoteImageMetaViewModel> {
    private final Provider<RemoteImageMetaRepository> repositoryProvider;

    public RemoteImageMetaViewModel_Factory(Provider<RemoteImageMetaRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static RemoteImageMetaViewModel_Factory create(
            Provider<RemoteImageMetaRepository> repository) {
        return new RemoteImageMetaViewModel_Factory(repository);
    }

    public static RemoteImageMetaViewModel newInstance(RemoteImageMetaRepository repository) {
        return new RemoteImageMetaViewModel(repository);
    }

    /**
     * Fetches the repository anew on each call, so whether view models share one repository
     * depends on the scope of the binding.
     */
    @Override
    public RemoteImageMetaViewModel get() {
        return newInstance(repositoryProvider.get());
    }
}
