/*
 * Stateless singleton; the private constructor makes INSTANCE the only instance.
 */
package com.daltanor.cortex.ui.achieve;

public final class StubCareer {
    public static final StubCareer INSTANCE = new StubCareer();

    private StubCareer() {}
}
