package com.daltanor.cortex.db;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.dao.AlertDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() pulls an AnalyticsManager and an AlertDao from their providers and builds
 * a new AlertModel each time. newInstance is for callers that already hold both.
 */
public final class AlertModel_Factory implements Factory<AlertModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AlertDao> alertDaoProvider;

  public AlertModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AlertDao> alertDaoProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.alertDaoProvider = alertDaoProvider;
  }

  public static AlertModel_Factory create(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AlertDao> alertDaoProvider) {
    return new AlertModel_Factory(analyticsManagerProvider, alertDaoProvider);
  }

  public static AlertModel newInstance(AnalyticsManager analyticsManager, AlertDao alertDao) {
    return new AlertModel(analyticsManager, alertDao);
  }

  @Override
  public AlertModel get() {
    return newInstance(analyticsManagerProvider.get(), alertDaoProvider.get());
  }
}
