package com.daltanor.cortex.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// Supplies the activity's ViewModelStore to a lazily created view model
class MainActivityViewModelStoreSupplier7(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    /**
     * Reads viewModelStore on each call instead of keeping a copy.
     */
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
