/*
 * Navigation destination without fields; the private constructor leaves instance as its sole
 * object.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ConfirmEvent implements BaseViewModel.NavigationDestination {
    public static final ConfirmEvent instance = new ConfirmEvent();

    private ConfirmEvent() {}
}
