/*
 * Holds the data and optional callbacks for the current user's leaderboard row, with fluent
 * setters that return this subclass so calls can chain. Each value or listener setter calls
 * onMutation before storing, so Epoxy can flag changes made after the model is added to a
 * controller; the pre-bind and post-bind hooks check against the same recorded state. equals and
 * hashCode cover the parent's state, the row values and whether each listener is present, and
 * Epoxy uses them to tell a changed row from an unchanged one.
 */
package com.daltanor.cortex.ui.leaderboard;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class LeaderboardCurrentUserRowModel_ extends LeaderboardCurrentUserRowModel implements GeneratedModel<LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder>, LeaderboardCurrentUserRowModelBuilder {
    /**
     * Each listener starts null and is called only when non-null. reset clears it, and equals and
     * hashCode look only at whether it is set.
     */
    private OnModelBoundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    /**
     * The parent adds the model first. The debug step then lets Epoxy record the model's state,
     * giving the later onMutation and bind checks something to compare against.
     */
    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
    }

    /**
     * Listeners count only by presence, so two models with different non-null listeners compare
     * equal. A fresh lambda on each rebuild therefore does not by itself mark the row as changed.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The comparison stops early when the other object is a different class or the parent
        // state differs.
        if (!(o instanceof LeaderboardCurrentUserRowModel_) || !super.equals(o)) {
            return false;
        }
        LeaderboardCurrentUserRowModel_ that = (LeaderboardCurrentUserRowModel_) o;
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Each value is compared null-safely: both null counts as equal, exactly one null as
        // unequal, and otherwise the values' own equals decides. For example, a null silverAmount
        // against 0 is unequal.
        if (getAvatarUrl() == null ? that.getAvatarUrl() != null : !getAvatarUrl().equals(that.getAvatarUrl())) {
            return false;
        }
        if (getFrameUrl() == null ? that.getFrameUrl() != null : !getFrameUrl().equals(that.getFrameUrl())) {
            return false;
        }
        if (getUserName() == null ? that.getUserName() != null : !getUserName().equals(that.getUserName())) {
            return false;
        }
        if (getSilverAmount() == null ? that.getSilverAmount() != null : !getSilverAmount().equals(that.getSilverAmount())) {
            return false;
        }
        if (getPosition() == null ? that.getPosition() != null : !getPosition().equals(that.getPosition())) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors equals by folding in each part after a multiply by 31. A set listener adds 1, an
     * unset one adds 0, and a null value adds 0. With every listener unset and every value null,
     * the result is the parent hash times 31 to the ninth power, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (getAvatarUrl() != null ? getAvatarUrl().hashCode() : 0)) * 31) + (getFrameUrl() != null ? getFrameUrl().hashCode() : 0)) * 31) + (getUserName() != null ? getUserName().hashCode() : 0)) * 31) + (getSilverAmount() != null ? getSilverAmount().hashCode() : 0)) * 31) + (getPosition() != null ? getPosition().hashCode() : 0);
    }

    /**
     * Prints the five row values and then the parent's text; listeners are left out.
     */
    @Override
    public String toString() {
        return "LeaderboardCurrentUserRowModel_{avatarUrl=" + getAvatarUrl() + ", frameUrl=" + getFrameUrl() + ", userName=" + getUserName() + ", silverAmount=" + getSilverAmount() + ", position=" + getPosition() + "}" + super.toString();
    }

    /**
     * The parent's unbind runs before the unbind listener is told about the holder.
     */
    @Override
    public void unbind(LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder object) {
        super.unbind(object);
        OnModelUnboundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
    }

    /**
     * Clears every listener and all five values to null before the parent resets its own state,
     * then returns this for chaining.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        setAvatarUrl(null);
        setFrameUrl(null);
        setUserName(null);
        setSilverAmount(null);
        setPosition(null);
        super.reset();
        return this;
    }

    /**
     * Unlike unbind, this tells the listener before the parent handles the new state.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder object) {
        OnModelVisibilityStateChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * The listener receives the model and holder first, then the four visibility figures in the
     * order they arrived.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder object) {
        OnModelVisibilityChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * The parent view is not used; every call returns a new holder built with no arguments.
     */
    @Override
    protected LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder createNewHolder(ViewParent parent) {
        return new LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder();
    }

    /**
     * Fails with this message if the model's state differs from what was recorded when it was
     * added, which catches changes made between add and bind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener runs before the check, so a listener that mutates the model during
     * binding is caught as well.
     */
    @Override
    public void handlePostBind(LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder object, int position) {
        OnModelBoundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Delegates to the parent but returns this type, so chained calls keep access to the row's own
     * setters.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    /**
     * onMutation runs before the field is written, so attaching a listener after the model has
     * been added is flagged like any other change. Passing null removes the listener.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ onBind(OnModelBoundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ onUnbind(OnModelUnboundListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<LeaderboardCurrentUserRowModel_, LeaderboardCurrentUserRowModel.LeaderboardCurrentUserViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Setter and getter share a name and differ by arity. The setter guards with onMutation, while
     * the getter only reads the parent's value.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ avatarUrl(String avatarUrl) {
        onMutation();
        super.setAvatarUrl(avatarUrl);
        return this;
    }

    public String avatarUrl() {
        return super.getAvatarUrl();
    }

    @Override
    public LeaderboardCurrentUserRowModel_ frameUrl(String frameUrl) {
        onMutation();
        super.setFrameUrl(frameUrl);
        return this;
    }

    public String frameUrl() {
        return super.getFrameUrl();
    }

    @Override
    public LeaderboardCurrentUserRowModel_ userName(String userName) {
        onMutation();
        super.setUserName(userName);
        return this;
    }

    public String userName() {
        return super.getUserName();
    }

    /**
     * Takes a boxed Integer, so null is a valid value. reset uses null to clear the amount, and
     * equals treats null as distinct from any number.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ silverAmount(Integer silverAmount) {
        onMutation();
        super.setSilverAmount(silverAmount);
        return this;
    }

    public Integer silverAmount() {
        return super.getSilverAmount();
    }

    /**
     * Boxed like silverAmount, so it can be null, and null compares unequal to any number.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ position(Integer position) {
        onMutation();
        super.setPosition(position);
        return this;
    }

    public Integer position() {
        return super.getPosition();
    }

    /**
     * The visibility and id methods that follow only delegate to the parent and narrow the return
     * type for chaining.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ show() {
        super.show();
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Each id overload hands its keys to the parent, which derives the model's id from them. Null
     * keys are allowed, as the annotations state.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ id(@Nullable CharSequence key, long secondaryKey) {
        super.id(key, secondaryKey);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public LeaderboardCurrentUserRowModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    /**
     * Delegates to the parent, which accepts null as the annotation states, and returns this for
     * chaining.
     */
    @Override
    public LeaderboardCurrentUserRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }
}
