/*
 * Assembles a LibraryViewModel2 for Dagger from eight providers, one of them supplying the
 * platform UsageStatsManager. The constructor or create keeps the providers. Each get resolves all
 * eight in constructor order and passes them through newInstance to the LibraryViewModel2
 * constructor. Separate get calls therefore give separate view models, while sharing of their
 * dependencies is up to the providers.
 */
package achievement;

import android.app.usage.UsageStatsManager;

import app.config3.CampaignRepository;
import app.data.PackageStore;
import app.badge.GameListBadgeManager;
import app.di.factory.UserPreferences;

import ads.OobeCardRepository;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a {@link LibraryViewModel2} from the values of its providers.
 */
public final class UsageBundleFactory implements Factory<LibraryViewModel2> {
    private final Provider<CortexApplication> application;

    /**
     * The factory makes no check on what this provider returns. Whatever it yields, including
     * null, goes to newInstance unchanged.
     */
    private final Provider<UsageStatsManager> usageStats;

    private final Provider<UserPreferences> logger;

    private final Provider<PackageStore> gameCatalog;

    private final Provider<CampaignRepository> userProfile;

    private final Provider<OobeCardRepository> clock;

    private final Provider<GameListBadgeManager> usageReader;

    private final Provider<GameStatsRepository> throttle;

    /**
     * Stores the eight providers without calling them, so no dependency is created until get runs.
     */
    public UsageBundleFactory(Provider<CortexApplication> application,
                              Provider<UsageStatsManager> usageStats, Provider<UserPreferences> logger,
                              Provider<PackageStore> gameCatalog,
                              Provider<CampaignRepository> userProfile,
                              Provider<OobeCardRepository> clock,
                              Provider<GameListBadgeManager> usageReader,
                              Provider<GameStatsRepository> throttle) {
        this.application = application;
        this.usageStats = usageStats;
        this.logger = logger;
        this.gameCatalog = gameCatalog;
        this.userProfile = userProfile;
        this.clock = clock;
        this.usageReader = usageReader;
        this.throttle = throttle;
    }

    /**
     * A static form of the constructor with the same parameter order; the two must change
     * together.
     */
    public static UsageBundleFactory create(Provider<CortexApplication> application,
            Provider<UsageStatsManager> usageStats, Provider<UserPreferences> logger,
            Provider<PackageStore> gameCatalog, Provider<CampaignRepository> userProfile,
            Provider<OobeCardRepository> clock, Provider<GameListBadgeManager> usageReader,
            Provider<GameStatsRepository> throttle) {
        return new UsageBundleFactory(application, usageStats, logger, gameCatalog, userProfile, clock, usageReader, throttle);
    }

    /**
     * Creates the view model from values the caller has already resolved. The positional order
     * must match the LibraryViewModel2 constructor.
     */
    public static LibraryViewModel2 newInstance(CortexApplication application,
            UsageStatsManager usageStats, UserPreferences logger, PackageStore gameCatalog,
            CampaignRepository userProfile, OobeCardRepository clock,
            GameListBadgeManager usageReader, GameStatsRepository throttle) {
        return new LibraryViewModel2(application, usageStats, logger, gameCatalog, userProfile, clock, usageReader, throttle);
    }

    @Override
    public LibraryViewModel2 get() {
        // One call means eight lookups, from application through throttle in that order. If one
        // throws, the later providers are not called and no view model is built.
        return newInstance(application.get(), usageStats.get(), logger.get(), gameCatalog.get(), userProfile.get(), clock.get(), usageReader.get(), throttle.get());
    }
}
