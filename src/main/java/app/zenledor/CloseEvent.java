/*
 * Data-less navigation destination offered as one shared instance; construction is private.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class CloseEvent implements BaseViewModel.NavigationDestination {
    public static final CloseEvent instance = new CloseEvent();

    private CloseEvent() {}
}
