package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import provider.Provider2;

import factory.Factory;

/**
 * Builds a ViewModelFactory from a map of ViewModel class to provider.
 */
public final class ViewModelMapFactory implements Factory<ViewModelFactory> {
  private final Provider2<Map<Class<? extends ViewModel>, Provider2<ViewModel>>> providerMap;

  public ViewModelMapFactory(
      Provider2<Map<Class<? extends ViewModel>, Provider2<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  @Override
  public ViewModelFactory get() {
    // Reads the map provider on every call, so each call returns a new ViewModelFactory.
    return newInstance(providerMap.get());
  }

  public static ViewModelMapFactory create(
      Provider2<Map<Class<? extends ViewModel>, Provider2<ViewModel>>> providerMap) {
    return new ViewModelMapFactory(providerMap);
  }

  public static ViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider2<ViewModel>> providerMap) {
    return new ViewModelFactory(providerMap);
  }
}
