/*
 * Supplies InventoryViewModel instances built from ten collaborators: preferences, cosmetic
 * badges, the user, level info, the wallet, cosmetics, rewards, push messages, error messages and
 * elite rank loading. The constructor and create only store the ten providers, and nothing is
 * resolved until get() runs. get() then resolves every provider and forwards the values to
 * newInstance, which passes them positionally to the InventoryViewModel constructor. newInstance
 * can also be called directly with ready instances, skipping the providers.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.badge.CosmeticBadgeManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.repositories.LevelInfoRepository;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import achievement.UserEliteRankLoader;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new InventoryViewModel on each get(). All ten dependencies are fetched from their
 * providers at that moment, so unscoped bindings yield fresh instances per view model.
 */
public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;

    private final Provider<WalletRepository> walletRepositoryProvider;

    private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<PushMessageRepository> pushMessageRepositoryProvider;

    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

    /**
     * Holds a provider of UserEliteRankLoader, whose value becomes the view model's last
     * constructor argument.
     */
    private final Provider<UserEliteRankLoader> eliteRankRepositoryProvider;

    /**
     * The parameter order matches newInstance and the view model constructor. Each parameter has a
     * distinct Provider type argument, so a misordered call fails to compile rather than wiring
     * the wrong dependency.
     */
    public InventoryViewModel_Factory(Provider<CortexPreferences> cortexPrefProvider,
            Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<LevelInfoRepository> levelInfoRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<CosmeticRepository> cosmeticRepositoryProvider,
            Provider<RewardManager> rewardManagerProvider,
            Provider<PushMessageRepository> pushMessageRepositoryProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<UserEliteRankLoader> eliteRankRepositoryProvider) {
        // These are only assignments and no provider is touched here, so building the factory
        // stays cheap even when a dependency is costly to create.
        this.cortexPrefProvider = cortexPrefProvider;
        this.cosmeticBadgeManagerProvider = cosmeticBadgeManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.eliteRankRepositoryProvider = eliteRankRepositoryProvider;
    }

    @Override
    public InventoryViewModel get() {
        // Java evaluates these arguments left to right, so the providers are asked in field order.
        // If one throws, the remaining ones are not called and no view model is built.
        return newInstance(cortexPrefProvider.get(), cosmeticBadgeManagerProvider.get(), userManagerProvider.get(), levelInfoRepositoryProvider.get(), walletRepositoryProvider.get(), cosmeticRepositoryProvider.get(), rewardManagerProvider.get(), pushMessageRepositoryProvider.get(), errorMessageManagerProvider.get(), eliteRankRepositoryProvider.get());
    }

    /**
     * Static counterpart of the constructor: it returns a factory holding the same ten providers
     * and resolves none of them.
     */
    public static InventoryViewModel_Factory create(Provider<CortexPreferences> cortexPrefProvider,
            Provider<CosmeticBadgeManager> cosmeticBadgeManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<LevelInfoRepository> levelInfoRepositoryProvider,
            Provider<WalletRepository> walletRepositoryProvider,
            Provider<CosmeticRepository> cosmeticRepositoryProvider,
            Provider<RewardManager> rewardManagerProvider,
            Provider<PushMessageRepository> pushMessageRepositoryProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<UserEliteRankLoader> eliteRankRepositoryProvider) {
        return new InventoryViewModel_Factory(cortexPrefProvider, cosmeticBadgeManagerProvider, userManagerProvider, levelInfoRepositoryProvider, walletRepositoryProvider, cosmeticRepositoryProvider, rewardManagerProvider, pushMessageRepositoryProvider, errorMessageManagerProvider, eliteRankRepositoryProvider);
    }

    /**
     * Bypasses the providers entirely: whatever instances the caller passes go straight into the
     * view model constructor, in this order.
     */
    public static InventoryViewModel newInstance(CortexPreferences cortexPref,
            CosmeticBadgeManager cosmeticBadgeManager, CortexUserManager userManager,
            LevelInfoRepository levelInfoRepository, WalletRepository walletRepository,
            CosmeticRepository cosmeticRepository, RewardManager rewardManager,
            PushMessageRepository pushMessageRepository,
            ErrorMessageManager errorMessageManager, UserEliteRankLoader eliteRankRepository) {
        return new InventoryViewModel(cortexPref, cosmeticBadgeManager, userManager, levelInfoRepository, walletRepository, cosmeticRepository, rewardManager, pushMessageRepository, errorMessageManager, eliteRankRepository);
    }
}
