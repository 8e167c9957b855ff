/*
 * Three values naming a loading, default or message display state.
 */
package com.daltanor.cortex.widget;

public enum LoadableState {
    Loading,
    Default,
    Message
}
