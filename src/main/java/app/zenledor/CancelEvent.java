/*
 * Navigation destination with no state, shared through one static instance only.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class CancelEvent implements BaseViewModel.NavigationDestination {
    public static final CancelEvent instance = new CancelEvent();

    private CancelEvent() {}
}
