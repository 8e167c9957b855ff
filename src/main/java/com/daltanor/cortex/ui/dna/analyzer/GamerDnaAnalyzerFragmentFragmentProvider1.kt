/*
 * Producer that returns the fragment it was built with, for APIs taking a () -> Fragment.
 */
package com.daltanor.cortex.ui.dna.analyzer

import androidx.fragment.app.Fragment

internal class GamerDnaAnalyzerFragmentFragmentProvider1(
  private val fragment: Fragment
) : Function0<Fragment> {
  public override operator fun invoke(): Fragment = fragment
}
