/*
 * Stateless navigation destination; only the static instance exists, so compare by identity.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class PauseEvent implements BaseViewModel.NavigationDestination {
    public static final PauseEvent instance = new PauseEvent();

    private PauseEvent() {}
}
