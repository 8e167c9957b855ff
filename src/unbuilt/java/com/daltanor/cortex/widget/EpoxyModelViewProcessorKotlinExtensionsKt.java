package com.daltanor.cortex.widget;

import com.airbnb.epoxy.f0;

import kotlin.a0.c.l_2;
import kotlin.a0.d.n;
import kotlin.u;

public final class EpoxyModelViewProcessorKotlinExtensionsKt {
    /**
     * Creates a new model, runs the caller's initializer on it, then adds it to the controller.
     * The model isn't returned, so all setup must happen inside the initializer.
     */
    public static final void featureCarousel(f0 controller, l_2<? super FeatureCarouselModelBuilder, u> modelInitializer) {
        n.g(controller, "$this$featureCarousel");
        n.g(modelInitializer, "modelInitializer");
        FeatureCarouselModel_ featureCarouselModel_ = new FeatureCarouselModel_();
        modelInitializer.invoke(featureCarouselModel_);
        u unit = u.a;
        controller.add(featureCarouselModel_);
    }

    /**
     * Same pattern as featureCarousel, for hero carousel models.
     */
    public static final void heroCarousel(f0 controller, l_2<? super HeroCarouselModelBuilder, u> modelInitializer) {
        n.g(controller, "$this$heroCarousel");
        n.g(modelInitializer, "modelInitializer");
        HeroCarouselModel_ heroCarouselModel_ = new HeroCarouselModel_();
        modelInitializer.invoke(heroCarouselModel_);
        u unit = u.a;
        controller.add(heroCarouselModel_);
    }

    /**
     * Same pattern as featureCarousel, for ticker carousel models.
     */
    public static final void tickerCarousel(f0 controller, l_2<? super TickerCarouselModelBuilder, u> modelInitializer) {
        n.g(controller, "$this$tickerCarousel");
        n.g(modelInitializer, "modelInitializer");
        TickerCarouselModel_ tickerCarouselModel_ = new TickerCarouselModel_();
        modelInitializer.invoke(tickerCarouselModel_);
        u unit = u.a;
        controller.add(tickerCarouselModel_);
    }
}
