/*
 * Helpers that add one carousel model each to an Epoxy ModelCollector. Each creates a fresh model,
 * passes it to the caller's initializer for configuration, and then adds it.
 */
package com.daltanor.cortex.widget;

import com.airbnb.epoxy.ModelCollector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class EpoxyModelViewProcessorKotlinExtensionsKt {
    /**
     * The initializer runs before the add, so the model is fully configured by the time the
     * collector receives it.
     */
    public static final void featureCarousel(ModelCollector controller, Function1<? super FeatureCarouselModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(controller, "$this$featureCarousel");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        FeatureCarouselModel_ featureCarouselModel_ = new FeatureCarouselModel_();
        modelInitializer.invoke(featureCarouselModel_);
        Unit unit = Unit.INSTANCE;
        // Adding happens even if the initializer set nothing, so each call contributes exactly one
        // model.
        controller.add(featureCarouselModel_);
    }

    /**
     * Same create, configure, then add sequence, for the hero carousel model.
     */
    public static final void heroCarousel(ModelCollector controller, Function1<? super HeroCarouselModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(controller, "$this$heroCarousel");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        HeroCarouselModel_ heroCarouselModel_ = new HeroCarouselModel_();
        modelInitializer.invoke(heroCarouselModel_);
        Unit unit = Unit.INSTANCE;
        controller.add(heroCarouselModel_);
    }

    /**
     * Same sequence, for the ticker carousel model.
     */
    public static final void tickerCarousel(ModelCollector controller, Function1<? super TickerCarouselModelBuilder, Unit> modelInitializer) {
        Intrinsics.checkNotNullParameter(controller, "$this$tickerCarousel");
        Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
        TickerCarouselModel_ tickerCarouselModel_ = new TickerCarouselModel_();
        modelInitializer.invoke(tickerCarouselModel_);
        Unit unit = Unit.INSTANCE;
        controller.add(tickerCarouselModel_);
    }
}
