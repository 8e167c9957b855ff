/*
 * Returns the same captured fragment on every invoke, serving as a () -> Fragment producer.
 */
package com.daltanor.cortex.ui.dna.analyzer

import androidx.fragment.app.Fragment

internal class GamerDnaAnalyzerFragmentFragmentProvider3(
  private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
