/*
 * Common contract for analyzer cards: an id plus an item type that tells the card kinds apart.
 */
package com.daltanor.cortex.models.ui;

public interface AnalyzerCard {
    long getId();
    int getItemType();
}
