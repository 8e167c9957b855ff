package app.di2;

import android.content.Context;

import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WrapGridLayoutManagerFactory implements Factory<WrapGridLayoutManager> {
  /**
   * Only a static method; the manager comes from layoutFactory and is checked by
   * checkNotNullFromProvides.
   */
  public static WrapGridLayoutManager provideLayoutManager(GridLayoutFactory layoutFactory,
      Context context) {
    return Preconditions.checkNotNullFromProvides(layoutFactory.createGridLayoutManager(context));
  }
}
