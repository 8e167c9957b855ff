/*
 * Declares the chainable setters for a catalog tile model: image URL, label, title, price, width,
 * height and click handling. It also has the same id, layout, span-size and lifecycle-listener
 * setters as the other item models. Every method returns the builder so that calls can be chained
 * in one expression. The listener types are tied to SilverCatalogItemModel_ and its
 * CatalogViewHolder.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.daltanor.cortex.models.api.gold.Price;

public interface SilverCatalogItemModelBuilder {
    SilverCatalogItemModelBuilder height(int height);

    /**
     * The id overloads accept longs, char sequences or numbers, so a tile can be keyed by whatever
     * identifies its catalog.
     */
    SilverCatalogItemModelBuilder id(long id);

    SilverCatalogItemModelBuilder id(long id1, long id2);

    SilverCatalogItemModelBuilder id(@Nullable CharSequence charSequence);

    SilverCatalogItemModelBuilder id(@Nullable CharSequence charSequence, long id);

    SilverCatalogItemModelBuilder id(@Nullable CharSequence charSequence, @Nullable CharSequence... charSequences);

    SilverCatalogItemModelBuilder id(@Nullable Number... numbers);

    SilverCatalogItemModelBuilder imageUrl(String imageUrl);

    SilverCatalogItemModelBuilder label(String label);

    SilverCatalogItemModelBuilder layout(@LayoutRes int layoutRes);

    SilverCatalogItemModelBuilder onBind(OnModelBoundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> listener);

    /**
     * There are two click overloads: a plain view listener, or a model-aware listener that also
     * receives the model and its holder.
     */
    SilverCatalogItemModelBuilder onClickListener(View.OnClickListener onClickListener);

    SilverCatalogItemModelBuilder onClickListener(OnModelClickListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> listener);

    SilverCatalogItemModelBuilder onUnbind(OnModelUnboundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> listener);

    SilverCatalogItemModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> listener);

    SilverCatalogItemModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> listener);

    /**
     * The price is taken as a Price object rather than a formatted string.
     */
    SilverCatalogItemModelBuilder price(Price price);

    SilverCatalogItemModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback);

    SilverCatalogItemModelBuilder title(String title);

    SilverCatalogItemModelBuilder width(int width);
}
