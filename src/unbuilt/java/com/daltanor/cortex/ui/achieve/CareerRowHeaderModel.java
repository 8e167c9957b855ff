/*
 * Epoxy list model for a career row header that adds Epoxy's bind, unbind and visibility listener
 * slots and mutation checks on top of CareerRowHeaderBase. Epoxy creates the holder, calls
 * handlePreBind, then the base bind, then handlePostBind, and calls unbind on recycle. Both bind
 * hooks verify that the model was not changed after it was added to a controller. The model holds
 * no attributes of its own, so equality and hashing add only whether each listener is set.
 */
package com.daltanor.cortex.ui.achieve;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

public class CareerRowHeaderModel extends CareerRowHeaderBase implements GeneratedModel<CareerRowHeaderBase.CareerRowHeaderHolder>, CareerRowHeaderBuilder {
    /**
     * Optional Epoxy callbacks; only whether each is null takes part in equals and hashCode, so
     * two different listeners count as the same.
     */
    private OnModelBoundListener<CareerRowHeaderModel, CareerRowHeaderBase.CareerRowHeaderHolder> boundListener;
    private OnModelUnboundListener<CareerRowHeaderModel, CareerRowHeaderBase.CareerRowHeaderHolder> unboundListener;
    private OnModelVisibilityStateChangedListener<CareerRowHeaderModel, CareerRowHeaderBase.CareerRowHeaderHolder> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<CareerRowHeaderModel, CareerRowHeaderBase.CareerRowHeaderHolder> visibilityChangedListener;

    @Override
    protected CareerRowHeaderHolder createNewHolder(ViewParent viewParent) {
        return new CareerRowHeaderHolder();
    }

    @Override
    public void handlePostBind(CareerRowHeaderHolder holder, int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, holder, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder previousModel, CareerRowHeaderHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CareerRowHeaderModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CareerRowHeaderModel setText(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public CareerRowHeaderModel setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(CareerRowHeaderHolder holder) {
        super.unbind(holder);
        if (this.unboundListener != null) {
            this.unboundListener.onModelUnbound(this, holder);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CareerRowHeaderModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CareerRowHeaderModel that = (CareerRowHeaderModel) o;
        // Listeners are compared by presence only.
        if ((this.boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((this.unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((this.visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((this.visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        return true;
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // There are no own attributes, so the braces stay empty and the base description follows
        // them.
        return "CareerRowHeaderModel_{}" + super.toString();
    }
}
