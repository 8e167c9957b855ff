/*
 * Gives a CigFragment its ViewModelFactory by writing the fragment's field directly.
 */
package app.rewards;

import com.daltanor.cortex.di.ViewModelFactory;

public final class ViewFieldInjector {
    public static void injectField(CigFragment cigFragment, ViewModelFactory viewModelFactory) {
        cigFragment.viewModelFactory = viewModelFactory;
    }
}
