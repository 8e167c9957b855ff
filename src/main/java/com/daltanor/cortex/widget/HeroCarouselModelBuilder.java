package com.daltanor.cortex.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

import java.util.List;

/**
 * Builder side of {@link HeroCarouselModel} (Epoxy's generated-builder style): each setter
 * returns the builder so calls chain.
 */
public interface HeroCarouselModelBuilder {
    HeroCarouselModelBuilder id(long id);

    HeroCarouselModelBuilder id(@Nullable CharSequence key);

    HeroCarouselModelBuilder autoScroll(boolean autoScroll);

    HeroCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

    HeroCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    HeroCarouselModelBuilder onAdvanced(@Nullable AutoScrollCarousel.PositionListener onAdvanced);

    HeroCarouselModelBuilder onBind(OnModelBoundListener<HeroCarouselModel, AutoScrollCarousel> listener);

    HeroCarouselModelBuilder padding(@Nullable Carousel.Padding padding);
}
