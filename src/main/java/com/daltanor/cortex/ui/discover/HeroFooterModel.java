/*
 * Epoxy model over DiscoverHeroFooterModel with one configurable value, a nullable Float, plus
 * bind and unbind listeners. The Float is stored through setProgress and exposed as
 * paddingHorizontalDp. The model also serves as a SectionHeaderModelBuilder, so its chained
 * setters override that interface and return this. equals and hashCode combine the parent's
 * values, listener presence and the Float; Epoxy's add-time and bind-time checks compare against
 * that hashCode. On bind, handlePreBind validates first, and handlePostBind runs the bind listener
 * and then validates again.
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

public class HeroFooterModel extends DiscoverHeroFooterModel implements GeneratedModel<DiscoverHeroFooterModel.HeroFooterHolder>, SectionHeaderModelBuilder {
    /**
     * Listener slots that count in equals and hashCode only by whether each is null.
     */
    private OnModelBoundListener<HeroFooterModel, HeroFooterHolder> onBindListener;
    private OnModelUnboundListener<HeroFooterModel, HeroFooterHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<HeroFooterModel, HeroFooterHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<HeroFooterModel, HeroFooterHolder> onVisibilityStateChangedListener;

    /**
     * The parent unbinds first, then the unbind listener is told.
     */
    @Override
    public void unbind(HeroFooterHolder holder) {
        super.unbind(holder);
        OnModelUnboundListener<HeroFooterModel, HeroFooterHolder> unbindListener = this.onUnbindListener;
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    /**
     * Returns a fresh HeroFooterHolder for every new view.
     */
    @Override
    protected HeroFooterHolder createNewHolder(ViewParent viewParent) {
        return new HeroFooterHolder();
    }

    /**
     * The bind listener runs before validation, so a listener that changes this model makes the
     * check fail.
     */
    @Override
    public void handlePostBind(HeroFooterHolder holder, int position) {
        OnModelBoundListener<HeroFooterModel, HeroFooterHolder> bindListener = this.onBindListener;
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails before bind if the model changed after it was added to the controller.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder previouslyBoundModel, HeroFooterHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Narrows the return type for chaining; the parent stores the id.
     */
    @Override
    public HeroFooterModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes the text to the parent's id(CharSequence), so it becomes the model's id rather than a
     * stored property. Unlike the other setters, this one does not call onMutation here.
     */
    @Override
    public HeroFooterModel title(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    /**
     * Setting the listener counts as a mutation, because its presence is part of hashCode.
     */
    @Override
    public HeroFooterModel onBind(OnModelBoundListener<HeroFooterModel, HeroFooterHolder> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    @Override
    public HeroFooterModel onUnbind(OnModelUnboundListener<HeroFooterModel, HeroFooterHolder> listener) {
        onMutation();
        this.onUnbindListener = listener;
        return this;
    }

    /**
     * Stores the padding value through setProgress. null is accepted and is compared null-safely
     * in equals.
     */
    @Override
    public HeroFooterModel paddingHorizontalDp(Float progress) {
        onMutation();
        super.setProgress(progress);
        return this;
    }

    /**
     * Parent equality is checked first, then the presence of the four listeners, then the Float
     * through Float.equals. So two nulls match, and NaN matches NaN.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeroFooterModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroFooterModel that = (HeroFooterModel) o;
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
        if (getProgress() != null) {
            if (!getProgress().equals(that.getProgress())) {
                return false;
            }
        } else if (that.getProgress() != null) {
            return false;
        }
        return true;
    }

    /**
     * Records the model's hashCode once the parent has added it, so later binds can detect
     * changes.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public int hashCode() {
        // Same fold as equals, h = h * 31 + term. With no listeners and a null padding, the result
        // is super.hashCode() * 31^5, which is super.hashCode() * 28629151.
        return (((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (getProgress() != null ? getProgress().hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints the Float under the setter's name, paddingHorizontalDp, followed by the parent's
        // toString.
        return "HeroFooterModel_{paddingHorizontalDp=" + getProgress() + "}" + super.toString();
    }
}
