/*
 * Three states: pending, fulfilled, or none.
 */
package com.daltanor.cortex.ui.main;

public enum IncomingState {
    PENDING,
    FULFILLED,
    NONE
}
