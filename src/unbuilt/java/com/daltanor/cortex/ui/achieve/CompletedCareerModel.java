/*
 * Epoxy list model for a completed career row, layered on CareerCompletedModel. Its builder
 * setters call onMutation and then store the value through the base class's setters, and both bind
 * hooks check that the model was not changed after being added to a controller. Equality and
 * hashing compare the debug flag, the position and the CareerRow by value. The row listener and
 * the four Epoxy listeners count only by whether they are set.
 */
package com.daltanor.cortex.ui.achieve;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.daltanor.cortex.models.ui.CareerRow;

public class CompletedCareerModel extends CareerCompletedModel implements GeneratedModel<CareerCompletedModel.Holder>, CompletedCareerModelBuilder {
    /**
     * Optional Epoxy callbacks, compared only by presence in equals and hashCode.
     */
    private OnModelBoundListener<CompletedCareerModel, CareerCompletedModel.Holder> boundListener;
    private OnModelUnboundListener<CompletedCareerModel, CareerCompletedModel.Holder> unboundListener;
    private OnModelVisibilityStateChangedListener<CompletedCareerModel, CareerCompletedModel.Holder> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<CompletedCareerModel, CareerCompletedModel.Holder> visibilityChangedListener;

    @Override
    protected Holder createNewHolder(ViewParent viewParent) {
        return new Holder();
    }

    @Override
    public void handlePostBind(Holder holder, int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, holder, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder previousModel, Holder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public CompletedCareerModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CompletedCareerModel setText2(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public CompletedCareerModel setCareerRow(CareerRow careerRow) {
        onMutation();
        super.setCareerRow2(careerRow);
        return this;
    }

    @Override
    public CompletedCareerModel setListener(CareerRowListener listener) {
        onMutation();
        super.setListener2(listener);
        return this;
    }

    @Override
    public CompletedCareerModel setPosition(int position) {
        onMutation();
        super.setPosition2(position);
        return this;
    }

    @Override
    public void unbind(Holder holder) {
        // The base unbind runs first, then the optional listener.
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
        if (!(o instanceof CompletedCareerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        CompletedCareerModel that = (CompletedCareerModel) o;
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
        if (getShowSubtitle() != that.getShowSubtitle()) {
            return false;
        }
        if (getPosition() != that.getPosition()) {
            return false;
        }
        if (getCareerRow() == null ? that.getCareerRow() != null : !getCareerRow().equals(that.getCareerRow())) {
            return false;
        }
        return (getListener() == null) == (that.getListener() == null);
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public CompletedCareerModel setShouldShowDebugInfo(boolean shouldShowDebugInfo) {
        onMutation();
        super.setShowSubtitle(shouldShowDebugInfo);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getShowSubtitle() ? 1 : 0);
        result = 31 * result + getPosition();
        result = 31 * result + (getCareerRow() != null ? getCareerRow().hashCode() : 0);
        result = 31 * result + (getListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels use the builder names, so shouldShowDebugInfo prints getShowSubtitle.
        return "CompletedCareerModel_{shouldShowDebugInfo=" + getShowSubtitle() + ", position=" + getPosition() + ", careerRow=" + getCareerRow() + ", listener=" + getListener() + "}" + super.toString();
    }
}
