/*
 * Navigation destination holding no data; its private constructor leaves instance as the single
 * object.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class OpenStoreEvent implements BaseViewModel.NavigationDestination {
    public static final OpenStoreEvent instance = new OpenStoreEvent();

    private OpenStoreEvent() {}
}
