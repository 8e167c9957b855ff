/*
 * Epoxy model over CareerRowModel2 that shows one CareerRow, configured through
 * CareerModelBuilder. Its shape matches the other career model but it targets the second row type
 * and its CareerRowHolder. Chained setters call onMutation() and then a parent setter; id and
 * title only set the id. equals and hashCode cover the debug flag, row index, career row and the
 * presence of every listener. Epoxy checks that hashCode against the value recorded in addTo, both
 * before and after bind.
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

public class StartedCareerModel extends CareerRowModel2 implements GeneratedModel<CareerRowModel2.CareerRowHolder>, CareerModelBuilder {
    /**
     * Listener slots counted in equals and hashCode only by presence.
     */
    private OnModelBoundListener<StartedCareerModel, CareerRowHolder> onBindListener;
    private OnModelUnboundListener<StartedCareerModel, CareerRowHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<StartedCareerModel, CareerRowHolder> onVisibilityChangedListener;
    private OnModelVisibilityStateChangedListener<StartedCareerModel, CareerRowHolder> onVisibilityStateChangedListener;

    /**
     * Stores the row through setCareerRow. Equality uses CareerRow.equals, so a rebuilt but equal
     * row does not change the model.
     */
    @Override
    public StartedCareerModel careerRow(CareerRow careerRow) {
        onMutation();
        super.setCareerRow(careerRow);
        return this;
    }

    /**
     * Returns a fresh CareerRowHolder for every new view.
     */
    @Override
    protected CareerRowHolder createNewHolder(ViewParent viewParent) {
        return new CareerRowHolder();
    }

    /**
     * The bind listener runs first, so a listener that mutates this model fails the check that
     * follows.
     */
    @Override
    public void handlePostBind(CareerRowHolder holder, int position) {
        OnModelBoundListener<StartedCareerModel, CareerRowHolder> bindListener = this.onBindListener;
        if (bindListener != null) {
            bindListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails before bind if anything changed after addTo recorded the state.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder previouslyBoundModel, CareerRowHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public StartedCareerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Sets the model's id from the text via the parent's id(CharSequence) instead of storing a
     * field, without calling onMutation here.
     */
    @Override
    public StartedCareerModel title(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    /**
     * Stored through setListener; only its presence counts for equality.
     */
    @Override
    public StartedCareerModel listener(CareerRowListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    /**
     * The builder's position is stored as the parent's row index. toString still labels it
     * position.
     */
    @Override
    public StartedCareerModel position(int position) {
        onMutation();
        super.setRowIndex(position);
        return this;
    }

    /**
     * Parent first, then listener presence, then the debug flag, row index, row (null-safe) and
     * listener presence.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StartedCareerModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        StartedCareerModel that = (StartedCareerModel) o;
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
        if (getRowIndex() != that.getRowIndex()) {
            return false;
        }
        if (getCareerRow() != null) {
            if (!getCareerRow().equals(that.getCareerRow())) {
                return false;
            }
        } else if (that.getCareerRow() != null) {
            return false;
        }
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        return true;
    }

    /**
     * The parent adds the model; addWithDebugValidation then records the hashCode that the
     * bind-time checks compare against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    /**
     * Writes the debug flag, which takes part in equals and hashCode.
     */
    @Override
    public StartedCareerModel shouldShowDebugInfo(boolean shouldShowDebugInfo) {
        onMutation();
        super.setDebugEnabled(shouldShowDebugInfo);
        return this;
    }

    /**
     * The unbind listener is told only after the parent's unbind.
     */
    @Override
    public void unbind(CareerRowHolder holder) {
        super.unbind(holder);
        OnModelUnboundListener<StartedCareerModel, CareerRowHolder> unbindListener = this.onUnbindListener;
        if (unbindListener != null) {
            unbindListener.onModelUnbound(this, holder);
        }
    }

    /**
     * Terms are folded as h = h * 31 + term. The row index is added as a raw int, so a negative
     * index lowers the hash; int overflow simply wraps around.
     */
    @Override
    public int hashCode() {
        return (((((((((((((((super.hashCode() * 31) + (this.onBindListener != null ? 1 : 0)) * 31) + (this.onUnbindListener != null ? 1 : 0)) * 31) + (this.onVisibilityChangedListener != null ? 1 : 0)) * 31) + (this.onVisibilityStateChangedListener != null ? 1 : 0)) * 31) + (isDebugEnabled() ? 1 : 0)) * 31) + getRowIndex()) * 31) + (getCareerRow() != null ? getCareerRow().hashCode() : 0)) * 31) + (getListener() == null ? 0 : 1);
    }

    /**
     * Prints the row index as position, followed by the parent's toString.
     */
    @Override
    public String toString() {
        return "StartedCareerModel_{shouldShowDebugInfo=" + isDebugEnabled() + ", position=" + getRowIndex() + ", careerRow=" + getCareerRow() + ", listener=" + getListener() + "}" + super.toString();
    }
}
