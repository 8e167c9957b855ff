/*
 * Data-less navigation destination; instance is the only object the private constructor allows.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ExpandEvent implements BaseViewModel.NavigationDestination {
    public static final ExpandEvent instance = new ExpandEvent();

    private ExpandEvent() {}
}
