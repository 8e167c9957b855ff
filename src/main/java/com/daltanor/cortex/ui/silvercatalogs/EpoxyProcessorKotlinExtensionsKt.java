/*
 * Provides one static helper per row model so list-building code can add a configured model in a
 * single call. Each helper creates a new model and passes it to the caller's initializer, typed as
 * the matching builder interface, then adds it to the collector. Configuration always finishes
 * before add, so the collector only ever receives a fully set model. A null argument throws before
 * any model is created.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.airbnb.epoxy.ModelCollector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class EpoxyProcessorKotlinExtensionsKt {
   /**
    * If the initializer throws, the model is never added to the collector.
    */
   public static final void displayAdsBanner(ModelCollector modelCollector, Function1<? super DisplayAdsBannerModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      DisplayAdsBannerModel_ model = new DisplayAdsBannerModel_();
      modelInitializer.invoke(model);
      // Holds the initializer's Unit result, which nothing reads.
      Unit unit = Unit.INSTANCE;
      modelCollector.add(model);
   }

   /**
    * Same steps as displayAdsBanner, for the empty-message row. Typing the argument as
    * EmptyMessageItemModelBuilder limits the initializer to builder methods.
    */
   public static final void emptyMessageItem(ModelCollector modelCollector, Function1<? super EmptyMessageItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      EmptyMessageItemModel_ model = new EmptyMessageItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      modelCollector.add(model);
   }

   /**
    * Same steps, for the search box row.
    */
   public static final void searchEditTextItem(ModelCollector modelCollector, Function1<? super SearchEditTextItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SearchEditTextItemModel_ model = new SearchEditTextItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      modelCollector.add(model);
   }

   /**
    * Same steps, for a catalog row.
    */
   public static final void silverCatalogItem(ModelCollector modelCollector, Function1<? super SilverCatalogItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SilverCatalogItemModel_ model = new SilverCatalogItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      modelCollector.add(model);
   }

   /**
    * Same steps, for the filter row.
    */
   public static final void silverFilterItems(ModelCollector modelCollector, Function1<? super SilverFilterItemsModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter(modelCollector, "modelCollector");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SilverFilterItemsModel_ model = new SilverFilterItemsModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      modelCollector.add(model);
   }
}
