/*
 * Assigns the given ViewModelFactory to a LevelUpDialog's viewModelFactory field, with no null
 * check.
 */
package app.caltero;

import com.daltanor.cortex.di.ViewModelFactory;

public final class LevelUpDialogInjector {
    public static void injectViewModelFactory(LevelUpDialog levelUpDialog, ViewModelFactory viewModelFactory) {
        levelUpDialog.viewModelFactory = viewModelFactory;
    }
}
