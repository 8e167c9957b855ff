/*
 * Epoxy list model for the daily banner header, layered on DailyBannerHeaderModel and implementing
 * DailyBannerHeaderModelBuilder. Each attribute setter calls onMutation and then writes a base
 * field through a differently named base setter. Both bind hooks check that the model was not
 * changed after being added to a controller. Equality and hashing compare three visibility flags,
 * the progress text and the target time by value, while the timer-finished callback and the four
 * Epoxy listeners count only by whether they are set.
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

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public class DailyBannerHeaderModel2 extends DailyBannerHeaderModel implements GeneratedModel<DailyBannerHeaderModel.DailyBannerViewHolder>, DailyBannerHeaderModelBuilder {
    /**
     * Optional Epoxy callbacks, compared only by presence.
     */
    private OnModelBoundListener<DailyBannerHeaderModel2, DailyBannerHeaderModel.DailyBannerViewHolder> boundListener;
    private OnModelUnboundListener<DailyBannerHeaderModel2, DailyBannerHeaderModel.DailyBannerViewHolder> unboundListener;
    private OnModelVisibilityStateChangedListener<DailyBannerHeaderModel2, DailyBannerHeaderModel.DailyBannerViewHolder> visibilityStateChangedListener;
    private OnModelVisibilityChangedListener<DailyBannerHeaderModel2, DailyBannerHeaderModel.DailyBannerViewHolder> visibilityChangedListener;

    @Override
    protected DailyBannerViewHolder createNewHolder(ViewParent viewParent) {
        return new DailyBannerViewHolder();
    }

    @Override
    public DailyBannerHeaderModel2 id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DailyBannerHeaderModel2 setText4(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public DailyBannerHeaderModel2 setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public DailyBannerHeaderModel2 setListener(Function0<Unit> onTimerFinished) {
        onMutation();
        super.setOnTimerFinished(onTimerFinished);
        return this;
    }

    @Override
    public DailyBannerHeaderModel2 setDailyProgressText(String dailyProgressText) {
        onMutation();
        super.setDailyProgressText2(dailyProgressText);
        return this;
    }

    @Override
    public void unbind(DailyBannerViewHolder holder) {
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
        if (!(o instanceof DailyBannerHeaderModel2)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DailyBannerHeaderModel2 that = (DailyBannerHeaderModel2) o;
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
        if (getIconVisible() != that.getIconVisible()) {
            return false;
        }
        if (getTimerVisible() != that.getTimerVisible()) {
            return false;
        }
        if (getDailyProgressVisible() != that.getDailyProgressVisible()) {
            return false;
        }
        if (getDailyProgressText() == null ? that.getDailyProgressText() != null : !getDailyProgressText().equals(that.getDailyProgressText())) {
            return false;
        }
        if (getTargetTime() == null ? that.getTargetTime() != null : !getTargetTime().equals(that.getTargetTime())) {
            return false;
        }
        return (getOnTimerFinished() == null) == (that.getOnTimerFinished() == null);
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public DailyBannerHeaderModel2 setTimerIconVisible(boolean dailyProgressVisible) {
        onMutation();
        super.setDailyProgressVisible(dailyProgressVisible);
        return this;
    }

    @Override
    public DailyBannerHeaderModel2 setEndTime(Long targetTime) {
        onMutation();
        super.setTargetTime(targetTime);
        return this;
    }

    @Override
    public void handlePostBind(DailyBannerViewHolder holder, int position) {
        if (this.boundListener != null) {
            this.boundListener.onModelBound(this, holder, position);
        }
        super.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder previousModel, DailyBannerViewHolder holder, int position) {
        super.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DailyBannerHeaderModel2 setIconShown(boolean iconVisible) {
        onMutation();
        super.setIconVisible(iconVisible);
        return this;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getIconVisible() ? 1 : 0);
        result = 31 * result + (getTimerVisible() ? 1 : 0);
        result = 31 * result + (getDailyProgressVisible() ? 1 : 0);
        result = 31 * result + (getDailyProgressText() != null ? getDailyProgressText().hashCode() : 0);
        result = 31 * result + (getTargetTime() != null ? getTargetTime().hashCode() : 0);
        result = 31 * result + (getOnTimerFinished() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Labels follow the builder names: timerTextVisible prints getTimerVisible and endTime
        // prints getTargetTime, and the callback is left out.
        return "DailyBannerHeaderModel_{timerIconVisible=" + getIconVisible() + ", timerTextVisible=" + getTimerVisible() + ", dailyProgressVisible=" + getDailyProgressVisible() + ", dailyProgressText=" + getDailyProgressText() + ", endTime=" + getTargetTime() + "}" + super.toString();
    }
}
