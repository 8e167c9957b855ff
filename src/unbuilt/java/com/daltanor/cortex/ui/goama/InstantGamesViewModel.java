package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.ui.base.BaseViewModel;

import io.reactivex.disposables.CompositeDisposable;

public final class InstantGamesViewModel extends BaseViewModel {

  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  protected void onCleared() {
    // Calls disposables.d() before the base class runs its own onCleared.
    disposables.clear();
    super.onCleared();
  }
}
