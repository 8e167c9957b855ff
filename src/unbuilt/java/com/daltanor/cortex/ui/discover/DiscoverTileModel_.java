/*
 * Concrete Epoxy model for a discover tile that adds chained setters, lifecycle hooks and value
 * equality on top of DiscoverTileModel. Each setter calls onMutation before writing the parent's
 * state, so a change to a model already added to a controller is caught; addTo records the model's
 * state, and the pre- and post-bind checks compare the current hashCode against that record.
 * equals and hashCode cover every property, which Epoxy's diffing uses to decide whether a tile
 * must be rebound, while listeners count only by whether they are set. reset returns every field
 * to its default so the instance can be reused.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.daltanor.cortex.models.ui.DiscoverBadge;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class DiscoverTileModel_ extends DiscoverTileModel implements GeneratedModel<DiscoverTileModel.DiscoverAppViewHolder>, DiscoverTileModelBuilder {
    /**
     * Optional hooks set through onBind, onUnbind, onVisibilityStateChanged and
     * onVisibilityChanged; each stays null until set and is cleared again by reset.
     */
    private OnModelBoundListener<DiscoverTileModel_, DiscoverAppViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DiscoverTileModel_, DiscoverAppViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DiscoverTileModel_, DiscoverAppViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DiscoverTileModel_, DiscoverAppViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    public DiscoverTileModel_ bannerText(String bannerText) {
        // onMutation runs before each write so Epoxy can reject changes made once the model has
        // been added to a controller, instead of letting the model drift from what was diffed.
        onMutation();
        super.setBannerText(bannerText);
        return this;
    }

    /**
     * Same-named no-argument getters read the property back from the parent model.
     */
    public String bannerText() {
        return super.getBannerText();
    }

    public DiscoverTileModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    public String imageUrl() {
        return super.getImageUrl();
    }

    public DiscoverTileModel_ isSquareLayout(boolean isSquareLayout) {
        onMutation();
        // isSquareLayout and isRestricted are written straight into the parent's fields rather
        // than through setters, but still only after onMutation.
        this.isSquareLayout = isSquareLayout;
        return this;
    }

    public boolean isSquareLayout() {
        return this.isSquareLayout;
    }

    public DiscoverTileModel_ showSilverBadge(boolean showSilverBadge) {
        onMutation();
        super.setShowSilverBadge(showSilverBadge);
        return this;
    }

    public boolean showSilverBadge() {
        return super.getShowSilverBadge();
    }

    public DiscoverTileModel_ actionText(String actionText) {
        onMutation();
        super.setActionText(actionText);
        return this;
    }

    public String actionText() {
        return super.getActionText();
    }

    public DiscoverTileModel_ silverValue(int silverValue) {
        onMutation();
        super.setSilverValue(silverValue);
        return this;
    }

    public int silverValue() {
        return super.getSilverValue();
    }

    public DiscoverTileModel_ width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    public int width() {
        return super.getWidth();
    }

    public DiscoverTileModel_ height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    public int height() {
        return super.getHeight();
    }

    public DiscoverTileModel_ badge(DiscoverBadge badge) {
        onMutation();
        super.setBadge(badge);
        return this;
    }

    public DiscoverBadge badge() {
        return super.getBadge();
    }

    public DiscoverTileModel_ isRestricted(boolean isRestricted) {
        onMutation();
        this.isRestricted = isRestricted;
        return this;
    }

    public boolean isRestricted() {
        return this.isRestricted;
    }

    /**
     * A boxed Integer, so null stays distinct from 0 in equals and hashCode.
     */
    public DiscoverTileModel_ minLevelRequired(Integer minLevelRequired) {
        onMutation();
        super.setMinLevelRequired(minLevelRequired);
        return this;
    }

    public Integer minLevelRequired() {
        return super.getMinLevelRequired();
    }

    public DiscoverTileModel_ listener(Function0<Unit> listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    public Function0<Unit> listener() {
        return super.getListener();
    }

    public void addTo(EpoxyController epoxyController) {
        // The parent adds the model first; addWithDebugValidation then records its state so the
        // bind-time checks can spot later changes.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof rather than an exact class match, so a subclass instance can compare equal
        // when all fields match.
        if (!(o instanceof DiscoverTileModel_)) {
            return false;
        }
        // The base model's own equality must hold before any tile field is compared.
        if (!super.equals(o)) {
            return false;
        }
        DiscoverTileModel_ that = (DiscoverTileModel_) o;
        // Hooks count only by whether they are set: two models with different non-null onBind
        // hooks are equal, so swapping one hook for another does not mark the tile as changed.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null) || this.isSquareLayout != that.isSquareLayout) {
            return false;
        }
        // Reference properties use null-safe equals; a title that is null on one side and set on
        // the other is unequal, while null on both sides is equal.
        if (getTitle() == null ? that.getTitle() != null : !getTitle().equals(that.getTitle())) {
            return false;
        }
        if (getBannerText() == null ? that.getBannerText() != null : !getBannerText().equals(that.getBannerText())) {
            return false;
        }
        if (getImageUrl() == null ? that.getImageUrl() != null : !getImageUrl().equals(that.getImageUrl())) {
            return false;
        }
        if (getShowSilverBadge() != that.getShowSilverBadge()) {
            return false;
        }
        if (getActionText() == null ? that.getActionText() != null : !getActionText().equals(that.getActionText())) {
            return false;
        }
        // Primitive properties compare with !=, stopping at the first of silverValue, width or
        // height that differs.
        if (getSilverValue() != that.getSilverValue() || getWidth() != that.getWidth() || getHeight() != that.getHeight()) {
            return false;
        }
        if (getBadge() == null ? that.getBadge() != null : !getBadge().equals(that.getBadge())) {
            return false;
        }
        if (this.isRestricted != that.isRestricted) {
            return false;
        }
        if (getMinLevelRequired() == null ? that.getMinLevelRequired() != null : !getMinLevelRequired().equals(that.getMinLevelRequired())) {
            return false;
        }
        // The click listener, like the hooks, counts only by presence, so a fresh lambda on each
        // rebuild does not make the model unequal.
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same fields equals compares, in the same order and with the usual 31 multiplier,
     * so equal models give equal hashes; int overflow simply wraps.
     */
    public int hashCode() {
        int fieldHash;
        int term;
        int listenerHash = 1;
        // Each set hook adds 1 before the next multiply; with a super hash of 2 and only onBind
        // set, 2*31+1 = 63, then each further *31 gives 1953, 60543, 1876833, 58181823 and, with
        // isSquareLayout false, 1803636513 before the title is added.
        int hashCode = ((((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.isSquareLayout ? 1 : 0)) * 31;
        if (getTitle() != null) {
            fieldHash = getTitle().hashCode();
        } else {
            fieldHash = 0;
        }
        // Null reference properties contribute 0, matching equals treating two nulls as equal.
        hashCode = (hashCode + fieldHash) * 31;
        if (getBannerText() != null) {
            fieldHash = getBannerText().hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 31;
        if (getImageUrl() != null) {
            fieldHash = getImageUrl().hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (((hashCode + fieldHash) * 31) + (getShowSilverBadge() ? 1 : 0)) * 31;
        if (getActionText() != null) {
            fieldHash = getActionText().hashCode();
        } else {
            fieldHash = 0;
        }
        // From height on, the multiply comes before each add instead of after it, which keeps the
        // same chain of terms.
        hashCode = ((((((hashCode + fieldHash) * 31) + getSilverValue()) * 31) + getWidth()) * 31) + getHeight();
        if (getBadge() != null) {
            fieldHash = getBadge().hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode * 31) + fieldHash;
        if (this.isRestricted) {
            term = 1;
        } else {
            term = 0;
        }
        hashCode = (hashCode * 31) + term;
        if (getMinLevelRequired() != null) {
            fieldHash = getMinLevelRequired().hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode * 31) + fieldHash;
        // listenerHash starts at 1 and drops to 0 only without a listener, so the last term is 1
        // or 0 like the hook flags; a running hash of 10 ends as 311 with a listener and 310
        // without.
        term = hashCode * 31;
        if (getListener() == null) {
            listenerHash = 0;
        }
        return term + listenerHash;
    }

    /**
     * Hooks and the click listener are left out; the base model's own description follows the
     * closing brace.
     */
    public String toString() {
        return "DiscoverTileModel_{isSquareLayout=" + this.isSquareLayout + ", title=" + getTitle() + ", bannerText=" + getBannerText() + ", imageUrl=" + getImageUrl() + ", showSilverBadge=" + getShowSilverBadge() + ", actionText=" + getActionText() + ", silverValue=" + getSilverValue() + ", width=" + getWidth() + ", height=" + getHeight() + ", badge=" + getBadge() + ", isRestricted=" + this.isRestricted + ", minLevelRequired=" + getMinLevelRequired() + "}" + super.toString();
    }

    /**
     * The parent view is not used; a fresh holder is returned each time.
     */
    protected DiscoverAppViewHolder createNewHolder(ViewParent parent) {
        return new DiscoverAppViewHolder();
    }

    public void handlePreBind(EpoxyViewHolder info, DiscoverAppViewHolder object, int position) {
        // Runs before binding and, naming the adapter position, reports the model if its hash no
        // longer matches the one recorded by addTo, meaning it was changed after being added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The onBind hook runs first and the check follows it, so a hook that changes this model's
     * properties trips the check.
     */
    public void handlePostBind(DiscoverAppViewHolder object, int position) {
        if (this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Both visibility methods call the registered hook before the parent's own handling.
     */
    public void onVisibilityStateChanged(int visibilityState, DiscoverAppViewHolder object) {
        if (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DiscoverAppViewHolder object) {
        if (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    /**
     * layout, show, hide, spanSizeOverride and the id overloads only delegate and narrow the
     * return type, so a chain keeps DiscoverTileModel_ methods available.
     */
    public DiscoverTileModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    public DiscoverTileModel_ show() {
        super.show();
        return this;
    }

    public DiscoverTileModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public DiscoverTileModel_ hide() {
        super.hide();
        return this;
    }

    public DiscoverTileModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public DiscoverTileModel_ id(long id) {
        super.id(id);
        return this;
    }

    public DiscoverTileModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public DiscoverTileModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public DiscoverTileModel_ id(@Nullable CharSequence id) {
        super.id(id);
        return this;
    }

    public DiscoverTileModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    public DiscoverTileModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    /**
     * Hook setters call onMutation too, since whether a hook is set is part of equals and
     * hashCode.
     */
    public DiscoverTileModel_ onBind(OnModelBoundListener<DiscoverTileModel_, DiscoverAppViewHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    public DiscoverTileModel_ onUnbind(OnModelUnboundListener<DiscoverTileModel_, DiscoverAppViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    public DiscoverTileModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DiscoverTileModel_, DiscoverAppViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    public DiscoverTileModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DiscoverTileModel_, DiscoverAppViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Puts every property and hook back to its default (null, false or 0), then lets the base
     * model reset its own state last.
     */
    public DiscoverTileModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.isSquareLayout = false;
        super.setTitle(null);
        super.setBannerText(null);
        super.setImageUrl(null);
        super.setShowSilverBadge(false);
        super.setActionText(null);
        super.setSilverValue(0);
        super.setWidth(0);
        super.setHeight(0);
        super.setBadge(null);
        this.isRestricted = false;
        super.setMinLevelRequired(null);
        super.setListener(null);
        super.reset();
        return this;
    }

    public DiscoverTileModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    /**
     * Unlike bind, the parent unbinds before the onUnbind hook runs, so the hook sees the holder
     * after the parent's cleanup.
     */
    public void unbind(DiscoverAppViewHolder holder) {
        super.unbind(holder);
        if (this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }
}
