/*
 * Creates a ProfileRepository from three providers for Dagger, resolving all three on every get
 * call and forwarding them through newInstance to the ProfileRepository constructor.
 */
package achievement;

import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.LeaderboardRepository;
import app.di.factory.UserPreferences;

import javax.inject.Provider;
import dagger.internal.Factory;

/**
 * Builds a {@link ProfileRepository} from the values of its providers.
 */
public final class ReportBundleFactory implements Factory<ProfileRepository> {
    private final Provider<LeaderboardRepository> libraryCache;

    private final Provider<UserPreferences> logger;

    private final Provider<ContentfulSource> configLoader;

    /**
     * Only stores the providers and resolves nothing, so building the factory never touches the
     * dependencies themselves.
     */
    public ReportBundleFactory(Provider<LeaderboardRepository> libraryCache,
                               Provider<UserPreferences> logger, Provider<ContentfulSource> configLoader) {
        this.libraryCache = libraryCache;
        this.logger = logger;
        this.configLoader = configLoader;
    }

    public static ReportBundleFactory create(Provider<LeaderboardRepository> libraryCache,
            Provider<UserPreferences> logger, Provider<ContentfulSource> configLoader) {
        return new ReportBundleFactory(libraryCache, logger, configLoader);
    }

    public static ProfileRepository newInstance(LeaderboardRepository libraryCache,
            UserPreferences logger, ContentfulSource configLoader) {
        return new ProfileRepository(libraryCache, logger, configLoader);
    }

    @Override
    public ProfileRepository get() {
        // Each call returns a new ProfileRepository, with the three providers queried in argument
        // order. An exception from any of them stops construction before the later ones are
        // fetched.
        return newInstance(libraryCache.get(), logger.get(), configLoader.get());
    }
}
