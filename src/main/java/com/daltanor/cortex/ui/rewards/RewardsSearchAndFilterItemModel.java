/*
 * Epoxy model for the Rewards search-and-filter row, wrapping RewardsSearchModel with change
 * tracking, bind callbacks and value equality. Each setter calls onMutation and then passes the
 * value to the matching superclass update method. addTo registers the model for debug validation,
 * and handlePreBind and handlePostBind check that the state still matches what was added. Query
 * text and search input are compared by value, while watchers and callbacks count only by
 * presence, so swapping one callback for another is not seen as a change when diffing.
 */
package com.daltanor.cortex.ui.rewards;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.daltanor.cortex.ui.silvercatalogs.SearchInput;

public class RewardsSearchAndFilterItemModel extends RewardsSearchModel implements GeneratedModel<RewardsSearchModel.RewardsSearchHolder>, ImageLoadListener {
    /**
     * Set through onBind and run from handlePostBind with the model, holder and position.
     */
    private OnModelBoundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> onBindListener;
    private OnModelUnboundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> onVisibilityStateChangedListener;

    // Listeners and callbacks are compared only by presence, not by identity.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RewardsSearchAndFilterItemModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        RewardsSearchAndFilterItemModel rewardsSearchAndFilterItemModel = (RewardsSearchAndFilterItemModel) obj;
        if ((this.onBindListener == null) != (rewardsSearchAndFilterItemModel.onBindListener == null)) {
            return false;
        }
        if ((this.onUnbindListener == null) != (rewardsSearchAndFilterItemModel.onUnbindListener == null)) {
            return false;
        }
        if ((this.onVisibilityChangedListener == null) != (rewardsSearchAndFilterItemModel.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((this.onVisibilityStateChangedListener == null) != (rewardsSearchAndFilterItemModel.onVisibilityStateChangedListener == null)) {
            return false;
        }
        // Query text and search input are the only two properties compared with equals; every
        // check after them tests only for presence.
        if (getQueryText() == null ? rewardsSearchAndFilterItemModel.getQueryText() != null : !getQueryText().equals(rewardsSearchAndFilterItemModel.getQueryText())) {
            return false;
        }
        if (getSearchInput() == null ? rewardsSearchAndFilterItemModel.getSearchInput() != null : !getSearchInput().equals(rewardsSearchAndFilterItemModel.getSearchInput())) {
            return false;
        }
        // A model with a text watcher differs from one without, but two models holding different
        // watchers compare equal.
        if ((getTextWatcher() == null) != (rewardsSearchAndFilterItemModel.getTextWatcher() == null)) {
            return false;
        }
        if ((getOnSortClickListener() == null) != (rewardsSearchAndFilterItemModel.getOnSortClickListener() == null)) {
            return false;
        }
        if ((getOnFilterClickListener() == null) != (rewardsSearchAndFilterItemModel.getOnFilterClickListener() == null)) {
            return false;
        }
        if ((getOnEarnMoreClickListener() == null) != (rewardsSearchAndFilterItemModel.getOnEarnMoreClickListener() == null)) {
            return false;
        }
        if ((getOnSearchFocusChangeListener() == null) != (rewardsSearchAndFilterItemModel.getOnSearchFocusChangeListener() == null)) {
            return false;
        }
        return (getOnSearchClickListener() == null) == (rewardsSearchAndFilterItemModel.getOnSearchClickListener() == null);
    }

    /**
     * Validation is registered after the superclass add, against the model's state at that moment.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Mirrors equals term by term, so equal models hash the same: value fields contribute their
     * own hash, and each callback contributes 1 or 0. If every term is zero except a present
     * search click listener, the result is super.hashCode() times 31 to the twelfth power plus 1,
     * wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (getQueryText() != null ? getQueryText().hashCode() : 0)) * 31) + (getSearchInput() != null ? getSearchInput().hashCode() : 0)) * 31) + (getTextWatcher() != null ? 1 : 0)) * 31) + (getOnSortClickListener() != null ? 1 : 0)) * 31) + (getOnFilterClickListener() != null ? 1 : 0)) * 31) + (getOnEarnMoreClickListener() != null ? 1 : 0)) * 31) + (getOnSearchFocusChangeListener() != null ? 1 : 0)) * 31) + (getOnSearchClickListener() != null ? 1 : 0);
    }

    /**
     * The superclass unbind runs first, then the optional unbind callback gets this model and the
     * same holder.
     */
    @Override
    public void unbind(RewardsSearchModel.RewardsSearchHolder rewardsSearchHolder) {
        super.unbind(rewardsSearchHolder);
        OnModelUnboundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> listener = this.onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, rewardsSearchHolder);
        }
    }

    /**
     * Narrows the return type to this class so id can be chained with the setters.
     */
    @Override
    public RewardsSearchAndFilterItemModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Labels the focus and click callbacks onSearchEdit..., not with their getter names; the
     * superclass description follows the closing brace.
     */
    @Override
    public String toString() {
        return "RewardsSearchAndFilterItemModel_{queryText=" + getQueryText() + ", searchInput=" + getSearchInput() + ", textWatcher=" + getTextWatcher() + ", onSortClickListener=" + getOnSortClickListener() + ", onFilterClickListener=" + getOnFilterClickListener() + ", onEarnMoreClickListener=" + getOnEarnMoreClickListener() + ", onSearchEditFocusChangeListener=" + getOnSearchFocusChangeListener() + ", onSearchEditClickListener=" + getOnSearchClickListener() + "}" + super.toString();
    }

    /**
     * The holder starts empty; the view parent is not consulted here.
     */
    @Override
    protected RewardsSearchModel.RewardsSearchHolder createNewHolder(ViewParent viewParent) {
        return new RewardsSearchModel.RewardsSearchHolder();
    }

    /**
     * The bind callback runs before the consistency check, so a callback that changes any bound
     * property is caught at this position.
     */
    @Override
    public void handlePostBind(RewardsSearchModel.RewardsSearchHolder rewardsSearchHolder, int position) {
        OnModelBoundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> listener = this.onBindListener;
        if (listener != null) {
            listener.onModelBound(this, rewardsSearchHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Before binding, only the consistency check against the state recorded by addTo runs.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, RewardsSearchModel.RewardsSearchHolder rewardsSearchHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public RewardsSearchAndFilterItemModel id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    /**
     * The bind callback is kept in this class, not the superclass; onMutation runs first so
     * replacing it after the model was added is rejected under debug validation, and passing null
     * removes it.
     */
    @Override
    public RewardsSearchAndFilterItemModel onBind(OnModelBoundListener<RewardsSearchAndFilterItemModel, RewardsSearchModel.RewardsSearchHolder> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    /**
     * Every setter below follows this order: onMutation first, so a model already added to a
     * controller is rejected under debug validation, then the superclass update stores the value,
     * then this is returned for chaining.
     */
    @Override
    public RewardsSearchAndFilterItemModel setOnEarnMoreClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateOnEarnMoreClickListener(onClickListener);
        return this;
    }

    @Override
    public RewardsSearchAndFilterItemModel setOnFilterClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateOnFilterClickListener(onClickListener);
        return this;
    }

    @Override
    public RewardsSearchAndFilterItemModel setOnSearchClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateOnSearchClickListener(onClickListener);
        return this;
    }

    @Override
    public RewardsSearchAndFilterItemModel setOnSearchFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        onMutation();
        super.updateOnSearchFocusChangeListener(onFocusChangeListener);
        return this;
    }

    @Override
    public RewardsSearchAndFilterItemModel setOnSortClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.updateOnSortClickListener(onClickListener);
        return this;
    }

    /**
     * Query text takes part in equals by value, so a new string with the same characters leaves
     * the model equal for diffing.
     */
    @Override
    public RewardsSearchAndFilterItemModel setQueryText(String queryText) {
        onMutation();
        super.updateQueryText(queryText);
        return this;
    }

    /**
     * Search input is compared with its own equals, so how SearchInput defines equality decides
     * whether a change here counts as a change to the row.
     */
    @Override
    public RewardsSearchAndFilterItemModel setSearchInput(SearchInput searchInput) {
        onMutation();
        super.updateSearchInput(searchInput);
        return this;
    }

    /**
     * Only the presence of a watcher counts in equals, so replacing one watcher with another
     * leaves the model equal to its previous state.
     */
    @Override
    public RewardsSearchAndFilterItemModel setTextWatcher(TextWatcher textWatcher) {
        onMutation();
        super.updateTextWatcher(textWatcher);
        return this;
    }
}
