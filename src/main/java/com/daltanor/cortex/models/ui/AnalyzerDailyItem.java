/*
 * Contract for rows in the analyzer's daily list; each row gives an id and an item type.
 */
package com.daltanor.cortex.models.ui;

public interface AnalyzerDailyItem {
    long getId();
    int getItemType();
}
