/*
 * Builds a ViewModelFactory from a map that pairs each ViewModel class with a Provider for it. get
 * reads the map from the stored provider at call time and passes it to newInstance, which hands it
 * to the ViewModelFactory constructor; create is a static alternative to the constructor.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewModelMapFactory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

  public ViewModelMapFactory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
    this.providerMap = providerMap;
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(providerMap.get());
  }

  public static ViewModelMapFactory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap) {
    return new ViewModelMapFactory(providerMap);
  }

  public static ViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
    return new ViewModelFactory(providerMap);
  }
}
