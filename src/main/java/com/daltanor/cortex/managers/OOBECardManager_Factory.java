/*
 * Dagger factory that builds an OOBECardManager from five dependencies: the application, a Gson
 * instance, a ContentfulSource, CortexPreferences and a RemoteConfigSource. The graph calls create
 * once with five providers, which the constructor stores in final fields. Each get call then
 * resolves every provider and hands the values to newInstance, which calls the OOBECardManager
 * constructor, so each get yields a new manager. newInstance can also be called on its own to
 * build a manager from ready values without any providers.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBECardManager_Factory implements Factory<OOBECardManager> {
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    /**
     * The parameter order (application, Gson, Contentful, preferences, remote config) differs from
     * the field order; create and newInstance use this same order, and callers rely on it.
     */
    public OOBECardManager_Factory(Provider<CortexApplication> applicationProvider, Provider<Gson> gsonProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static OOBECardManager_Factory create(Provider<CortexApplication> applicationProvider, Provider<Gson> gsonProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new OOBECardManager_Factory(applicationProvider, gsonProvider, contentfulSourceProvider, cortexPrefProvider, remoteConfigSourceProvider);
    }

    public static OOBECardManager newInstance(CortexApplication cortexApplication, Gson gson, ContentfulSource contentfulSource, CortexPreferences cortexPreferences, RemoteConfigSource remoteConfigSource) {
        return new OOBECardManager(cortexApplication, gson, contentfulSource, cortexPreferences, remoteConfigSource);
    }

    @Override
    public OOBECardManager get() {
        // Providers are resolved in constructor-argument order on every call, so the manager gets
        // whatever instances the providers return at that moment.
        return newInstance(this.applicationProvider.get(), this.gsonProvider.get(), this.contentfulSourceProvider.get(), this.cortexPrefProvider.get(), this.remoteConfigSourceProvider.get());
    }
}
