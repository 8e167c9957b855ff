/*
 * Header entry for the tutorials list with item type 0 and a fixed id, so every header instance
 * has the same identity.
 */
package com.daltanor.cortex.ui.dna.profile;

public final class TutorialsHeaderItem implements TutorialsItem {
    public static final Companion Companion = new Companion();
    public static final String name = "TutorialsHeader";

    @Override
    public long getId()
    {
        return -458484830;
    }

    @Override
    public int getItemType()
    {
        return 0;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
