/*
 * Common contract for tutorials list entries. The header, full-row and half-row items return types
 * 0, 1 and 2.
 */
package com.daltanor.cortex.ui.dna.profile;

public interface TutorialsItem {
    long getId();

    int getItemType();
}
