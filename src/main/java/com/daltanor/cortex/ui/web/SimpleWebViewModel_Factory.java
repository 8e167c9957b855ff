/*
 * Factory for SimpleWebViewModel, which takes no dependencies: create returns one shared factory,
 * and each get builds a new view model.
 */
package com.daltanor.cortex.ui.web;

import dagger.internal.Factory;

public final class SimpleWebViewModel_Factory implements Factory<SimpleWebViewModel> {
  public static SimpleWebViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SimpleWebViewModel newInstance() {
    return new SimpleWebViewModel();
  }

  @Override
  public SimpleWebViewModel get() {
    return newInstance();
  }

  /**
   * The holder class delays building the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final SimpleWebViewModel_Factory INSTANCE = new SimpleWebViewModel_Factory();
  }
}
