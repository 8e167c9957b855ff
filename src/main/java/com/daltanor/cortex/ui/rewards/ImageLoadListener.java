/*
 * Chainable setter contract for the Rewards search-and-filter row. Each call returns the same
 * builder type, so one expression can configure the search input, query text, text watcher and the
 * click and focus callbacks. RewardsSearchAndFilterItemModel implements it and returns itself from
 * every setter.
 */
package com.daltanor.cortex.ui.rewards;

import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.daltanor.cortex.ui.silvercatalogs.SearchInput;

public interface ImageLoadListener {
    ImageLoadListener setOnEarnMoreClickListener(View.OnClickListener onClickListener);

    ImageLoadListener setSearchInput(SearchInput searchInput);

    ImageLoadListener setOnFilterClickListener(View.OnClickListener onClickListener);

    ImageLoadListener setOnSortClickListener(View.OnClickListener onClickListener);

    ImageLoadListener id(@Nullable CharSequence charSequence);

    /**
     * The listener receives the model, its holder and the adapter position once the row has been
     * bound.
     */
    ImageLoadListener onBind(OnModelBoundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> listener);

    ImageLoadListener setOnSearchFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener);

    ImageLoadListener setTextWatcher(TextWatcher textWatcher);

    ImageLoadListener setQueryText(String queryText);

    ImageLoadListener setOnSearchClickListener(View.OnClickListener onClickListener);
}
