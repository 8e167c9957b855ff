/*
 * Turns a list of items into Epoxy models by running the builder on each item in order. The full
 * list is then handed to the carousel builder in one call, replacing piecemeal adds.
 */
package com.daltanor.cortex.widget;

import com.airbnb.epoxy.EpoxyModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class FeatureCarouselKt {
    public static final <T> void withModelsFrom(FeatureCarouselModelBuilder featureCarouselModelBuilder, List<? extends T> items, Function1<? super T, ? extends EpoxyModel<?>> modelBuilder) {
        Intrinsics.checkNotNullParameter(featureCarouselModelBuilder, "featureCarouselModelBuilder");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(modelBuilder, "modelBuilder");
        // Capacity is the item count when items is a Collection, or 10 otherwise; an empty list
        // yields an empty model list.
        ArrayList models = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator<? extends T> iterator = items.iterator();
        while (iterator.hasNext()) {
            models.add((EpoxyModel<?>) modelBuilder.invoke(iterator.next()));
        }
        // Called once with all models, even when the list is empty.
        featureCarouselModelBuilder.models(models);
    }
}
