/*
 * Declares the chained setters for the search box row, each returning the builder;
 * SearchEditTextItemModel_ implements it. The searchEditTextItem helper passes callers a new model
 * typed as this interface. The caller sets the query, the watcher and an id, and the helper then
 * adds the model to a collector. The lifecycle listener setters cover bind, unbind and the two
 * visibility callbacks.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.text.TextWatcher;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;

/**
 * EpoxyBuilder for {@link SearchEditTextItemModel_}.
 */
public interface SearchEditTextItemModelBuilder {
  /**
   * @param layoutRes The layout resource to use for this item
   */
  SearchEditTextItemModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Text placed in the field on bind, but only when the field is empty. A null or empty value
   * leaves the field untouched.
   */
  SearchEditTextItemModelBuilder queryText(String queryText);

  SearchEditTextItemModelBuilder title(String title);

  /**
   * Attached to the edit text on each bind after first being removed, and removed again on unbind.
   */
  SearchEditTextItemModelBuilder textWatcher(TextWatcher textWatcher);

  SearchEditTextItemModelBuilder id(long id);

  SearchEditTextItemModelBuilder id(long id1, long id2);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key, long id);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  SearchEditTextItemModelBuilder id(@Nullable Number... keys);

  SearchEditTextItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Called after bind with the model, the holder and the position.
   */
  SearchEditTextItemModelBuilder onBind(
      OnModelBoundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onUnbind(
      OnModelUnboundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );
}
