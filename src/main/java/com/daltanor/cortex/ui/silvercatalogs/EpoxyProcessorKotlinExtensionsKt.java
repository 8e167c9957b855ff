package com.daltanor.cortex.ui.silvercatalogs;

import com.airbnb.epoxy.ModelCollector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Builder helpers, one per model type. Each creates a fresh model, runs the caller's block on it,
 * and only then adds it, so everything the block sets is in place when add runs.
 */
public final class EpoxyProcessorKotlinExtensionsKt {
   public static final void displayAdsBanner(ModelCollector $this$displayAdsBanner, Function1<? super DisplayAdsBannerModelBuilder, Unit> modelInitializer) {
      // Both arguments are checked before any model is created.
      Intrinsics.checkNotNullParameter($this$displayAdsBanner, "$this$displayAdsBanner");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      DisplayAdsBannerModel_ model = new DisplayAdsBannerModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      $this$displayAdsBanner.add(model);
   }

   public static final void emptyMessageItem(ModelCollector $this$emptyMessageItem, Function1<? super EmptyMessageItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$emptyMessageItem, "$this$emptyMessageItem");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for the empty-message row: configure first, add last.
      EmptyMessageItemModel_ model = new EmptyMessageItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      $this$emptyMessageItem.add(model);
   }

   public static final void searchEditTextItem(ModelCollector $this$searchEditTextItem, Function1<? super SearchEditTextItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$searchEditTextItem, "$this$searchEditTextItem");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SearchEditTextItemModel_ model = new SearchEditTextItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      $this$searchEditTextItem.add(model);
   }

   public static final void silverCatalogItem(ModelCollector $this$silverCatalogItem, Function1<? super SilverCatalogItemModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$silverCatalogItem, "$this$silverCatalogItem");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SilverCatalogItemModel_ model = new SilverCatalogItemModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      $this$silverCatalogItem.add(model);
   }

   public static final void silverFilterItems(ModelCollector $this$silverFilterItems, Function1<? super SilverFilterItemsModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$silverFilterItems, "$this$silverFilterItems");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      SilverFilterItemsModel_ model = new SilverFilterItemsModel_();
      modelInitializer.invoke(model);
      Unit unit = Unit.INSTANCE;
      $this$silverFilterItems.add(model);
   }
}
