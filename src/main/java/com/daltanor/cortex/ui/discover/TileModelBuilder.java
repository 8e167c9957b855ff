/*
 * Declares a set of chainable setters for a tile model: each takes one value and returns the
 * builder, so several calls can be joined in a single expression.
 */
package com.daltanor.cortex.ui.discover;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TileModelBuilder {
    TileModelBuilder setMessageLine1(@Nullable CharSequence msgLine1);

    /**
     * The callback's type parameters name section-header model and holder types.
     */
    TileModelBuilder setBoundCallback(OnModelBoundListener<SectionHeaderModel2, SectionHeaderModel.SectionHeaderHolder> listener);

    TileModelBuilder setProgress(Float progress);

    TileModelBuilder setClickListener(Function0<Unit> action);

    TileModelBuilder setId(Long id);

    TileModelBuilder setWidth(Float width);

    TileModelBuilder setImageUrl(String url);
}
