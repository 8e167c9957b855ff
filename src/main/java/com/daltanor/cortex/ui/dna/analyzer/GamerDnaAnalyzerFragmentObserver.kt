package com.daltanor.cortex.ui.dna.analyzer

import androidx.lifecycle.Observer

/**
 * This class wraps a [Function1] and implements [Observer] interface.
 */
internal class GamerDnaAnalyzerFragmentObserver<T>(
  private val function: Function1<T, Unit>
) : Observer<T>
 {
  /**
   * Passes every emitted value unchanged to the wrapped function.
   */
  public override fun onChanged(value: T) {
     function.invoke(value)
  }
}
