/*
 * Declares the chained setters for the empty-message list row, and each setter returns the
 * builder. EmptyMessageItemModel_ implements the interface by returning itself. The
 * emptyMessageItem helper passes callers a new model typed as this interface. The caller sets a
 * title, an id and any lifecycle listeners, and the helper then adds the model to a collector.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;

/**
 * EpoxyBuilder for {@link EmptyMessageItemModel_}.
 */
public interface EmptyMessageItemModelBuilder {
  /**
   * @param layoutRes The layout resource to use for this item
   */
  EmptyMessageItemModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Text shown by the row. It takes part in the model's equals and hashCode, so a different title
   * makes the list treat the row as changed.
   */
  EmptyMessageItemModelBuilder title(String title);

  EmptyMessageItemModelBuilder id(long id);

  EmptyMessageItemModelBuilder id(long id1, long id2);

  EmptyMessageItemModelBuilder id(@Nullable CharSequence key);

  EmptyMessageItemModelBuilder id(@Nullable CharSequence key, long id);

  EmptyMessageItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  EmptyMessageItemModelBuilder id(@Nullable Number... keys);

  EmptyMessageItemModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The model's equals compares listeners only by whether they are set, so replacing one non-null
   * listener with another does not count as a change.
   */
  EmptyMessageItemModelBuilder onBind(
      OnModelBoundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder>
          listener
  );

  EmptyMessageItemModelBuilder onUnbind(
      OnModelUnboundListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder>
          listener
  );

  /**
   * Receives the integer visibility state before the parent model handles it.
   */
  EmptyMessageItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder>
          listener
  );

  EmptyMessageItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyMessageItemModel_, EmptyMessageItemModel.EmptyMessageViewHolder>
          listener
  );
}
