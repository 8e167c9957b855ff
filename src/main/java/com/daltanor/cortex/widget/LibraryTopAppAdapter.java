package com.daltanor.cortex.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

/**
 * Builder side of {@link FeatureCarouselModel} (the name its model implements): each setter
 * returns the builder so calls chain.
 */
public interface LibraryTopAppAdapter {
    LibraryTopAppAdapter models(@NonNull List<? extends EpoxyModel<?>> models);

    LibraryTopAppAdapter marginBottom(int margin);

    LibraryTopAppAdapter hasFixedSize(boolean hasFixedSize);

    LibraryTopAppAdapter numViewsToShowOnScreen(float numViewsToShowOnScreen);

    LibraryTopAppAdapter initialPrefetchItemCount(int initialPrefetchItemCount);

    LibraryTopAppAdapter boundListener(OnModelBoundListener<FeatureCarouselModel, SnapCarouselView> boundListener);

    LibraryTopAppAdapter clickListener(OnModelUnboundListener<FeatureCarouselModel, SnapCarouselView> clickListener);

    LibraryTopAppAdapter onBind(OnModelBoundListener<FeatureCarouselModel, SnapCarouselView> boundListener);

    LibraryTopAppAdapter onUnbind(OnModelUnboundListener<FeatureCarouselModel, SnapCarouselView> clickListener);

    LibraryTopAppAdapter padding(@Nullable Carousel.Padding padding);

    LibraryTopAppAdapter id(long id);

    LibraryTopAppAdapter idFromCharSequence(@Nullable CharSequence key);
}
