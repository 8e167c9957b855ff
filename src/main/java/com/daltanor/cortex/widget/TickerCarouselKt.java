/*
 * Builds a ticker carousel's child models by turning each element of a list into an Epoxy model
 * through a caller-supplied function. List order is kept, and the whole list is handed to the
 * builder in one models call.
 */
package com.daltanor.cortex.widget;

import com.airbnb.epoxy.EpoxyModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TickerCarouselKt {
    public static final <T> void withModelsFrom(@NotNull TickerCarouselModelBuilder tickerCarouselModelBuilder, @NotNull List<? extends T> items, @NotNull Function1<? super T, ? extends EpoxyModel<?>> modelBuilder) {
        Intrinsics.checkNotNullParameter(tickerCarouselModelBuilder, "tickerCarouselModelBuilder");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(modelBuilder, "modelBuilder");
        // A List is a Collection, so the capacity is its size: three items give three slots, and
        // an empty list still ends in a models call with an empty list.
        ArrayList models = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator<? extends T> it = items.iterator();
        while (it.hasNext()) {
            T item = it.next();
            models.add((EpoxyModel) modelBuilder.invoke(item));
        }
        tickerCarouselModelBuilder.models(models);
    }
}
