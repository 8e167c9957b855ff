/*
 * Dagger factory for RemoteImageMetaViewModel with one ImageMetaLoader provider; construction and
 * create only keep that provider, and newInstance builds the view model from a loader the caller
 * already holds.
 */
package app.zenledor;

import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel;

import achievement.ImageMetaLoader;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteImageMetaViewModelFactory implements
        Factory<RemoteImageMetaViewModel> {
    private final Provider<ImageMetaLoader> repositoryProvider;

    public RemoteImageMetaViewModelFactory(
            Provider<ImageMetaLoader> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RemoteImageMetaViewModel get() {
        // Resolves the loader at call time, so each get yields a new view model.
        return newInstance(repositoryProvider.get());
    }

    public static RemoteImageMetaViewModelFactory create(
            Provider<ImageMetaLoader> repositoryProvider
    ) {
        return new RemoteImageMetaViewModelFactory(repositoryProvider);
    }

    public static RemoteImageMetaViewModel newInstance(ImageMetaLoader repository) {
        return new RemoteImageMetaViewModel(repository);
    }
}
