/*
 * Navigation destination without state, reachable only through its one shared static instance.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class RefreshEvent implements BaseViewModel.NavigationDestination {
    public static final RefreshEvent instance = new RefreshEvent();

    private RefreshEvent() {}
}
