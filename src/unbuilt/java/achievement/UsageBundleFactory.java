package achievement;

import android.app.usage.UsageStatsManager;

import app.config3.CampaignRepository;
import app.data.PackageStore;
import app.badge.GameListBadgeManager;
import app.di.factory.UserPreferences;

import ads.OobeCardRepository;

import com.daltanor.cortex.CortexApplication;

import qe.a_2;
import wc.e_2;

/**
 * Builds a {@link LibraryViewModel2} from the values of its providers.
 */
public final class UsageBundleFactory implements e_2<LibraryViewModel2> {
    /**
     * Each field holds a provider, not a value. Nothing is resolved until get() runs, and a null
     * provider fails only at that point.
     */
    private final a_2<CortexApplication> application;

    private final a_2<UsageStatsManager> usageStats;

    private final a_2<UserPreferences> logger;

    private final a_2<PackageStore> gameCatalog;

    private final a_2<CampaignRepository> userProfile;

    private final a_2<OobeCardRepository> clock;

    private final a_2<GameListBadgeManager> usageReader;

    private final a_2<GameStatsRepository> throttle;

    public UsageBundleFactory(a_2<CortexApplication> application,
                              a_2<UsageStatsManager> usageStats, a_2<UserPreferences> logger,
                              a_2<PackageStore> gameCatalog,
                              a_2<CampaignRepository> userProfile,
                              a_2<OobeCardRepository> clock,
                              a_2<GameListBadgeManager> usageReader,
                              a_2<GameStatsRepository> throttle) {
        this.application = application;
        this.usageStats = usageStats;
        this.logger = logger;
        this.gameCatalog = gameCatalog;
        this.userProfile = userProfile;
        this.clock = clock;
        this.usageReader = usageReader;
        this.throttle = throttle;
    }

    public static UsageBundleFactory create(a_2<CortexApplication> application,
            a_2<UsageStatsManager> usageStats, a_2<UserPreferences> logger,
            a_2<PackageStore> gameCatalog, a_2<CampaignRepository> userProfile,
            a_2<OobeCardRepository> clock, a_2<GameListBadgeManager> usageReader,
            a_2<GameStatsRepository> throttle) {
        return new UsageBundleFactory(application, usageStats, logger, gameCatalog, userProfile, clock, usageReader, throttle);
    }

    public static LibraryViewModel2 newInstance(CortexApplication application,
            UsageStatsManager usageStats, UserPreferences logger, PackageStore gameCatalog,
            CampaignRepository userProfile, OobeCardRepository clock,
            GameListBadgeManager usageReader, GameStatsRepository throttle) {
        // Arguments are forwarded by position, so their order must match the LibraryViewModel2
        // constructor. Each call creates a new view model.
        return new LibraryViewModel2(application, usageStats, logger, gameCatalog, userProfile, clock, usageReader, throttle);
    }

    /**
     * Every call resolves all eight providers again and returns a fresh LibraryViewModel2.
     */
    @Override
    public LibraryViewModel2 get() {
        // Providers are called left to right, from application to throttle. If one throws, the
        // later ones are skipped.
        return newInstance(application.get(), usageStats.get(), logger.get(), gameCatalog.get(), userProfile.get(), clock.get(), usageReader.get(), throttle.get());
    }
}
