/*
 * Declares the chained setters for configuring a hero tile Epoxy model: sizing, image URL, layout,
 * click callback, identity and bind or visibility hooks. Each returns the builder type so calls
 * can be chained before the model is added.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface HeroTileModelBuilder {
    HeroTileModelBuilder height(int height);

    /**
     * Epoxy uses the id to match this model across list updates, so it should stay stable and
     * unique among the models shown together.
     */
    HeroTileModelBuilder id(long id);

    HeroTileModelBuilder id(long id1, long id2);

    HeroTileModelBuilder id(@Nullable CharSequence charSequence);

    HeroTileModelBuilder id(@Nullable CharSequence charSequence, long id);

    /**
     * Several values are combined into one id, for keys made of more than one part.
     */
    HeroTileModelBuilder id(@Nullable CharSequence charSequence, @Nullable CharSequence... charSequenceArr);

    HeroTileModelBuilder id(@Nullable Number... numberArr);

    HeroTileModelBuilder imageUrl(String imageUrl);

    HeroTileModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Takes a Kotlin no-argument function returning Unit.
     */
    HeroTileModelBuilder listener(Function0<Unit> listener);

    /**
     * Lifecycle hooks receive both the concrete model and its holder.
     */
    HeroTileModelBuilder onBind(OnModelBoundListener<HeroTileModel_, HeroModel.HeroHolder> boundListener);

    HeroTileModelBuilder onUnbind(OnModelUnboundListener<HeroTileModel_, HeroModel.HeroHolder> unboundListener);

    HeroTileModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<HeroTileModel_, HeroModel.HeroHolder> visibilityChangedListener);

    HeroTileModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroTileModel_, HeroModel.HeroHolder> visibilityStateChangedListener);

    /**
     * Lets a grid layout give this tile a custom span size.
     */
    HeroTileModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    HeroTileModelBuilder width(int width);
}
