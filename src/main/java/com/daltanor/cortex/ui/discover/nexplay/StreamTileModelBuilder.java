/*
 * Declares the fluent setters for a stream tile model, as used by the streamTile function in
 * EpoxyProcessorKotlinExtensionsKt. Every method returns the builder so calls can be chained. It
 * mirrors HeroStreamTileModelBuilder but has no userAvatarUrl setter, and its lifecycle callbacks
 * are typed to StreamTileModel_ and its StreamTileViewHolder.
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

public interface StreamTileModelBuilder {
    StreamTileModelBuilder height(int height);

    StreamTileModelBuilder id(long id);

    StreamTileModelBuilder id(long id1, long id2);

    StreamTileModelBuilder id(@Nullable CharSequence key);

    StreamTileModelBuilder id(@Nullable CharSequence key, long id);

    StreamTileModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    StreamTileModelBuilder id(@Nullable Number... ids);

    StreamTileModelBuilder imageUrl(String imageUrl);

    /**
     * layout takes a layout resource id that replaces the model's default layout.
     */
    StreamTileModelBuilder layout(@LayoutRes int layoutRes);

    StreamTileModelBuilder listener(Function0<Unit> listener);

    /**
     * The four callback setters take listeners that receive the concrete StreamTileModel_ and its
     * holder, so a callback can read the model's values without casting.
     */
    StreamTileModelBuilder onBind(OnModelBoundListener<StreamTileModel_, StreamTileModel.StreamTileViewHolder> listener);

    StreamTileModelBuilder onUnbind(OnModelUnboundListener<StreamTileModel_, StreamTileModel.StreamTileViewHolder> listener);

    StreamTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<StreamTileModel_, StreamTileModel.StreamTileViewHolder> listener);

    StreamTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<StreamTileModel_, StreamTileModel.StreamTileViewHolder> listener);

    StreamTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    StreamTileModelBuilder title(String title);

    StreamTileModelBuilder totalViews(int totalViews);

    StreamTileModelBuilder username(String username);

    StreamTileModelBuilder width(int width);
}
