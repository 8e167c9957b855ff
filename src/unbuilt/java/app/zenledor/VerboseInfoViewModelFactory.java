/*
 * Dagger factory for VerboseInfoViewModel, built from eight providers covering the application,
 * the silver wallet, remote config, network state, an external API repository, the user manager,
 * user preferences and the server environment. The factory only stores providers until get, which
 * resolves each one in field order and passes the values to newInstance, which in turn hands them,
 * in the same order, to the view model constructor.
 */
package app.zenledor;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.ui.main.VerboseInfoViewModel;

import app.di.factory.UserPreferences;

import achievement.SilverWalletManager;

import ads.CortexUserManager;
import ads.NetworkMonitor;

import app.config3.ExternalApiRepository;
import app.config3.RemoteConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VerboseInfoViewModelFactory implements
        Factory<VerboseInfoViewModel> {
    /**
     * Field names follow a different scheme from the parameter names in create and newInstance
     * (balanceProvider holds the ExternalApiRepository, coinProvider the RemoteConfigSource); go
     * by type.
     */
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<SilverWalletManager> userProvider;
    private final Provider<RemoteConfigSource> coinProvider;
    private final Provider<NetworkMonitor> authProvider;
    private final Provider<ExternalApiRepository> balanceProvider;
    private final Provider<CortexUserManager> settingsProvider;
    private final Provider<UserPreferences> preferencesProvider;
    private final Provider<ServerEnvironment> environmentProvider;

    public VerboseInfoViewModelFactory(
            Provider<CortexApplication> applicationProvider,
            Provider<SilverWalletManager> userProvider,
            Provider<RemoteConfigSource> coinProvider,
            Provider<NetworkMonitor> authProvider,
            Provider<ExternalApiRepository> balanceProvider,
            Provider<CortexUserManager> settingsProvider,
            Provider<UserPreferences> preferencesProvider,
            Provider<ServerEnvironment> environmentProvider
    ) {
        // Stores references only; a null provider is accepted here and fails with
        // NullPointerException only when get calls it.
        this.applicationProvider = applicationProvider;
        this.userProvider = userProvider;
        this.coinProvider = coinProvider;
        this.authProvider = authProvider;
        this.balanceProvider = balanceProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.environmentProvider = environmentProvider;
    }

    @Override
    public VerboseInfoViewModel get() {
        // Arguments are evaluated left to right, so providers are called in this order; an
        // exception from one leaves later providers unresolved and no view model built.
        return newInstance(
                applicationProvider.get(),
                userProvider.get(),
                coinProvider.get(),
                authProvider.get(),
                balanceProvider.get(),
                settingsProvider.get(),
                preferencesProvider.get(),
                environmentProvider.get()
        );
    }

    /**
     * Equivalent to the constructor; its parameters, named application and repository here, map to
     * applicationProvider and balanceProvider.
     */
    public static VerboseInfoViewModelFactory create(
            Provider<CortexApplication> application,
            Provider<SilverWalletManager> userProvider,
            Provider<RemoteConfigSource> coinProvider,
            Provider<NetworkMonitor> authProvider,
            Provider<ExternalApiRepository> repository,
            Provider<CortexUserManager> settingsProvider,
            Provider<UserPreferences> preferencesProvider,
            Provider<ServerEnvironment> environmentProvider
    ) {
        return new VerboseInfoViewModelFactory(
                application,
                userProvider,
                coinProvider,
                authProvider,
                repository,
                settingsProvider,
                preferencesProvider,
                environmentProvider
        );
    }

    public static VerboseInfoViewModel newInstance(
            CortexApplication application,
            SilverWalletManager userRepository,
            RemoteConfigSource rewardsManager,
            NetworkMonitor authRepository,
            ExternalApiRepository repository,
            CortexUserManager settingsManager,
            UserPreferences serverManager,
            ServerEnvironment environmentManager
    ) {
        // Forwards all eight values by position; a swap between parameters of unrelated types
        // would not compile, but the order must still match the view model constructor.
        return new VerboseInfoViewModel(
                application,
                userRepository,
                rewardsManager,
                authRepository,
                repository,
                settingsManager,
                serverManager,
                environmentManager
        );
    }
}
