/*
 * Builds Epoxy ids for discover sections: the analytics key when set, else the section's hash code
 * as decimal text; header ids pass that through toHeaderKey.
 */
package com.daltanor.cortex.ui.discover;

import com.daltanor.cortex.models.AnalyticsKeyKt;
import com.daltanor.cortex.models.ui.DiscoverSection;

public final class DiscoverControllerKt {
    static final String getEpoxyId(DiscoverSection section) {
        String it = section.getAnalyticsKey();
        return it == null ? String.valueOf(section.hashCode()) : it;
    }

    public static final String getEpoxyIdForHeader(DiscoverSection section) {
        return AnalyticsKeyKt.toHeaderKey(getEpoxyId(section));
    }
}
