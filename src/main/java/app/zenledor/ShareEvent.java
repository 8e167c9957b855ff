/*
 * Data-less navigation destination; the private constructor keeps instance as its only object.
 */
package app.zenledor;

import com.daltanor.cortex.ui.base.BaseViewModel;

public final class ShareEvent implements BaseViewModel.NavigationDestination {
    public static final ShareEvent instance = new ShareEvent();

    private ShareEvent() {}
}
