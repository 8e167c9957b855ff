/*
 * Declares a single onVisible callback with no arguments or result.
 */
package com.daltanor.cortex.ui.main;

public interface CortexStackedFragment {
    void onVisible();
}
