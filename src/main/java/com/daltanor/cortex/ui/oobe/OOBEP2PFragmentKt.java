/*
 * Reads a NarrativeListItem's "silverCount" tag as a whole number, for example 3.7 becomes 3 and a
 * missing tag becomes 0.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.models.cms.NarrativeListItem;

public final class OOBEP2PFragmentKt {
    static final int getSilverCount(NarrativeListItem narrativeListItem) {
        Double tagValue = (Double) narrativeListItem.getTagValue("silverCount");
        return tagValue != null ? (int) tagValue.doubleValue() : 0;
    }
}
