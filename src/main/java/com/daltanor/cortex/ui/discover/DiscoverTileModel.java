/*
 * Epoxy model for one discover tile, built on DiscoverAppModel. Each chained setter calls
 * onMutation(), writes one parent property and returns this, so calls can be chained. equals and
 * hashCode cover every displayed property, but the listeners and the click action count only by
 * whether they are set. Epoxy uses these for diffing, and also compares the hashCode recorded in
 * addTo with the value before and after bind. The bind order is handlePreBind, then the parent's
 * bind, then handlePostBind, which runs the bind listener; unbind runs the parent's unbind before
 * the unbind listener.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.daltanor.cortex.models.ui.DiscoverBadge;

import kotlin.Unit;

public class DiscoverTileModel extends DiscoverAppModel implements GeneratedModel<DiscoverAppModel.DiscoverAppHolder> {
    /**
     * Per-model listener slots. equals and hashCode look only at whether each one is null, so two
     * different listener instances still leave models equal.
     */
    private OnModelBoundListener<DiscoverTileModel, DiscoverAppHolder> onBindListener;
    private OnModelUnboundListener<DiscoverTileModel, DiscoverAppHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<DiscoverTileModel, DiscoverAppHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<DiscoverTileModel, DiscoverAppHolder> onVisibilityStateChangedListener;

    /**
     * Overridden only to narrow the return type, so a chain that starts with id keeps the
     * DiscoverTileModel setters. The id itself is stored by the parent.
     */
    @Override
    public DiscoverTileModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DiscoverTileModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Stores the text as a String in appName. The ternary keeps a null text as null instead of
     * calling toString on it.
     */
    public DiscoverTileModel title(@Nullable CharSequence text) {
        // onMutation() runs before the write so Epoxy can reject a change to a model that is
        // already added to a controller. Every setter below follows the same order.
        onMutation();
        super.setAppName(text == null ? null : text.toString());
        return this;
    }

    public DiscoverTileModel height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    public DiscoverTileModel imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    /**
     * Writes the parent's locked field directly rather than through a setter. It appears in
     * equals, hashCode and, as isRestricted, in toString.
     */
    public DiscoverTileModel restricted(boolean restricted) {
        onMutation();
        this.locked = restricted;
        return this;
    }

    /**
     * Writes the parent's square field directly. toString prints it as isSquareLayout.
     */
    public DiscoverTileModel squareLayout(boolean squareLayout) {
        onMutation();
        this.square = squareLayout;
        return this;
    }

    /**
     * The click action affects equals and hashCode only by being set or not, so swapping one
     * lambda for another does not make the model look changed.
     */
    public DiscoverTileModel clickListener(kotlin.jvm.functions.Function0<Unit> clickAction) {
        onMutation();
        super.setClickAction(clickAction);
        return this;
    }

    /**
     * Boxed level. null is accepted, and equals compares it by value through Integer.equals, so
     * two separately boxed 5s match.
     */
    public DiscoverTileModel minLevelRequired(Integer level) {
        onMutation();
        super.setLevel(level);
        return this;
    }

    /**
     * This listener runs in handlePostBind, after the parent's bind. Setting it counts as a
     * mutation and changes hashCode, because presence is hashed.
     */
    public DiscoverTileModel onBind(OnModelBoundListener<DiscoverTileModel, DiscoverAppHolder> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    public DiscoverTileModel progress(float progress) {
        onMutation();
        super.setProgress(progress);
        return this;
    }

    /**
     * Maps to claimableShown. toString labels it showSilverBadge.
     */
    public DiscoverTileModel showSilverBadge(boolean show) {
        onMutation();
        super.setClaimableShown(show);
        return this;
    }

    /**
     * Maps to maxShown. toString labels it showXpBadge.
     */
    public DiscoverTileModel showXpBadge(boolean show) {
        onMutation();
        super.setMaxShown(show);
        return this;
    }

    /**
     * Maps to claimableValue, which toString prints as silverValue.
     */
    public DiscoverTileModel silverValue(int width) {
        onMutation();
        super.setClaimableValue(width);
        return this;
    }

    public DiscoverTileModel actionText(String actionText) {
        onMutation();
        super.setStatusText(actionText);
        return this;
    }

    public DiscoverTileModel width(int progress) {
        onMutation();
        super.setWidth(progress);
        return this;
    }

    /**
     * Maps to claimableMax, which toString prints as xpValue.
     */
    public DiscoverTileModel xpPerMinute(int total) {
        onMutation();
        super.setClaimableMax(total);
        return this;
    }

    /**
     * Parent equality is checked first, then listener presence, then each property. Strings, badge
     * and level are compared null-safely: two nulls match, but null never matches a value.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DiscoverTileModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DiscoverTileModel that = (DiscoverTileModel) o;
        if ((this.onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((this.onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((this.onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((this.onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if (this.square != that.square) {
            return false;
        }
        if (getAppName() != null) {
            if (!getAppName().equals(that.getAppName())) {
                return false;
            }
        } else if (that.getAppName() != null) {
            return false;
        }
        if (getSubtitle() != null) {
            if (!getSubtitle().equals(that.getSubtitle())) {
                return false;
            }
        } else if (that.getSubtitle() != null) {
            return false;
        }
        if (getImageUrl() != null) {
            if (!getImageUrl().equals(that.getImageUrl())) {
                return false;
            }
        } else if (that.getImageUrl() != null) {
            return false;
        }
        if (getClaimableShown() != that.getClaimableShown()) {
            return false;
        }
        if (getMaxShown() != that.getMaxShown()) {
            return false;
        }
        if (getStatusText() != null) {
            if (!getStatusText().equals(that.getStatusText())) {
                return false;
            }
        } else if (that.getStatusText() != null) {
            return false;
        }
        if (getClaimableValue() != that.getClaimableValue()) {
            return false;
        }
        if (getClaimableMax() != that.getClaimableMax()) {
            return false;
        }
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which == does
        // not. So a progress of -0.0f against 0.0f makes the models unequal.
        if (Float.compare(that.getProgress(), getProgress()) != 0) {
            return false;
        }
        if (getBadge() != null) {
            if (!getBadge().equals(that.getBadge())) {
                return false;
            }
        } else if (that.getBadge() != null) {
            return false;
        }
        if (this.locked != that.locked) {
            return false;
        }
        if (getLevel() != null) {
            if (!getLevel().equals(that.getLevel())) {
                return false;
            }
        } else if (that.getLevel() != null) {
            return false;
        }
        if ((getClickAction() == null) != (that.getClickAction() == null)) {
            return false;
        }
        return true;
    }

    /**
     * After the parent adds the model, addWithDebugValidation records its hashCode at add time.
     * The pre-bind and post-bind validations compare against that value.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public int hashCode() {
        // Folds each field in the same order as equals, as h = h * 31 + term. Booleans and
        // listener presence add 1 or 0. Progress adds 0 for both 0.0f and -0.0f, because -0.0f !=
        // 0.0f is false; otherwise it adds its raw bits, so 1.0f adds 0x3F800000.
        return (((((((((((((((((((((((((((((((((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (this.square ? 1 : 0)) * 31) + (getAppName() != null ? getAppName().hashCode() : 0)) * 31) + (getSubtitle() != null ? getSubtitle().hashCode() : 0)) * 31) + (getImageUrl() != null ? getImageUrl().hashCode() : 0)) * 31) + (getClaimableShown() ? 1 : 0)) * 31) + (getMaxShown() ? 1 : 0)) * 31) + (getStatusText() != null ? getStatusText().hashCode() : 0)) * 31) + getClaimableValue()) * 31) + getClaimableMax()) * 31) + getWidth()) * 31) + getHeight()) * 31) + (getProgress() != 0.0f ? Float.floatToIntBits(getProgress()) : 0)) * 31) + (getBadge() != null ? getBadge().hashCode() : 0)) * 31) + (this.locked ? 1 : 0)) * 31) + (getLevel() != null ? getLevel().hashCode() : 0)) * 31) + (getClickAction() == null ? 0 : 1);
    }

    /**
     * The parent's unbind runs before the listener, so the listener sees the holder after the
     * parent has released it.
     */
    @Override
    public void unbind(DiscoverAppHolder holder) {
        super.unbind(holder);
        OnModelUnboundListener<DiscoverTileModel, DiscoverAppHolder> unbindListener = this.onUnbindListener;
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    /**
     * Writes the same subtitle field as caption, so whichever of the two is called last wins.
     * toString prints the field as bannerText.
     */
    public DiscoverTileModel bannerText(String text) {
        onMutation();
        super.setSubtitle(text);
        return this;
    }

    public DiscoverTileModel badge(DiscoverBadge discoverBadge) {
        onMutation();
        super.setBadge(discoverBadge);
        return this;
    }

    /**
     * Labels follow the setter names, not the stored fields: claimableMax prints as xpValue and
     * locked as isRestricted. The parent's toString is appended after the closing brace.
     */
    @Override
    public String toString() {
        return "DiscoverTileModel_{isSquareLayout=" + this.square + ", title=" + getAppName() + ", bannerText=" + getSubtitle() + ", imageUrl=" + getImageUrl() + ", showSilverBadge=" + getClaimableShown() + ", showXpBadge=" + getMaxShown() + ", actionText=" + getStatusText() + ", silverValue=" + getClaimableValue() + ", xpValue=" + getClaimableMax() + ", width=" + getWidth() + ", height=" + getHeight() + ", progress=" + getProgress() + ", badge=" + getBadge() + ", isRestricted=" + this.locked + ", minLevelRequired=" + getLevel() + "}" + super.toString();
    }

    /**
     * Also writes the subtitle, so it overwrites any earlier bannerText value.
     */
    public DiscoverTileModel caption(String text) {
        onMutation();
        super.setSubtitle(text);
        return this;
    }

    /**
     * Returns a fresh DiscoverAppHolder for every new view Epoxy creates.
     */
    @Override
    protected DiscoverAppHolder createNewHolder(ViewParent viewParent) {
        return new DiscoverAppHolder();
    }

    /**
     * The listener runs before the check, so a listener that changes the model trips the "changed
     * during the bind call" validation.
     */
    @Override
    public void handlePostBind(DiscoverAppHolder holder, int position) {
        OnModelBoundListener<DiscoverTileModel, DiscoverAppHolder> bindListener = this.onBindListener;
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before bind and fails if the state no longer matches the hashCode recorded when the
     * model was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder previouslyBoundModel, DiscoverAppHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
}
