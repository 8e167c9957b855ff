/*
 * Chained setters for configuring a SilverFilterItemsModel in an Epoxy list. Each method sets one
 * property and returns the builder, so calls can be strung together. The model's view holder is
 * SilverFilterItemsModel.ChipGroupViewHolder, and the bind, unbind and visibility callbacks
 * receive that holder along with the model.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * A builder interface to configure {@link SilverFilterItemsModel} instances.
 */
public interface SilverFilterItemsModelBuilder {
    SilverFilterItemsModelBuilder filterItems(List<? extends FilterItem> filterItems);

    /**
     * The id overloads give the model its Epoxy identity, which Epoxy uses to match a model with
     * its earlier version when the list is rebuilt.
     */
    SilverFilterItemsModelBuilder id(long id);

    SilverFilterItemsModelBuilder id(long id, long id2);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key, long id2);

    SilverFilterItemsModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    SilverFilterItemsModelBuilder id(@Nullable Number... ids);

    SilverFilterItemsModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Takes a Kotlin function that receives a FilterItem and returns Unit; a Java lambda passed
     * here must return Unit.INSTANCE.
     */
    SilverFilterItemsModelBuilder listener(Function1<? super FilterItem, Unit> listener);

    SilverFilterItemsModelBuilder onBind(OnModelBoundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelBound);

    SilverFilterItemsModelBuilder onUnbind(OnModelUnboundListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelUnbound);

    SilverFilterItemsModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityChanged);

    SilverFilterItemsModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SilverFilterItemsModel_, SilverFilterItemsModel.ChipGroupViewHolder> onModelVisibilityStateChanged);

    /**
     * Lets the model span a custom number of columns when shown in a grid layout.
     */
    SilverFilterItemsModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    SilverFilterItemsModelBuilder title(String title);
}
