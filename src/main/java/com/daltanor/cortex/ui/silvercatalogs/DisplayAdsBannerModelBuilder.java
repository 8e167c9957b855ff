/*
 * Chainable setup contract for a display-ad banner list model. Each method sets one attribute or
 * callback and returns the builder, so calls can be strung together. DisplayAdsBannerModel_
 * implements it, which lets callers configure a banner without depending on that class directly.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.DisplayAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface DisplayAdsBannerModelBuilder {
    /**
     * Ad, title, width, height and listener are the banner's own attributes; the remaining methods
     * configure how Epoxy identifies, lays out and reports on the model.
     */
    DisplayAdsBannerModelBuilder displayAd(DisplayAd displayAd);

    DisplayAdsBannerModelBuilder height(int height);

    /**
     * The id overloads accept longs, char sequences or numbers. Epoxy combines the given parts
     * into one stable model id, which it uses to match models across rebuilds of the list.
     */
    DisplayAdsBannerModelBuilder id(long id1, long id2);

    DisplayAdsBannerModelBuilder id(long id);

    DisplayAdsBannerModelBuilder id(@Nullable CharSequence key, long id);

    DisplayAdsBannerModelBuilder id(@Nullable CharSequence key);

    DisplayAdsBannerModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    DisplayAdsBannerModelBuilder id(@Nullable Number... ids);

    DisplayAdsBannerModelBuilder layout(@LayoutRes int layoutRes);

    DisplayAdsBannerModelBuilder listener(Function0<Unit> listener);

    /**
     * Bind and visibility callbacks receive the concrete model and its banner holder, so handlers
     * can read the model's attributes.
     */
    DisplayAdsBannerModelBuilder onBind(OnModelBoundListener<DisplayAdsBannerModel_, DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder> onModelBoundListener);

    DisplayAdsBannerModelBuilder onUnbind(OnModelUnboundListener<DisplayAdsBannerModel_, DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder> onModelUnboundListener);

    DisplayAdsBannerModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DisplayAdsBannerModel_, DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder> onModelVisibilityChangedListener);

    DisplayAdsBannerModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DisplayAdsBannerModel_, DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder> onModelVisibilityStateChangedListener);

    /**
     * Lets the banner choose its own span count in a grid instead of the default.
     */
    DisplayAdsBannerModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    DisplayAdsBannerModelBuilder title(String title);

    DisplayAdsBannerModelBuilder width(int width);
}
