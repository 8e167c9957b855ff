/*
 * Declares the fluent setters for the display-ad wide banner tile model; each returns the builder
 * so calls can chain. DisplayAdsWideBannerTileModel_ implements it with covariant returns, and
 * Kotlin code configures a model through this type inside the displayAdsWideBannerTile extension.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.DisplayAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DisplayAdsWideBannerTileModelBuilder {
  /**
   * The six id overloads give the model its Epoxy identity from a long, two longs, a key, a key
   * plus a long, several keys or several numbers. Two models meant to be the same row must produce
   * the same id.
   */
  DisplayAdsWideBannerTileModelBuilder id(long id);

  DisplayAdsWideBannerTileModelBuilder id(@androidx.annotation.Nullable CharSequence id);

  DisplayAdsWideBannerTileModelBuilder id(long id1, long id2);

  DisplayAdsWideBannerTileModelBuilder id(@androidx.annotation.Nullable CharSequence id,
      long id2);

  DisplayAdsWideBannerTileModelBuilder id(@androidx.annotation.Nullable CharSequence id, @androidx.annotation.Nullable CharSequence... idKey);

  DisplayAdsWideBannerTileModelBuilder id(@androidx.annotation.Nullable Number... id);

  /**
   * Replaces the layout resource used to inflate the tile.
   */
  DisplayAdsWideBannerTileModelBuilder layout(@LayoutRes int layoutRes);

  DisplayAdsWideBannerTileModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * displayAd, title, width, height and listener set the tile's content. In the implementation,
   * each one calls onMutation before writing.
   */
  DisplayAdsWideBannerTileModelBuilder displayAd(DisplayAd displayAd);

  DisplayAdsWideBannerTileModelBuilder title(String title);

  DisplayAdsWideBannerTileModelBuilder width(int width);

  DisplayAdsWideBannerTileModelBuilder height(int height);

  DisplayAdsWideBannerTileModelBuilder listener(Function0<Unit> listener);

  /**
   * The four lifecycle hooks receive the concrete generated model and its
   * DisplayAdWideBannerTileViewHolder. Passing null stores null, so no hook is called for that
   * event.
   */
  DisplayAdsWideBannerTileModelBuilder onBind(
      OnModelBoundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener);

  DisplayAdsWideBannerTileModelBuilder onUnbind(
      OnModelUnboundListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener);

  DisplayAdsWideBannerTileModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener);

  DisplayAdsWideBannerTileModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DisplayAdsWideBannerTileModel_, DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder> listener);
}
