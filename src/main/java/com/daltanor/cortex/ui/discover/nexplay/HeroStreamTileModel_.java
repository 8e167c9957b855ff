/*
 * Defines the concrete hero stream tile model used in Epoxy lists. It extends HeroStreamTileModel,
 * stores four optional lifecycle listeners, and exposes the builder setters with matching getters.
 * Every data setter calls onMutation before writing through to the parent. addTo registers the
 * model for debug validation, so handlePreBind and handlePostBind can detect a model that changed
 * after it was added or during bind. equals and hashCode cover all displayed values but treat
 * listeners only as present or absent.
 */
package com.daltanor.cortex.ui.discover.nexplay;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HeroStreamTileModel_ extends HeroStreamTileModel implements GeneratedModel<HeroStreamTileModel.HeroStreamTileViewHolder>, HeroStreamTileModelBuilder {
    /**
     * These optional callbacks are set through onBind, onUnbind, onVisibilityChanged and
     * onVisibilityStateChanged. Each is null until set and is cleared by reset, and the hook that
     * would call it skips it while it is null.
     */
    private OnModelBoundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    /**
     * The parent's addTo runs first, then addWithDebugValidation, so Epoxy can later compare the
     * model with its state at the moment it was added.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The parent's equals runs before any field here, so parent-level state must match as
        // well.
        if (!(obj instanceof HeroStreamTileModel_) || !super.equals(obj)) {
            return false;
        }
        HeroStreamTileModel_ heroStreamTileModel_ = (HeroStreamTileModel_) obj;
        // Listeners are compared only as null or not null, never by identity. Two tiles with the
        // same data but different lambdas are therefore equal, and a new lambda alone does not
        // make Epoxy see a changed tile.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (heroStreamTileModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (heroStreamTileModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (heroStreamTileModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (heroStreamTileModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // String fields use a null-safe comparison: two nulls are equal, and null against a value
        // is not.
        if (getTitle() == null ? heroStreamTileModel_.getTitle() != null : !getTitle().equals(heroStreamTileModel_.getTitle())) {
            return false;
        }
        if (getUsername() == null ? heroStreamTileModel_.getUsername() != null : !getUsername().equals(heroStreamTileModel_.getUsername())) {
            return false;
        }
        if (getUserAvatarUrl() == null ? heroStreamTileModel_.getUserAvatarUrl() != null : !getUserAvatarUrl().equals(heroStreamTileModel_.getUserAvatarUrl())) {
            return false;
        }
        if (getTotalViews() != heroStreamTileModel_.getTotalViews()) {
            return false;
        }
        if (getImageUrl() == null ? heroStreamTileModel_.getImageUrl() != null : !getImageUrl().equals(heroStreamTileModel_.getImageUrl())) {
            return false;
        }
        if (getWidth() != heroStreamTileModel_.getWidth() || getHeight() != heroStreamTileModel_.getHeight()) {
            return false;
        }
        // The click listener, like the lifecycle listeners, counts only by whether it is set.
        return (getListener() == null) == (heroStreamTileModel_.getListener() == null);
    }

    /**
     * Follows the same fields and order as equals, so equal models hash alike. Starting from the
     * parent's hash, each of twelve terms is added after multiplying by 31, and each listener
     * contributes 1 if set or 0 if not. For example, two models that differ only in that one has a
     * click listener hash exactly 1 apart. A bound listener alone adds 31 to the 11th power,
     * wrapped by int overflow.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getUsername() != null ? getUsername().hashCode() : 0)) * 31) + (getUserAvatarUrl() != null ? getUserAvatarUrl().hashCode() : 0)) * 31) + getTotalViews()) * 31) + (getImageUrl() != null ? getImageUrl().hashCode() : 0)) * 31) + getWidth()) * 31) + getHeight()) * 31) + (getListener() != null ? 1 : 0);
    }

    /**
     * Lists the data fields but no listeners, then appends the parent's description.
     */
    @Override
    public String toString() {
        return "HeroStreamTileModel_{title=" + getTitle() + ", username=" + getUsername() + ", userAvatarUrl=" + getUserAvatarUrl() + ", totalViews=" + getTotalViews() + ", imageUrl=" + getImageUrl() + ", width=" + getWidth() + ", height=" + getHeight() + "}" + super.toString();
    }

    /**
     * Each call returns a new, empty holder, and Epoxy fills it from the view it inflates.
     */
    @Override
    protected HeroStreamTileModel.HeroStreamTileViewHolder createNewHolder(ViewParent parent) {
        return new HeroStreamTileModel.HeroStreamTileViewHolder();
    }

    /**
     * Runs after the view is bound. The onBind listener gets the model, the holder and the adapter
     * position. The model is then checked again, so a change made by the listener or by bind code
     * is reported.
     */
    @Override
    public void handlePostBind(HeroStreamTileModel.HeroStreamTileViewHolder heroStreamTileViewHolder, int position) {
        OnModelBoundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> boundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (boundListener != null) {
            boundListener.onModelBound(this, heroStreamTileViewHolder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before binding and checks only that nothing changed the model between its addition to
     * the controller and this bind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, HeroStreamTileModel.HeroStreamTileViewHolder heroStreamTileViewHolder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * onMutation runs before the value is written, so an illegal change to a model already added
     * to a controller is caught before any state changes. The other data setters follow the same
     * order.
     */
    @Override
    public HeroStreamTileModel_ height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public HeroStreamTileModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * No-argument getters like this one share the setter's name and simply read the parent's
     * value, with no validation.
     */
    public int height() {
        return super.getHeight();
    }

    /**
     * The id overloads, layout, show, hide and spanSizeOverride only forward to the parent and
     * return this with the narrower type. Chained calls therefore keep access to this class's
     * setters.
     */
    @Override
    public HeroStreamTileModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeroStreamTileModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HeroStreamTileModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public HeroStreamTileModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HeroStreamTileModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public HeroStreamTileModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public HeroStreamTileModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    public String imageUrl() {
        return super.getImageUrl();
    }

    @Override
    public HeroStreamTileModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public HeroStreamTileModel_ listener(Function0<Unit> listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    public Function0<Unit> listener() {
        return super.getListener();
    }

    /**
     * Setting a lifecycle listener counts as a mutation too, because whether a listener is present
     * takes part in equals and hashCode.
     */
    @Override
    public HeroStreamTileModel_ onBind(OnModelBoundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroStreamTileModel_ onUnbind(OnModelUnboundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroStreamTileModel_ onVisibilityChanged(OnModelVisibilityChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroStreamTileModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Clears the four listeners and every data field (null for objects, 0 for numbers), then lets
     * the parent reset its own state. It returns this so the model can be reused in a chain.
     */
    @Override
    public HeroStreamTileModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setUsername(null);
        super.setUserAvatarUrl(null);
        super.setTotalViews(0);
        super.setImageUrl(null);
        super.setWidth(0);
        super.setHeight(0);
        super.setListener(null);
        super.reset();
        return this;
    }

    @Override
    public HeroStreamTileModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HeroStreamTileModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public HeroStreamTileModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public HeroStreamTileModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    @Override
    public HeroStreamTileModel_ totalViews(int totalViews) {
        onMutation();
        super.setTotalViews(totalViews);
        return this;
    }

    public int totalViews() {
        return super.getTotalViews();
    }

    @Override
    public HeroStreamTileModel_ userAvatarUrl(String userAvatarUrl) {
        onMutation();
        super.setUserAvatarUrl(userAvatarUrl);
        return this;
    }

    public String userAvatarUrl() {
        return super.getUserAvatarUrl();
    }

    @Override
    public HeroStreamTileModel_ username(String username) {
        onMutation();
        super.setUsername(username);
        return this;
    }

    public String username() {
        return super.getUsername();
    }

    @Override
    public HeroStreamTileModel_ width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    public int width() {
        return super.getWidth();
    }

    /**
     * The parent's unbind runs first and the onUnbind listener second, so the listener is called
     * only after the parent's own unbind work is done.
     */
    @Override
    public void unbind(HeroStreamTileModel.HeroStreamTileViewHolder heroStreamTileViewHolder) {
        super.unbind(heroStreamTileViewHolder);
        OnModelUnboundListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> unboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, heroStreamTileViewHolder);
        }
    }

    /**
     * Unlike unbind, the listener is called before the parent's handler. It receives the model and
     * holder first, then the same four measurements in the order this method got them.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewVisibleHeight, int totalViewVisibleWidth, HeroStreamTileModel.HeroStreamTileViewHolder heroStreamTileViewHolder) {
        OnModelVisibilityChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> visibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, heroStreamTileViewHolder, percentVisibleHeight, percentVisibleWidth, totalViewVisibleHeight, totalViewVisibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewVisibleHeight, totalViewVisibleWidth, heroStreamTileViewHolder);
    }

    /**
     * Follows the same order as onVisibilityChanged: the listener, if set, gets the model, the
     * holder and the new state before the parent is told.
     */
    @Override
    public void onVisibilityStateChanged(int visibilityState, HeroStreamTileModel.HeroStreamTileViewHolder heroStreamTileViewHolder) {
        OnModelVisibilityStateChangedListener<HeroStreamTileModel_, HeroStreamTileModel.HeroStreamTileViewHolder> visibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, heroStreamTileViewHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, heroStreamTileViewHolder);
    }
}
