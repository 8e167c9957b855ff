/*
 * Marks two navigation targets, InstantGames and SignIn, as empty subclasses whose type alone
 * carries the meaning.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class OOBENavigation implements BaseViewModel.Navigation {

    public static final class InstantGames extends OOBENavigation {
    }

    public static final class SignIn extends OOBENavigation {
    }
}
