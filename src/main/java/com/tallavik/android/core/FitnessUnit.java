package com.tallavik.android.core;

/**
 * Unit system of the height and weight values in a user profile; Undefined means none is set.
 */
public enum FitnessUnit {
    Undefined,
    Metric,
    Imperial
}
