/*
 * Declares the chained setters that configure a wide banner tile model: its identity and layout,
 * the images, title and size it shows, an optional end time and badge, click and timer callbacks,
 * extra images, Epoxy lifecycle listeners and grid span. Every method returns the builder, so a
 * whole tile can be set up in one chained expression before the model is added.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.ui.DiscoverBadge;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builder contract of WideBannerTileModel_, in the generated style: each setter returns the builder.
 */
public interface WideBannerTileModelBuilder {
  /**
   * The id overloads give the tile its Epoxy identity from one number, several numbers or string
   * keys. Epoxy matches models between builds by this id, so two tiles in one build should not
   * share it.
   */
  WideBannerTileModelBuilder id(long id);

  WideBannerTileModelBuilder id(@Nullable Number... ids);

  WideBannerTileModelBuilder id(long id1, long id2);

  WideBannerTileModelBuilder id(@Nullable CharSequence key);

  WideBannerTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  WideBannerTileModelBuilder id(@Nullable CharSequence key, long id);

  WideBannerTileModelBuilder layout(@LayoutRes int layoutRes);

  WideBannerTileModelBuilder imageUrl(String imageUrl);

  WideBannerTileModelBuilder intermediateImageUrl(String imageUrl);

  WideBannerTileModelBuilder title(String title);

  WideBannerTileModelBuilder width(int width);

  WideBannerTileModelBuilder height(int height);

  /**
   * The end time is a boxed Long, so null can be passed where a tile has no end time.
   */
  WideBannerTileModelBuilder endTime(Long endTime);

  WideBannerTileModelBuilder badge(DiscoverBadge discoverBadge);

  WideBannerTileModelBuilder listener(Function0<Unit> listener);

  /**
   * Both listener and timerListener take Kotlin no-argument functions, so Kotlin lambdas can be
   * passed directly.
   */
  WideBannerTileModelBuilder timerListener(Function0<Unit> timerListener);

  WideBannerTileModelBuilder additionalImages(List<Integer> additionalImages);

  WideBannerTileModelBuilder onBind(
      OnModelBoundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener);

  WideBannerTileModelBuilder onUnbind(
      OnModelUnboundListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener);

  /**
   * onVisibilityStateChanged reports Epoxy visibility state transitions, while onVisibilityChanged
   * reports visible size and percentage. Both fire only when an Epoxy visibility tracker is
   * attached to the list.
   */
  WideBannerTileModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener);

  WideBannerTileModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<WideBannerTileModel_, WideBannerTileModel.WideBannerTileViewHolder> listener);

  /**
   * A null callback leaves the span count to the model's own getSpanSize.
   */
  WideBannerTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
