/*
 * Dagger factory that builds a favorites list view model from a single GameAppSyncManager
 * provider. The provider is stored at construction and resolved only when get runs. Each get
 * creates a new view model through newInstance.
 */
package app.favorites;

import com.daltanor.cortex.ui.library.favoriteslist.FavoritesListViewModel;

import achievement.GameAppSyncManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FavoritesListViewModelFactory implements Factory<FavoritesListViewModel> {
    private final Provider<GameAppSyncManager> repositoryProvider;

    public FavoritesListViewModelFactory(Provider<GameAppSyncManager> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static FavoritesListViewModelFactory create(
            Provider<GameAppSyncManager> repositoryProvider) {
        return new FavoritesListViewModelFactory(repositoryProvider);
    }

    /**
     * Builds the view model directly when the caller already holds the repository, without going
     * through a provider.
     */
    public static FavoritesListViewModel newInstance(GameAppSyncManager repository) {
        return new FavoritesListViewModel(repository);
    }

    @Override
    public FavoritesListViewModel get() {
        return newInstance(repositoryProvider.get());
    }
}
