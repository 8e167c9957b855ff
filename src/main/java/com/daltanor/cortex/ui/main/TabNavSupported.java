package com.daltanor.cortex.ui.main;

/**
 * Marker interface.
 */
public interface TabNavSupported {

}
