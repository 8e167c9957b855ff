/*
 * Asks ownerProducer for an owner on each call and returns that owner's ViewModelStore; a null or
 * non-owner result makes the cast throw.
 */
package com.daltanor.cortex.ui.library

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsStoreProvider4(private val ownerProducer: () -> Any?) : () -> ViewModelStore {
	override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
