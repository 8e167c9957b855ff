package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.inject.Provider2

/**
 * A blueprint for an object that creates instances of ViewModels
 */
class ViewModelFactory(
    private val viewModels: MutableMap<Class<out ViewModel>, Provider2<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * A generic method that takes in an instance type T, and returns an instance of that type.
     * The method checks the viewmodel class with [viewModels] and constructs an appropriate
     * viewmodel with it. An example of this is `val vm = provider.create(VmX::class.java)`.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Lookup is by exact class, not subtype. A class with no provider in the map yields no new
        // instance.
        return viewModels[modelClass]?.get() as T
    }
}
