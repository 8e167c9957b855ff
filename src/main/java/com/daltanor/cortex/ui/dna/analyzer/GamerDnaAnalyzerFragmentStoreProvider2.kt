/*
 * Returns the ViewModelStore of whatever the producer gives at call time; the cast throws if that
 * is null or not a ViewModelStoreOwner.
 */
package com.daltanor.cortex.ui.dna.analyzer

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class GamerDnaAnalyzerFragmentStoreProvider2(
  private val ownerProducer: Function0<Any?>
) : Function0<ViewModelStore> {
  public override operator fun invoke(): ViewModelStore = (ownerProducer.invoke() as ViewModelStoreOwner).viewModelStore
}
