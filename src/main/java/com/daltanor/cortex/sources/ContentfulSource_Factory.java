package com.daltanor.cortex.sources;

import android.content.Context;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.ContentfulEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.ContentfulConfigsModel;

import e.c.d_2;
import e.c.e_2;

import h.a.a;

/**
 * Builds ContentfulSource from six providers, and each get() call returns a new instance.
 */
public final class ContentfulSource_Factory implements e_2<ContentfulSource> {
  private final a<Context> contextProvider;

  private final a<AnalyticsManager> analyticsManagerProvider;

  private final a<ContentfulEnvironment> contentfulEnvironmentProvider;

  private final a<Gson> gsonProvider;

  private final a<CortexPreferences> cortexPreferencesProvider;

  private final a<ContentfulConfigsModel> contentfulConfigsModelProvider;

  public ContentfulSource_Factory(a<Context> contextProvider,
      a<AnalyticsManager> analyticsManagerProvider,
      a<ContentfulEnvironment> contentfulEnvironmentProvider, a<Gson> gsonProvider,
      a<CortexPreferences> cortexPreferencesProvider,
      a<ContentfulConfigsModel> contentfulConfigsModelProvider) {
    this.contextProvider = contextProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.contentfulEnvironmentProvider = contentfulEnvironmentProvider;
    this.gsonProvider = gsonProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
    this.contentfulConfigsModelProvider = contentfulConfigsModelProvider;
  }

  @Override
  public ContentfulSource get() {
    // Every dependency except AnalyticsManager is resolved here. The analytics provider goes
    // through d_2.a instead, so ContentfulSource receives an e.a wrapper rather than the manager
    // itself.
    return newInstance(contextProvider.get(), d_2.a(analyticsManagerProvider), contentfulEnvironmentProvider.get(), gsonProvider.get(), cortexPreferencesProvider.get(), contentfulConfigsModelProvider.get());
  }

  public static ContentfulSource_Factory create(a<Context> contextProvider,
      a<AnalyticsManager> analyticsManagerProvider,
      a<ContentfulEnvironment> contentfulEnvironmentProvider, a<Gson> gsonProvider,
      a<CortexPreferences> cortexPreferencesProvider,
      a<ContentfulConfigsModel> contentfulConfigsModelProvider) {
    return new ContentfulSource_Factory(contextProvider, analyticsManagerProvider, contentfulEnvironmentProvider, gsonProvider, cortexPreferencesProvider, contentfulConfigsModelProvider);
  }

  /**
   * Analytics must be passed as that same e.a wrapper type. The other five arguments are plain
   * instances, forwarded unchanged to the constructor.
   */
  public static ContentfulSource newInstance(Context context,
      e.a<AnalyticsManager> analyticsManager, ContentfulEnvironment contentfulEnvironment,
      Gson gson, CortexPreferences cortexPreferences,
      ContentfulConfigsModel contentfulConfigsModel) {
    return new ContentfulSource(context, analyticsManager, contentfulEnvironment, gson, cortexPreferences, contentfulConfigsModel);
  }
}
