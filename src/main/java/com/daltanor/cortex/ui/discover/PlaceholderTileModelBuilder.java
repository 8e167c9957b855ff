/*
 * Declares a chainable builder for a placeholder tile in an Epoxy list, where each setter returns
 * the builder so the display type, size, layout, listeners and id can be set in one expression.
 * Epoxy uses the id to match models between builds.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.ui.DisplayType;

public interface PlaceholderTileModelBuilder {
   PlaceholderTileModelBuilder displayType(DisplayType displayType);

   PlaceholderTileModelBuilder width(int width);

   PlaceholderTileModelBuilder height(int height);

   /**
    * Each lifecycle listener gets the concrete tile model together with the holder type of the
    * placeholder model.
    */
   PlaceholderTileModelBuilder onBind(OnModelBoundListener<PlaceholderTileModel_, PlaceholderModel.PlaceholderHolder> listener);

   PlaceholderTileModelBuilder onUnbind(OnModelUnboundListener<PlaceholderTileModel_, PlaceholderModel.PlaceholderHolder> listener);

   PlaceholderTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PlaceholderTileModel_, PlaceholderModel.PlaceholderHolder> listener);

   PlaceholderTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PlaceholderTileModel_, PlaceholderModel.PlaceholderHolder> listener);

   PlaceholderTileModelBuilder layout(@LayoutRes int layoutRes);

   /**
    * Epoxy uses this callback to pick how many grid spans the tile takes; null is allowed.
    */
   PlaceholderTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

   PlaceholderTileModelBuilder id(long id);

   /**
    * The id overloads give different ways to build one id from numbers or text keys.
    */
   PlaceholderTileModelBuilder id(@Nullable Number... ids);

   PlaceholderTileModelBuilder id(long id1, long id2);

   PlaceholderTileModelBuilder id(@Nullable CharSequence key);

   PlaceholderTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

   PlaceholderTileModelBuilder id(@Nullable CharSequence key, long id);
}
