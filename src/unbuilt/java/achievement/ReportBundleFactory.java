package achievement;

import app.config3.ContentfulRepository;
import app.config3.LeaderboardRepository;
import app.di.factory.UserPreferences;

import qe.a_2;
import wc.e_2;

/**
 * Builds a {@link ProfileRepository} from the values of its providers.
 */
public final class ReportBundleFactory implements e_2<ProfileRepository> {
    private final a_2<LeaderboardRepository> libraryCache;

    private final a_2<UserPreferences> logger;

    private final a_2<ContentfulRepository> configLoader;

    public ReportBundleFactory(a_2<LeaderboardRepository> libraryCache,
                               a_2<UserPreferences> logger, a_2<ContentfulRepository> configLoader) {
        this.libraryCache = libraryCache;
        this.logger = logger;
        this.configLoader = configLoader;
    }

    public static ReportBundleFactory create(a_2<LeaderboardRepository> libraryCache,
            a_2<UserPreferences> logger, a_2<ContentfulRepository> configLoader) {
        return new ReportBundleFactory(libraryCache, logger, configLoader);
    }

    public static ProfileRepository newInstance(LeaderboardRepository libraryCache,
            UserPreferences logger, ContentfulRepository configLoader) {
        // Arguments are forwarded by position, so their order must match the ProfileRepository
        // constructor.
        return new ProfileRepository(libraryCache, logger, configLoader);
    }

    /**
     * Each call resolves all three providers again and builds a new ProfileRepository. A provider
     * that throws stops the build.
     */
    @Override
    public ProfileRepository get() {
        return newInstance(libraryCache.get(), logger.get(), configLoader.get());
    }
}
