/*
 * Dagger factory for GameFilterDialogViewModel, which needs no dependencies. create hands out a
 * single shared factory, held in a holder class that loads on first use, while get and newInstance
 * build a new view model on every call.
 */
package com.daltanor.cortex.ui.library;

import dagger.internal.Factory;

public final class GameFilterDialogViewModel_Factory implements Factory<GameFilterDialogViewModel> {
    @Override
    public GameFilterDialogViewModel get() {
        return newInstance();
    }

    public static GameFilterDialogViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static GameFilterDialogViewModel newInstance() {
        return new GameFilterDialogViewModel();
    }

    private static final class InstanceHolder {
        private static final GameFilterDialogViewModel_Factory INSTANCE = new GameFilterDialogViewModel_Factory();

        private InstanceHolder() {
        }
    }
}
