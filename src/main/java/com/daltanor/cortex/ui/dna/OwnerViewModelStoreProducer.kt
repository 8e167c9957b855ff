package com.daltanor.cortex.ui.dna

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the [ViewModelStore] of the [ViewModelStoreOwner] produced by [ownerProducer].
 *
 * [invoke] throws a class cast exception if [ownerProducer] does not return a
 * [ViewModelStoreOwner].
 */
internal class OwnerViewModelStoreProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is fetched on every call. A null owner also fails this cast.
        return (ownerProducer() as ViewModelStoreOwner).viewModelStore
    }
}
