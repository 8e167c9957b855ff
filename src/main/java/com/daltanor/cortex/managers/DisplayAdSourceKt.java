/*
 * Holds the default display ad provider name as a compile-time string constant.
 */
package com.daltanor.cortex.managers;

public final class DisplayAdSourceKt {
    public static final String defaultDisplayAdProviderName = "fyber_fairbid";
}
