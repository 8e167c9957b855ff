/*
 * Calls the owner producer on every invocation and returns that owner's ViewModelStore; the owner
 * is never cached.
 */
package com.daltanor.cortex.ui.discover

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerStore(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
