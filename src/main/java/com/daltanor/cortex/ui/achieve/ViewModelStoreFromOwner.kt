/*
 * Resolves the ViewModelStore lazily, calling the owner producer again on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreFromOwner(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
