package com.daltanor.cortex.ui.library.seldarel;

import com.daltanor.cortex.ui.base.BaseViewModel;

/**
 * SeldaRelFragment acts only on LaunchGameBooster among navigation values.
 */
public class SeldaRelNavigation implements BaseViewModel.Navigation {

    public static final class LaunchGameBooster extends SeldaRelNavigation {
    }
}
