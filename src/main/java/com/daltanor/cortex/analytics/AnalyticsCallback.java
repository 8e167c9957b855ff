/*
 * Single-method callback that the tracking wrappers call after a wrapped action runs.
 */
package com.daltanor.cortex.analytics;

public interface AnalyticsCallback {

    void log();
}
