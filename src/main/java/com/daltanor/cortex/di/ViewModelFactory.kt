package com.daltanor.cortex.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Lookup is by the exact requested class, so each ViewModel subclass needs its own map entry.
 */
class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {

  /**
   * Creates a new instance of the given [modelClass].
   *
   * @param modelClass a `Class` whose instance is requested
   * @param T          The type parameter for the ViewModel.
   * @return a newly created ViewModel
   */
  @Suppress("unchecked_cast")
  override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModels[modelClass]?.get() as T
}
