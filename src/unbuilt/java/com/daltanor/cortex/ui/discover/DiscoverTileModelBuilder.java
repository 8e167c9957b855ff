/*
 * Chained setter contract for a discover tile's Epoxy model: each method sets one property or hook
 * and returns the builder, so a tile can be configured in a single expression before it is added
 * to a controller. DiscoverTileModel_ implements it and returns its own type from each call.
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

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface DiscoverTileModelBuilder {
    DiscoverTileModelBuilder actionText(String actionText);

    DiscoverTileModelBuilder badge(DiscoverBadge badge);

    DiscoverTileModelBuilder bannerText(String bannerText);

    DiscoverTileModelBuilder height(int height);

    /**
     * The six id overloads turn a long, a pair of longs, a string key, a key plus a long, several
     * keys or several numbers into the model's Epoxy id, which must be unique among a controller's
     * models and stable across rebuilds for diffing to match tiles.
     */
    DiscoverTileModelBuilder id(long id);

    DiscoverTileModelBuilder id(long id1, long id2);

    DiscoverTileModelBuilder id(@Nullable CharSequence id);

    DiscoverTileModelBuilder id(@Nullable CharSequence key, long id);

    DiscoverTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    DiscoverTileModelBuilder id(@Nullable Number... ids);

    DiscoverTileModelBuilder imageUrl(String imageUrl);

    DiscoverTileModelBuilder isRestricted(boolean isRestricted);

    DiscoverTileModelBuilder isSquareLayout(boolean isSquareLayout);

    DiscoverTileModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Takes a Kotlin no-argument function returning Unit, so Kotlin lambdas pass directly, while
     * Java callers must return Unit.INSTANCE.
     */
    DiscoverTileModelBuilder listener(Function0<Unit> listener);

    DiscoverTileModelBuilder minLevelRequired(Integer minLevelRequired);

    /**
     * The four lifecycle hooks are typed on DiscoverTileModel_ and its view holder, so each
     * callback receives the concrete model and holder without casting.
     */
    DiscoverTileModelBuilder onBind(OnModelBoundListener<DiscoverTileModel_, DiscoverTileModel.DiscoverAppViewHolder> listener);

    DiscoverTileModelBuilder onUnbind(OnModelUnboundListener<DiscoverTileModel_, DiscoverTileModel.DiscoverAppViewHolder> listener);

    DiscoverTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DiscoverTileModel_, DiscoverTileModel.DiscoverAppViewHolder> listener);

    DiscoverTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DiscoverTileModel_, DiscoverTileModel.DiscoverAppViewHolder> listener);

    DiscoverTileModelBuilder showSilverBadge(boolean showSilverBadge);

    DiscoverTileModelBuilder silverValue(int silverValue);

    DiscoverTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    DiscoverTileModelBuilder title(String title);

    DiscoverTileModelBuilder width(int width);
}
