/*
 * Declares chained setters for configuring a carousel model, each returning the builder so several
 * calls form one expression. models takes a non-null list, while the listener and padding
 * arguments may be null.
 */
package com.daltanor.cortex.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

import java.util.List;

public interface FeatureCarouselModelBuilder {
    FeatureCarouselModelBuilder paddingInfo(@Nullable AutoScrollCarousel.PositionListener positionListener);

    FeatureCarouselModelBuilder hasFixedSize(boolean hasFixedSize);

    FeatureCarouselModelBuilder idFromCharSequence(@Nullable CharSequence key);

    FeatureCarouselModelBuilder boundListener(OnModelBoundListener<HeroCarouselModel, AutoScrollCarousel> boundListener);

    FeatureCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    FeatureCarouselModelBuilder padding(@Nullable Carousel.Padding padding);

    FeatureCarouselModelBuilder hasFixedSize2(boolean hasFixedSize);
}
