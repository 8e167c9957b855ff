/*
 * Gives bind code the Resources of the view a BaseEpoxyHolder holds, fetched from that item view.
 */
package com.daltanor.cortex.ui.discover;

import android.content.res.Resources;

import com.daltanor.cortex.ui.base.BaseEpoxyHolder;

public final class DiscoverEpoxyModelsKt {
    static final Resources resources(BaseEpoxyHolder holder) {
        Resources resources = holder.getItemView().getResources();
        return resources;
    }
}
