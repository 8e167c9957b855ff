/*
 * Stateless navigation destination exposed only through its single static instance, so identity
 * checks work.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ContinueEvent implements BaseViewModel.NavigationDestination {
    public static final ContinueEvent instance = new ContinueEvent();

    private ContinueEvent() {}
}
