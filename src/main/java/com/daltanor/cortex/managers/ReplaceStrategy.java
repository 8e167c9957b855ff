/*
 * Enumerates the two strategies, NoChecking and IfMatchExpected, that callers choose between when
 * replacing a value.
 */
package com.daltanor.cortex.managers;

public enum ReplaceStrategy {
    NoChecking,
    IfMatchExpected
}
