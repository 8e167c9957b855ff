/*
 * Declares the chainable setters for a ticker wide banner tile model. The data, size, id, layout,
 * listener and span setters each return the builder, so calls can be strung together. The listener
 * parameters are typed to TickerWideBannerTileModel_ and its view holder, so callbacks receive
 * those exact types.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.daltanor.cortex.models.ui.DiscoverTickerItem;

public interface TickerWideBannerTileModelBuilder {

    TickerWideBannerTileModelBuilder discoverTickerItem(DiscoverTickerItem discoverTickerItem);

    /**
     * height and width take a boxed Integer, so null is an accepted argument.
     */
    TickerWideBannerTileModelBuilder height(Integer height);

    /**
     * The six id overloads accept numbers, character sequences or a mix of both as the model's
     * identity.
     */
    TickerWideBannerTileModelBuilder id(long id);

    TickerWideBannerTileModelBuilder id(long id1, long id2);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key, long id);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TickerWideBannerTileModelBuilder id(@Nullable Number... ids);

    TickerWideBannerTileModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * These are the setters for the bind, unbind and both visibility callbacks.
     */
    TickerWideBannerTileModelBuilder onBind(OnModelBoundListener<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onUnbind(OnModelUnboundListener<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    TickerWideBannerTileModelBuilder title(String title);

    TickerWideBannerTileModelBuilder width(Integer width);
}
