/*
 * Supplies ContentfulSource objects from six stored providers. create() and the constructor only
 * keep the providers. get() resolves five of them at once, wraps the analytics provider with
 * DoubleCheck.lazy, and passes everything to newInstance, which calls the constructor in a fixed
 * order. Each get() therefore yields a new ContentfulSource with its own Lazy wrapper.
 */
package com.daltanor.cortex.sources;

import android.content.Context;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.ContentfulEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.ContentfulConfigsModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentfulSource_Factory implements Factory<ContentfulSource> {
  private final Provider<Context> contextProvider;

  /**
   * Never read directly in this class; it is only reached through the Lazy built in get().
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ContentfulEnvironment> contentfulEnvironmentProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  private final Provider<ContentfulConfigsModel> contentfulConfigsModelProvider;

  public ContentfulSource_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ContentfulEnvironment> contentfulEnvironmentProvider, Provider<Gson> gsonProvider,
      Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<ContentfulConfigsModel> contentfulConfigsModelProvider) {
    this.contextProvider = contextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.contentfulEnvironmentProvider = contentfulEnvironmentProvider;
    this.gsonProvider = gsonProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.contentfulConfigsModelProvider = contentfulConfigsModelProvider;
  }

  /**
   * DoubleCheck.lazy delays the AnalyticsManager lookup until ContentfulSource first calls get()
   * on the wrapper, then caches that result for later calls on the same wrapper; because get()
   * makes a new wrapper each time, separate ContentfulSource objects do not share that cache.
   */
  @Override
  public ContentfulSource get() {
    // Every dependency except AnalyticsManager is resolved here. The analytics provider goes
    // through DoubleCheck.lazy instead, so ContentfulSource receives a dagger.Lazy wrapper rather than the manager
    // itself.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(analyticsManagerProvider), contentfulEnvironmentProvider.get(), gsonProvider.get(), cortexPreferencesProvider.get(), contentfulConfigsModelProvider.get());
  }

  /**
   * Takes the providers in the constructor's order and resolves none of them.
   */
  public static ContentfulSource_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ContentfulEnvironment> contentfulEnvironmentProvider, Provider<Gson> gsonProvider,
      Provider<CortexPreferences> cortexPreferencesProvider,
      Provider<ContentfulConfigsModel> contentfulConfigsModelProvider) {
    return new ContentfulSource_Factory(contextProvider, analyticsManagerProvider, contentfulEnvironmentProvider, gsonProvider, cortexPreferencesProvider, contentfulConfigsModelProvider);
  }

  /**
   * Analytics must be passed as that same dagger.Lazy wrapper type. The other five arguments are plain
   * instances, forwarded unchanged to the constructor.
   */
  public static ContentfulSource newInstance(Context context,
      dagger.Lazy<AnalyticsManager> analyticsManager, ContentfulEnvironment contentfulEnvironment,
      Gson gson, CortexPreferences cortexPreferences,
      ContentfulConfigsModel contentfulConfigsModel) {
    // get() reaches the constructor only through this method, so the argument order is fixed here.
    return new ContentfulSource(context, analyticsManager, contentfulEnvironment, gson, cortexPreferences, contentfulConfigsModel);
  }
}
