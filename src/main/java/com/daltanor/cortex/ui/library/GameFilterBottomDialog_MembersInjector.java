/*
 * Dagger members injector that sets the public viewModelFactory field of a GameFilterBottomDialog.
 * On each call, injectMembers takes a value from the provider and passes it to the static
 * injectViewModelFactory, which writes the field directly. This is the field that the dialog later
 * reads through getViewModelFactory.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameFilterBottomDialog_MembersInjector implements MembersInjector<GameFilterBottomDialog> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    public GameFilterBottomDialog_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<GameFilterBottomDialog> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new GameFilterBottomDialog_MembersInjector(viewModelFactoryProvider);
    }

    public static void injectViewModelFactory(GameFilterBottomDialog gameFilterBottomDialog, ViewModelFactory viewModelFactory) {
        gameFilterBottomDialog.viewModelFactory = viewModelFactory;
    }

    @Override
    public void injectMembers(GameFilterBottomDialog gameFilterBottomDialog) {
        injectViewModelFactory(gameFilterBottomDialog, this.viewModelFactoryProvider.get());
    }
}
