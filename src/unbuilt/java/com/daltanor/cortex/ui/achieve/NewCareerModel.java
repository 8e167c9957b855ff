/*
 * Epoxy model over CareerRowModel that shows one CareerRow, configured through the chained setters
 * of NewCareerModelBuilder. Each setter other than id and title calls onMutation() and writes one
 * field of the parent. equals and hashCode cover the debug flag, position, career row and listener
 * presence, plus the presence of the four Epoxy listeners. Epoxy compares the hashCode recorded at
 * add time with the value before and after bind. handlePostBind runs the bind listener before its
 * check, and unbind calls the parent before the unbind listener.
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

public class NewCareerModel extends CareerRowModel implements GeneratedModel<CareerRowModel.CareerRowViewHolder>, NewCareerModelBuilder {
    /**
     * Listener slots compared only by whether each is set.
     */
    private OnModelBoundListener<NewCareerModel, CareerRowViewHolder> onBindListener;
    private OnModelUnboundListener<NewCareerModel, CareerRowViewHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<NewCareerModel, CareerRowViewHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<NewCareerModel, CareerRowViewHolder> onVisibilityStateChangedListener;

    /**
     * Stores the row through setCareer. equals then compares rows with CareerRow.equals, so a
     * different but equal row instance does not count as a change.
     */
    @Override
    public NewCareerModel careerRow(CareerRow careerRow) {
        onMutation();
        super.setCareer(careerRow);
        return this;
    }

    /**
     * A new CareerRowViewHolder is made for every view Epoxy inflates.
     */
    @Override
    protected CareerRowViewHolder createNewHolder(ViewParent viewParent) {
        return new CareerRowViewHolder();
    }

    /**
     * The listener runs before validation, so any change it makes to the model is reported as
     * "changed during the bind call".
     */
    @Override
    public void handlePostBind(CareerRowViewHolder holder, int position) {
        OnModelBoundListener<NewCareerModel, CareerRowViewHolder> bindListener = this.onBindListener;
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails before bind if the state no longer matches what was recorded in addTo.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder previouslyBoundModel, CareerRowViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public NewCareerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The text becomes the model's id through the parent's id(CharSequence); no property is set
     * and onMutation is not called here.
     */
    @Override
    public NewCareerModel title(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    /**
     * The listener affects equals and hashCode only by being set, so passing a new instance on
     * each build keeps the model equal.
     */
    @Override
    public NewCareerModel listener(CareerRowListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    /**
     * Stored through setPosition and compared as a plain int.
     */
    @Override
    public NewCareerModel position(int position) {
        onMutation();
        super.setPosition(position);
        return this;
    }

    /**
     * Parent equality comes first, then listener presence, then the debug flag, position, career
     * row (null-safe) and listener presence.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof NewCareerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NewCareerModel that = (NewCareerModel) o;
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
        if (isDebugEnabled() != that.isDebugEnabled()) {
            return false;
        }
        if (getPosition() != that.getPosition()) {
            return false;
        }
        if (getCareer() != null) {
            if (!getCareer().equals(that.getCareer())) {
                return false;
            }
        } else if (that.getCareer() != null) {
            return false;
        }
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        return true;
    }

    /**
     * addWithDebugValidation records the hashCode that handlePreBind and handlePostBind check
     * against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Writes the debug flag through setDebugEnabled. toString prints it as shouldShowDebugInfo.
     */
    @Override
    public NewCareerModel shouldShowDebugInfo(boolean shouldShowDebugInfo) {
        onMutation();
        super.setDebugEnabled(shouldShowDebugInfo);
        return this;
    }

    /**
     * The parent's unbind runs before the unbind listener.
     */
    @Override
    public void unbind(CareerRowViewHolder holder) {
        super.unbind(holder);
        OnModelUnboundListener<NewCareerModel, CareerRowViewHolder> unbindListener = this.onUnbindListener;
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    /**
     * Each term is added as h = h * 31 + term. For example, with super.hashCode() = 0, no
     * listeners, debug off, position 2, a null row and no listener, the result is ((2 * 31) + 0) *
     * 31 + 0, which is 1922.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (isDebugEnabled() ? 1 : 0)) * 31) + getPosition()) * 31) + (getCareer() != null ? getCareer().hashCode() : 0)) * 31) + (getListener() == null ? 0 : 1);
    }

    /**
     * Prints the position, row and listener under the builder's names, then appends the parent's
     * toString.
     */
    @Override
    public String toString() {
        return "NewCareerModel_{shouldShowDebugInfo=" + isDebugEnabled() + ", position=" + getPosition() + ", careerRow=" + getCareer() + ", listener=" + getListener() + "}" + super.toString();
    }
}
