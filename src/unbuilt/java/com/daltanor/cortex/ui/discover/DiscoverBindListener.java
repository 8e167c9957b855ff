/*
 * Bind listener for one discover section. It hands each bound hero carousel to
 * DiscoverController.bindCarouselSection together with the controller, section, tile layout
 * config, size and scale captured at construction.
 */
package com.daltanor.cortex.ui.discover;

import android.util.Size;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.daltanor.cortex.models.ui.DiscoverSection;
import com.daltanor.cortex.widget.AutoScrollCarousel;
import com.daltanor.cortex.widget.HeroCarouselModel;

import app.toast.TileLayoutConfig;

/**
 * Implements the raw OnModelBoundListener, so it can be attached to any model. The casts in
 * onModelBound throw ClassCastException unless the model is a HeroCarouselModel and the bound
 * object is an AutoScrollCarousel.
 */
public final class DiscoverBindListener implements OnModelBoundListener {
    public final DiscoverController controller;
    public final DiscoverSection section;
    public final TileLayoutConfig sectionData;
    public final Size size;
    public final float scale;

    /**
     * Keeps all five values as given; every bind call passes the same ones.
     */
    public DiscoverBindListener(DiscoverController discoverController, DiscoverSection discoverSection, TileLayoutConfig tileLayoutConfig, Size size, float f) {
        this.controller = discoverController;
        this.section = discoverSection;
        this.sectionData = tileLayoutConfig;
        this.size = size;
        this.scale = f;
    }

    @Override
    public final void onModelBound(EpoxyModel model, Object boundObject, int position) {
        // Forwards the adapter position unchanged, after the captured values and the cast model
        // and carousel.
        DiscoverController.bindCarouselSection(this.controller, this.section, this.sectionData, this.size, this.scale, (HeroCarouselModel) model, (AutoScrollCarousel) boundObject, position);
    }
}
