package com.daltanor.cortex.widget;

import com.airbnb.epoxy.t;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.a0.c.l_2;
import kotlin.a0.d.n;
import kotlin.w.m_2;

public final class FeatureCarouselKt {
    public static final <T> void withModelsFrom(FeatureCarouselModelBuilder featureCarouselModelBuilder, List<? extends T> items, l_2<? super T, ? extends t<?>> modelBuilder) {
        n.g(featureCarouselModelBuilder, "$this$withModelsFrom");
        n.g(items, "items");
        n.g(modelBuilder, "modelBuilder");
        // Builds one model per item in list order and passes the whole list to the builder. An
        // empty list leaves the carousel with no models.
        ArrayList models = new ArrayList(m_2.q(items, 10));
        Iterator<? extends T> iterator = items.iterator();
        while (iterator.hasNext()) {
            models.add((t<?>) modelBuilder.invoke(iterator.next()));
        }
        featureCarouselModelBuilder.models(models);
    }
}
