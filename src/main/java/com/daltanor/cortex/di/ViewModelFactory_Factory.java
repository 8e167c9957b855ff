/*
 * Builds ViewModelFactory instances from a provider of a map that links each ViewModel class to a
 * Provider for it. The constructor and create only store that provider; get asks it for the map on
 * every call and passes the map to newInstance, so each get returns a new ViewModelFactory.
 */
package com.daltanor.cortex.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {

    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    public ViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        this.viewModelsProvider = viewModelsProvider;
    }

    public static ViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        return new ViewModelFactory_Factory(viewModelsProvider);
    }

    public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels) {
        return new ViewModelFactory(viewModels);
    }

    @Override
    public ViewModelFactory get() {
        // Only the map is fetched here; no ViewModel provider in it is called, so this method
        // creates no ViewModel.
        return newInstance(viewModelsProvider.get());
    }
}
