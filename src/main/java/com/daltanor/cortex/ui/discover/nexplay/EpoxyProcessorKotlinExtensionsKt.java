/*
 * Builds Epoxy models inside a ModelCollector block. Each function creates a fresh model and hands
 * it to the caller's lambda as its builder interface, so the lambda sees only the builder setters.
 * It then adds the configured model to the collector. Both functions follow the same create,
 * configure and add order.
 */
package com.daltanor.cortex.ui.discover.nexplay;

import com.airbnb.epoxy.ModelCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EpoxyProcessorKotlinExtensionsKt {
    public static final void heroStreamTile(ModelCollector modelCollector, Function1<? super HeroStreamTileModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        HeroStreamTileModel_ heroStreamTileModel_ = new HeroStreamTileModel_();
        modelInitializer.invoke(heroStreamTileModel_);
        Unit unit = Unit.INSTANCE;
        // The model is added only after the initializer has returned, so the collector receives it
        // with every property already set.
        modelCollector.add(heroStreamTileModel_);
    }

    public static final void streamTile(ModelCollector modelCollector, Function1<? super StreamTileModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        StreamTileModel_ streamTileModel_ = new StreamTileModel_();
        modelInitializer.invoke(streamTileModel_);
        Unit unit = Unit.INSTANCE;
        modelCollector.add(streamTileModel_);
    }
}
