/*
 * A view model that keeps the application and four managers handed to its constructor. It owns one
 * CompositeDisposable for Rx subscriptions and empties it when the view model is cleared.
 */
package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.FIAMManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.ui.base.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;

public final class InstantGamesViewModel extends BaseViewModel {

  /**
   * Subscriptions added here are disposed in onCleared. Clear disposes them but, unlike dispose,
   * leaves the container usable for later additions.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  private final CortexApplication app;
  private final NetworkManager networkManager;
  private final CortexUserManager cortexUserManager;
  private final FIAMManager fiamManager;
  private final AnalyticsManager analyticsManager;

  public InstantGamesViewModel(CortexApplication app, NetworkManager networkManager,
      CortexUserManager cortexUserManager, FIAMManager fiamManager, AnalyticsManager analyticsManager) {
    this.app = app;
    this.networkManager = networkManager;
    this.cortexUserManager = cortexUserManager;
    this.fiamManager = fiamManager;
    this.analyticsManager = analyticsManager;
  }

  @Override
  protected void onCleared() {
    // Subscriptions are disposed first, and then the base class runs its own cleanup.
    disposables.clear();
    super.onCleared();
  }
}
