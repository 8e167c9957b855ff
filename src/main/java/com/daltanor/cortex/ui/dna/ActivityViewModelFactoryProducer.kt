/*
 * Lets a view-model delegate get its factory lazily. The factory is looked up in the host activity
 * only when it is invoked.
 */
package com.daltanor.cortex.ui.dna

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Provides the default [ViewModelProvider.Factory] of the fragment's activity.
 */
internal class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    @Suppress("ObjectLiteralToLambda")
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, so invoke only after attachment.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
