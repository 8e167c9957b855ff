/*
 * Declares the chained setters that callers use to configure a TickerCarouselModel, each returning
 * the builder so calls can be strung together.
 */
package com.daltanor.cortex.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;

import java.util.List;

public interface TickerCarouselModelBuilder {

    TickerCarouselModelBuilder id(@Nullable CharSequence key);

    /**
     * The one setter the model requires: addTo throws unless it was called.
     */
    TickerCarouselModelBuilder models(@NonNull List<? extends EpoxyModel<?>> models);

    TickerCarouselModelBuilder onSwiped(@Nullable TickerCarousel.ScrollStopListener onSwiped);

    TickerCarouselModelBuilder onBind(OnModelBoundListener<TickerCarouselModel, TickerCarousel> listener);

    TickerCarouselModelBuilder padding(@Nullable Carousel.Padding padding);
}
