/*
 * Fetches the ViewModelStore from ownerProducer's result on each call; a non-owner result throws
 * ClassCastException.
 */
package app.library

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderA(private val ownerProducer: () -> Any) : () -> ViewModelStore {
  override fun invoke(): ViewModelStore {
    return (ownerProducer() as ViewModelStoreOwner).viewModelStore
  }
}
