package com.daltanor.cortex.ui.dna

import androidx.fragment.app.Fragment

/**
 * Returns the fragment itself, to be used as the owner of a viewModels delegate.
 */
class FragmentProducer2(private val fragment: Fragment) : () -> Fragment {
    /**
     * This always returns the captured fragment reference, so the owner is this fragment.
     */
    override fun invoke() = fragment
}
