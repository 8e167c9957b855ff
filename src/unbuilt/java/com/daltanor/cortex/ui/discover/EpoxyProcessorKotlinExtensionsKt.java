/*
 * Extension functions on Epoxy's ModelCollector, compiled from Kotlin into static methods whose
 * first parameter is the receiver, one for each tile or header model in this package. Each one
 * checks that both arguments are non-null, creates a fresh generated model, lets the caller's
 * lambda configure it through the model's builder interface, and only then adds it to the
 * collector. Setters therefore run while the model is not yet in the collector, and each call adds
 * exactly one model.
 */
package com.daltanor.cortex.ui.discover;

import com.airbnb.epoxy.ModelCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EpoxyProcessorKotlinExtensionsKt {
   public static final void heroFooter(ModelCollector $this$heroFooter, Function1<? super HeroFooterModelBuilder, Unit> modelInitializer) {
      // A null receiver or lambda makes checkNotNullParameter throw before any model is created;
      // the string argument is the parameter name reported in that error.
      Intrinsics.checkNotNullParameter($this$heroFooter, "$this$heroFooter");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // A new model is made per call, so calling heroFooter twice adds two separate models, and
      // only the lambda sets their ids.
      HeroFooterModel_ model = new HeroFooterModel_();
      // The lambda's Unit result is ignored; only its side effects on the model matter.
      modelInitializer.invoke(model);
      $this$heroFooter.add(model);
   }

   public static final void heroTile(ModelCollector $this$heroTile, Function1<? super HeroTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$heroTile, "$this$heroTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // The lambda sees only HeroTileModelBuilder, so it can set values but cannot reach other
      // members of the concrete model.
      HeroTileModel_ model = new HeroTileModel_();
      modelInitializer.invoke(model);
      $this$heroTile.add(model);
   }

   public static final void heroOOBETile(ModelCollector $this$heroOOBETile, Function1<? super HeroOOBETileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$heroOOBETile, "$this$heroOOBETile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same create, configure and add order for HeroOOBETileModel_.
      HeroOOBETileModel_ model = new HeroOOBETileModel_();
      modelInitializer.invoke(model);
      $this$heroOOBETile.add(model);
   }

   public static final void tickerWideBannerTile(ModelCollector $this$tickerWideBannerTile, Function1<? super TickerWideBannerTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$tickerWideBannerTile, "$this$tickerWideBannerTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      TickerWideBannerTileModel_ model = new TickerWideBannerTileModel_();
      // If the lambda throws, the exception propagates and the half-configured model is never
      // added.
      modelInitializer.invoke(model);
      $this$tickerWideBannerTile.add(model);
   }

   public static final void wideBannerTile(ModelCollector $this$wideBannerTile, Function1<? super WideBannerTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$wideBannerTile, "$this$wideBannerTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // The builder type and the model type must belong together, here WideBannerTileModelBuilder
      // with WideBannerTileModel_, since the model is passed where the builder is expected.
      WideBannerTileModel_ model = new WideBannerTileModel_();
      modelInitializer.invoke(model);
      $this$wideBannerTile.add(model);
   }

   public static final void sectionHeader(ModelCollector $this$sectionHeader, Function1<? super SectionHeaderModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$sectionHeader, "$this$sectionHeader");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Creating the model before the lambda runs means the lambda always starts from the model's
      // defaults.
      SectionHeaderModel_ model = new SectionHeaderModel_();
      modelInitializer.invoke(model);
      $this$sectionHeader.add(model);
   }

   public static final void sectionCatalogHeader(ModelCollector $this$sectionCatalogHeader, Function1<? super SectionCatalogHeaderModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$sectionCatalogHeader, "$this$sectionCatalogHeader");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for the catalog section header.
      SectionCatalogHeaderModel_ model = new SectionCatalogHeaderModel_();
      modelInitializer.invoke(model);
      $this$sectionCatalogHeader.add(model);
   }

   public static final void oOBETile(ModelCollector $this$oOBETile, Function1<? super OOBETileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$oOBETile, "$this$oOBETile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for OOBETileModel_.
      OOBETileModel_ model = new OOBETileModel_();
      modelInitializer.invoke(model);
      $this$oOBETile.add(model);
   }

   public static final void discoverTile(ModelCollector $this$discoverTile, Function1<? super DiscoverTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$discoverTile, "$this$discoverTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for DiscoverTileModel_.
      DiscoverTileModel_ model = new DiscoverTileModel_();
      modelInitializer.invoke(model);
      $this$discoverTile.add(model);
   }

   public static final void localImageSilverTile(ModelCollector $this$localImageSilverTile, Function1<? super LocalImageSilverTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$localImageSilverTile, "$this$localImageSilverTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for LocalImageSilverTileModel_.
      LocalImageSilverTileModel_ model = new LocalImageSilverTileModel_();
      modelInitializer.invoke(model);
      $this$localImageSilverTile.add(model);
   }

   public static final void placeholderTile(ModelCollector $this$placeholderTile, Function1<? super PlaceholderTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$placeholderTile, "$this$placeholderTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // Same pattern for PlaceholderTileModel_.
      PlaceholderTileModel_ model = new PlaceholderTileModel_();
      modelInitializer.invoke(model);
      $this$placeholderTile.add(model);
   }

   public static final void displayAdsWideBannerTile(ModelCollector $this$displayAdsWideBannerTile, Function1<? super DisplayAdsWideBannerTileModelBuilder, Unit> modelInitializer) {
      Intrinsics.checkNotNullParameter($this$displayAdsWideBannerTile, "$this$displayAdsWideBannerTile");
      Intrinsics.checkNotNullParameter(modelInitializer, "modelInitializer");
      // The lambda fills ad, title, size and click callback through the
      // DisplayAdsWideBannerTileModel_ setters, each guarded by onMutation, before the model is
      // added.
      DisplayAdsWideBannerTileModel_ model = new DisplayAdsWideBannerTileModel_();
      modelInitializer.invoke(model);
      $this$displayAdsWideBannerTile.add(model);
   }
}
