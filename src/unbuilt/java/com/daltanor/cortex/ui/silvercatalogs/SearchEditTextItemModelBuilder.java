package com.daltanor.cortex.ui.silvercatalogs;

import android.text.TextWatcher;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.k0;
import com.airbnb.epoxy.o0;
import com.airbnb.epoxy.p0;
import com.airbnb.epoxy.q0;
import com.airbnb.epoxy.t;

/**
 * EpoxyBuilder for {@link SearchEditTextItemModel_}.
 */
public interface SearchEditTextItemModelBuilder {
  /**
   * @param layoutRes The layout resource to use for this item
   */
  SearchEditTextItemModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * Text put into the field on bind, but only while the field is still empty.
   */
  SearchEditTextItemModelBuilder queryText(String queryText);

  SearchEditTextItemModelBuilder title(String title);

  /**
   * Attached to the field on bind and removed on unbind.
   */
  SearchEditTextItemModelBuilder textWatcher(TextWatcher textWatcher);

  /**
   * The id overloads set the identity used to match this row across list updates. The CharSequence
   * and Number forms accept null keys.
   */
  SearchEditTextItemModelBuilder id(long id);

  SearchEditTextItemModelBuilder id(long id1, long id2);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key, long id);

  SearchEditTextItemModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... keys);

  SearchEditTextItemModelBuilder id(@Nullable Number... keys);

  /**
   * Optional callback for the row's span size. Null is accepted.
   */
  SearchEditTextItemModelBuilder spanSizeOverride(
      @Nullable t.c_2 spanSizeOverride);

  /**
   * Hooks for the bind, unbind and visibility events of this row.
   */
  SearchEditTextItemModelBuilder onBind(
      k0<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onUnbind(
      o0<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onVisibilityStateChanged(
      q0<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );

  SearchEditTextItemModelBuilder onVisibilityChanged(
      p0<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder>
          listener
  );
}
