/*
 * Data-less navigation destination; the private constructor makes instance its only object.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ReloadEvent implements BaseViewModel.NavigationDestination {
    public static final ReloadEvent instance = new ReloadEvent();

    private ReloadEvent() {}
}
