/*
 * Declares the fluent setters a caller may use on a hero stream tile model, as the heroStreamTile
 * function in EpoxyProcessorKotlinExtensionsKt does. HeroStreamTileModel_ implements it, and every
 * method returns the builder so calls can be chained. The data setters (title, username,
 * userAvatarUrl, totalViews, imageUrl, width, height, listener) fill in the tile's content. The id
 * overloads, layout, spanSizeOverride and the four lifecycle callbacks configure how Epoxy tracks
 * and binds the tile.
 */
package com.daltanor.cortex.ui.discover.nexplay;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface HeroStreamTileModelBuilder {
    HeroStreamTileModelBuilder height(int height);

    HeroStreamTileModelBuilder id(long id);

    HeroStreamTileModelBuilder id(long id1, long id2);

    HeroStreamTileModelBuilder id(@Nullable CharSequence key);

    HeroStreamTileModelBuilder id(@Nullable CharSequence key, long id);

    HeroStreamTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    HeroStreamTileModelBuilder id(@Nullable Number... ids);

    HeroStreamTileModelBuilder imageUrl(String imageUrl);

    HeroStreamTileModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * The listener is a no-argument Kotlin function. HeroStreamTileModel_ compares it in equals
     * only by whether it is null, so swapping one lambda for another does not count as a change to
     * the tile.
     */
    HeroStreamTileModelBuilder listener(Function0<Unit> listener);

    HeroStreamTileModelBuilder onBind(OnModelBoundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener);

    HeroStreamTileModelBuilder onUnbind(OnModelUnboundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener);

    HeroStreamTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener);

    HeroStreamTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener);

    HeroStreamTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    HeroStreamTileModelBuilder title(String title);

    HeroStreamTileModelBuilder totalViews(int totalViews);

    HeroStreamTileModelBuilder userAvatarUrl(String userAvatarUrl);

    HeroStreamTileModelBuilder username(String username);

    HeroStreamTileModelBuilder width(int width);
}
