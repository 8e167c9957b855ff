package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.p0;
import com.airbnb.epoxy.q0;
import com.airbnb.epoxy.t;
import com.daltanor.cortex.models.ui.DiscoverTickerItem;

/**
 * Chainable setters for TickerWideBannerTileModel_. Every call returns the builder, so calls can
 * be chained in any order.
 */
public interface TickerWideBannerTileModelBuilder {

    /**
     * The ticker item is passed as a DiscoverTickerItem.
     */
    TickerWideBannerTileModelBuilder discoverTickerItem(DiscoverTickerItem discoverTickerItem);

    /**
     * height and width are boxed Integer values, so null can be passed as well as a number.
     */
    TickerWideBannerTileModelBuilder height(Integer height);

    /**
     * The id overloads match SectionHeaderModelBuilder's: a number, a pair of numbers, string keys
     * or a key plus a number.
     */
    TickerWideBannerTileModelBuilder id(long id);

    TickerWideBannerTileModelBuilder id(long id1, long id2);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key, long id);

    TickerWideBannerTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TickerWideBannerTileModelBuilder id(@Nullable Number... ids);

    TickerWideBannerTileModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * These listeners are typed to TickerWideBannerTileModel_ and its
     * TickerWideBannerTileViewHolder.
     */
    TickerWideBannerTileModelBuilder onBind(k0<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onUnbind(o0<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onVisibilityChanged(p0<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder onVisibilityStateChanged(q0<TickerWideBannerTileModel_, TickerWideBannerTileModel.TickerWideBannerTileViewHolder> listener);

    TickerWideBannerTileModelBuilder spanSizeOverride(@Nullable t.c_2 spanSizeCallback);

    TickerWideBannerTileModelBuilder title(String title);

    TickerWideBannerTileModelBuilder width(Integer width);
}
