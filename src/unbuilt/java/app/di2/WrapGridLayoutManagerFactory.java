/*
 * Supplies a WrapGridLayoutManager to Dagger without any module: get() takes a GridLayoutFactory
 * and a Context from their providers and has the factory build the manager, rejecting a null
 * result.
 */
package app.di2;

import android.content.Context;

import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WrapGridLayoutManagerFactory implements Factory<WrapGridLayoutManager> {
  private final Provider<GridLayoutFactory> layoutFactoryProvider;

  private final Provider<Context> contextProvider;

  public WrapGridLayoutManagerFactory(Provider<GridLayoutFactory> layoutFactoryProvider,
      Provider<Context> contextProvider) {
    this.layoutFactoryProvider = layoutFactoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public WrapGridLayoutManager get() {
    // Both providers are queried on every call, so a manager is requested from the
    // GridLayoutFactory each time.
    return provideLayoutManager(layoutFactoryProvider.get(), contextProvider.get());
  }

  /**
   * The manager comes from layoutFactory and is checked by
   * checkNotNullFromProvides.
   */
  public static WrapGridLayoutManager provideLayoutManager(GridLayoutFactory layoutFactory,
      Context context) {
    return Preconditions.checkNotNullFromProvides(layoutFactory.createGridLayoutManager(context));
  }
}
