/*
 * Declares the chained setter API for a tile model whose lifecycle callbacks are typed to
 * LocalImageSilverTileModel_ and TrailingTileModel.TrailingTileHolder. Each method returns the
 * builder, so calls such as id, layout, imageUrl, silverValue and listener can be strung together
 * in one expression while describing an Epoxy list.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LocalImageSilverTileModelBuilder {

  /**
   * The id overloads let a caller key the tile from longs, strings or numbers. Epoxy compares
   * these ids to match models between list updates, so each id should stay unique and stable
   * within one list.
   */
  LocalImageSilverTileModelBuilder id(long id);

  LocalImageSilverTileModelBuilder id(long id1, long id2);

  LocalImageSilverTileModelBuilder id(@Nullable CharSequence key);

  LocalImageSilverTileModelBuilder id(@Nullable CharSequence key1, long id1);

  LocalImageSilverTileModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... key2);

  LocalImageSilverTileModelBuilder id(@Nullable Number... ids);

  LocalImageSilverTileModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Takes a boxed Integer marked as a drawable resource, unlike the primitive int setters for
   * layout and height.
   */
  LocalImageSilverTileModelBuilder imageResources(
      @DrawableRes Integer imageResources);

  LocalImageSilverTileModelBuilder imageUrl(String imageUrl);

  LocalImageSilverTileModelBuilder intermediateImageUrl(String intermediateImageUrl);

  LocalImageSilverTileModelBuilder silverValue(Integer silverValue);

  LocalImageSilverTileModelBuilder height(int height);

  /**
   * Takes a Kotlin function with no arguments returning Unit, so a Kotlin lambda can be passed
   * directly.
   */
  LocalImageSilverTileModelBuilder listener(Function0<Unit> listener);

  LocalImageSilverTileModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  LocalImageSilverTileModelBuilder onBind(
      OnModelBoundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> onModelBoundListener);

  LocalImageSilverTileModelBuilder onUnbind(
      OnModelUnboundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> onModelUnboundListener);

  LocalImageSilverTileModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> onModelVisibilityStateChangedListener);

  LocalImageSilverTileModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> onModelVisibilityChangedListener);
}
