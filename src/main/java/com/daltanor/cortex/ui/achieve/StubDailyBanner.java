/*
 * Stateless singleton; INSTANCE is the only instance, since the constructor is private.
 */
package com.daltanor.cortex.ui.achieve;

public final class StubDailyBanner {
    public static final StubDailyBanner INSTANCE = new StubDailyBanner();

    private StubDailyBanner() {}
}
