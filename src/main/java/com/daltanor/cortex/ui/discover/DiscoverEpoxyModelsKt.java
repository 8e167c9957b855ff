package com.daltanor.cortex.ui.discover;

import android.content.res.Resources;

import com.daltanor.cortex.ui.base.BaseEpoxyHolder;

public final class DiscoverEpoxyModelsKt {
    /**
     * Takes resources from the holder's item view rather than from a stored context.
     */
    static final Resources resources(BaseEpoxyHolder $this$resources) {
        Resources resources = $this$resources.getItemView().getResources();
        return resources;
    }
}
