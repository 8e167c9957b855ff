/*
 * Function object that returns the same Fragment it was constructed with.
 */
package app.library

import androidx.fragment.app.Fragment

class FragmentProviderB(private val fragment: Fragment) : () -> Fragment {
  override fun invoke(): Fragment {
    return fragment
  }
}
