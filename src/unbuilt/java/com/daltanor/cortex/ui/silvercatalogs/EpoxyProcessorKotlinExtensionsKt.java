package com.daltanor.cortex.ui.silvercatalogs;

import com.airbnb.epoxy.f0;

import kotlin.a0.c.l_2;
import kotlin.a0.d.n;
import kotlin.u;

/**
 * Builder helpers, one per model type. Each creates a fresh model, runs the caller's block on it,
 * and only then adds it, so everything the block sets is in place when add runs.
 */
public final class EpoxyProcessorKotlinExtensionsKt {
   public static final void displayAdsBanner(f0 $this$displayAdsBanner, l_2<? super DisplayAdsBannerModelBuilder, u> modelInitializer) {
      // Both arguments are checked before any model is created.
      n.g($this$displayAdsBanner, "$this$displayAdsBanner");
      n.g(modelInitializer, "modelInitializer");
      DisplayAdsBannerModel_ model = new DisplayAdsBannerModel_();
      modelInitializer.invoke(model);
      u unit = u.a;
      $this$displayAdsBanner.add(model);
   }

   public static final void emptyMessageItem(f0 $this$emptyMessageItem, l_2<? super EmptyMessageItemModelBuilder, u> modelInitializer) {
      n.g($this$emptyMessageItem, "$this$emptyMessageItem");
      n.g(modelInitializer, "modelInitializer");
      // Same pattern for the empty-message row: configure first, add last.
      EmptyMessageItemModel_ model = new EmptyMessageItemModel_();
      modelInitializer.invoke(model);
      u unit = u.a;
      $this$emptyMessageItem.add(model);
   }

   public static final void searchEditTextItem(f0 $this$searchEditTextItem, l_2<? super SearchEditTextItemModelBuilder, u> modelInitializer) {
      n.g($this$searchEditTextItem, "$this$searchEditTextItem");
      n.g(modelInitializer, "modelInitializer");
      SearchEditTextItemModel_ model = new SearchEditTextItemModel_();
      modelInitializer.invoke(model);
      u unit = u.a;
      $this$searchEditTextItem.add(model);
   }

   public static final void silverCatalogItem(f0 $this$silverCatalogItem, l_2<? super SilverCatalogItemModelBuilder, u> modelInitializer) {
      n.g($this$silverCatalogItem, "$this$silverCatalogItem");
      n.g(modelInitializer, "modelInitializer");
      SilverCatalogItemModel_ model = new SilverCatalogItemModel_();
      modelInitializer.invoke(model);
      u unit = u.a;
      $this$silverCatalogItem.add(model);
   }

   public static final void silverFilterItems(f0 $this$silverFilterItems, l_2<? super SilverFilterItemsModelBuilder, u> modelInitializer) {
      n.g($this$silverFilterItems, "$this$silverFilterItems");
      n.g(modelInitializer, "modelInitializer");
      SilverFilterItemsModel_ model = new SilverFilterItemsModel_();
      modelInitializer.invoke(model);
      u unit = u.a;
      $this$silverFilterItems.add(model);
   }
}
