/*
 * Contract for views whose automatic scrolling can be switched on or off. The default helper
 * treats a view as auto-scrolling exactly when auto-scroll is enabled.
 */
package com.daltanor.cortex.widget;

public interface AutoScrollable {
    boolean isAutoScrollEnabled();

    boolean isAutoScrolling();

    void setAutoScrollEnabled(boolean enabled);

    public static final class DefaultImpls {
        public static boolean isAutoScrolling(AutoScrollable autoScrollable) {
            return autoScrollable.isAutoScrollEnabled();
        }
    }
}
