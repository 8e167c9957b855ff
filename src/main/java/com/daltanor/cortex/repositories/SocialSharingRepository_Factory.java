/*
 * Dagger factory for SocialSharingRepository, built from eight Provider holders kept in the
 * repository's constructor order: application, user manager, preferences, usage access manager,
 * error message manager, remote config source, social sharing source and Gson. The constructor and
 * create only store the holders. Each get() unwraps all eight in that order and calls newInstance,
 * which invokes the repository constructor, so every call returns a new repository. Whether the
 * dependencies inside are shared depends on each holder.
 */
package com.daltanor.cortex.repositories;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.SocialSharingSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialSharingRepository_Factory implements Factory<SocialSharingRepository> {
    /**
     * Each field is final and set once in the constructor, so the factory holds no changing state
     * between get() calls.
     */
    private final Provider<CortexApplication> cortexApplicationProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<UsageAccessManager> usageAccessManagerProvider;

    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    private final Provider<SocialSharingSource> socialSharingSourceProvider;

    private final Provider<Gson> gsonProvider;

    /**
     * No null checks are made, so a null holder surfaces as a NullPointerException only when get()
     * calls it.
     */
    public SocialSharingRepository_Factory(Provider<CortexApplication> cortexApplicationProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider,
            Provider<SocialSharingSource> socialSharingSourceProvider, Provider<Gson> gsonProvider) {
        this.cortexApplicationProvider = cortexApplicationProvider;
        this.userManagerProvider = userManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.socialSharingSourceProvider = socialSharingSourceProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * Static wrapper over the constructor with the same argument order. It neither validates nor
     * caches, and it returns a new factory each time.
     */
    public static SocialSharingRepository_Factory create(
            Provider<CortexApplication> cortexApplicationProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider,
            Provider<SocialSharingSource> socialSharingSourceProvider, Provider<Gson> gsonProvider) {
        return new SocialSharingRepository_Factory(cortexApplicationProvider,
                userManagerProvider,
                cortexPrefProvider,
                usageAccessManagerProvider,
                errorMessageManagerProvider,
                remoteConfigSourceProvider,
                socialSharingSourceProvider,
                gsonProvider);
    }

    /**
     * Builds the repository straight from values and skips the holders. Because all eight
     * parameter types differ, swapping two arguments fails to compile.
     */
    public static SocialSharingRepository newInstance(CortexApplication cortexApplication,
            CortexUserManager userManager, CortexPreferences cortexPref,
            UsageAccessManager usageAccessManager, ErrorMessageManager errorMessageManager,
            RemoteConfigSource remoteConfigSource, SocialSharingSource socialSharingSource,
            Gson gson) {
        return new SocialSharingRepository(cortexApplication,
                userManager,
                cortexPref,
                usageAccessManager,
                errorMessageManager,
                remoteConfigSource,
                socialSharingSource,
                gson);
    }

    @java.lang.Override
    public SocialSharingRepository get() {
        // Left-to-right argument evaluation asks the application holder first and the Gson holder
        // last. If any holder throws, the remaining holders are not asked and no repository is
        // created.
        return newInstance(cortexApplicationProvider.get(), userManagerProvider.get(),
                cortexPrefProvider.get(),
                usageAccessManagerProvider.get(),
                errorMessageManagerProvider.get(),
                remoteConfigSourceProvider.get(),
                socialSharingSourceProvider.get(),
                gsonProvider.get());
    }
}
