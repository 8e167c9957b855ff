/*
 * Produces ValmeVoViewModel instances from a Play review manager and a UserPreferences object. The
 * constructor and create only store the two providers. get() resolves them, review manager first,
 * and passes the results to newInstance, which calls the view model constructor with them in that
 * order.
 */
package com.daltanor.cortex.ui.valmevo;

import com.google.android.play.core.review.ReviewManager;
import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a fresh ValmeVoViewModel from whatever the two providers return at that
 * moment.
 */
public final class ValmeVoViewModel_Factory implements Factory<ValmeVoViewModel> {
  private final Provider<ReviewManager> reviewManagerProvider;

  /**
   * Supplies the UserPreferences passed as the view model's second constructor argument.
   */
  private final Provider<UserPreferences> cortexPrefProvider;

  public ValmeVoViewModel_Factory(Provider<ReviewManager> reviewManagerProvider,
      Provider<UserPreferences> cortexPrefProvider) {
    this.reviewManagerProvider = reviewManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public ValmeVoViewModel get() {
    return newInstance(reviewManagerProvider.get(), cortexPrefProvider.get());
  }

  public static ValmeVoViewModel_Factory create(Provider<ReviewManager> reviewManagerProvider,
      Provider<UserPreferences> cortexPrefProvider) {
    return new ValmeVoViewModel_Factory(reviewManagerProvider, cortexPrefProvider);
  }

  public static ValmeVoViewModel newInstance(ReviewManager reviewManager,
      UserPreferences cortexPref) {
    return new ValmeVoViewModel(reviewManager, cortexPref);
  }
}
