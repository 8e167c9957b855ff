/*
 * Dagger factory that builds GamerDnaProfileViewModel instances from three providers. create wraps
 * the providers, and get resolves all three on each call and passes them to newInstance, which
 * runs the constructor. newInstance can also be called with ready objects, bypassing the
 * providers.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaProfileViewModel_Factory implements Factory<GamerDnaProfileViewModel> {
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;
    private final Provider<WalletRepository> walletRepositoryProvider;

    public GamerDnaProfileViewModel_Factory(Provider<CortexUserManager> userManagerProvider,
            Provider<LevelInfoRepository> levelInfoRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider) {
        this.userManagerProvider = userManagerProvider;
        this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    @Override
    public GamerDnaProfileViewModel get() {
        // Every call returns a new view model. The providers are asked in order: user manager,
        // level info, then wallet. Whether their results are shared instances depends on the
        // providers themselves.
        return newInstance(this.userManagerProvider.get(), this.levelInfoRepositoryProvider.get(), this.walletRepositoryProvider.get());
    }

    public static GamerDnaProfileViewModel_Factory create(Provider<CortexUserManager> userManagerProvider,
            Provider<LevelInfoRepository> levelInfoRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider) {
        return new GamerDnaProfileViewModel_Factory(userManagerProvider, levelInfoRepositoryProvider, walletRepositoryProvider);
    }

    /**
     * Building a view model starts its subscriptions immediately, because its constructor calls
     * registerObservers.
     */
    public static GamerDnaProfileViewModel newInstance(CortexUserManager userManager,
            LevelInfoRepository levelInfoRepository, WalletRepository walletRepository) {
        return new GamerDnaProfileViewModel(userManager, levelInfoRepository, walletRepository);
    }
}
