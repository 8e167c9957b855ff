/*
 * Dagger factory for InstantGamesViewModel, which needs no dependencies; get returns a new view
 * model on every call.
 */
package app.rewards;

import com.daltanor.cortex.ui.goama.InstantGamesViewModel;

import dagger.internal.Factory;

public final class InstantGamesViewModelFactory implements Factory<InstantGamesViewModel> {

    /**
     * The JVM creates INSTANCE once, the first time getInstance touches this holder class.
     */
    private static final class SingletonHolder {
        private static final InstantGamesViewModelFactory INSTANCE = new InstantGamesViewModelFactory();
    }

    public static InstantGamesViewModelFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static InstantGamesViewModel newInstance() {
        return new InstantGamesViewModel();
    }

    @Override
    public InstantGamesViewModel get() {
        return newInstance();
    }
}
