package app.zenledor;

import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel;

import achievement.ImageMetaLoader;

import factory.Factory;
import provider.Provider2;

/**
 * The loader is resolved only inside get(), so every get() yields a new view model.
 */
public final class RemoteImageMetaViewModelFactory implements
        Factory<RemoteImageMetaViewModel> {
    private final Provider2<ImageMetaLoader> repositoryProvider;

    public RemoteImageMetaViewModelFactory(
            Provider2<ImageMetaLoader> repositoryProvider
    ) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public RemoteImageMetaViewModel get() {
        return newInstance(repositoryProvider.get());
    }

    public static RemoteImageMetaViewModelFactory create(
            Provider2<ImageMetaLoader> repositoryProvider
    ) {
        return new RemoteImageMetaViewModelFactory(repositoryProvider);
    }

    /**
     * Direct construction from an already-resolved loader, with no provider involved.
     */
    public static RemoteImageMetaViewModel newInstance(ImageMetaLoader repository) {
        return new RemoteImageMetaViewModel(repository);
    }
}
