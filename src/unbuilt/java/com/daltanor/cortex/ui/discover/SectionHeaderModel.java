/*
 * Describes a section header row in an Epoxy list: a title plus an optional countdown timer.
 * Callers set the title, visibility, padding, end time and end callback. Epoxy then calls bind
 * with a holder whose views are found by id. bind pushes each field onto those views, shows or
 * hides the timer group depending on whether an end time is set, and wires the timer's end event
 * back to this model. unbind detaches that event again. The view holder resolves its four views
 * through lazily read delegates.
 */
package com.daltanor.cortex.ui.discover;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.achieve.TimerTextListener;
import com.daltanor.cortex.ui.achieve.TimerTextView;
import com.daltanor.cortex.ui.base.BaseEpoxyHolder;
import com.daltanor.cortex.utils.ViewUtilsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public abstract class SectionHeaderModel extends EpoxyModelWithHolder<SectionHeaderModel.SectionHeaderViewHolder> {

    private String title;

    /**
     * Defaults to true so the title shows unless a caller turns it off; it affects only the title
     * view, not the timer.
     */
    private boolean visible = true;

    /**
     * When null, bind makes no padding call, so the title keeps whatever top padding its view
     * already has, including any left by an earlier bind of a reused holder.
     */
    private Integer paddingTopDp;

    /**
     * Applied through the first and third padding arguments in bind; null skips the call in the
     * same way as paddingTopDp.
     */
    private Integer paddingHorizontalDp;

    /**
     * A non-null value shows the timer group and becomes the timer's target time; null hides the
     * group and drops the timer listener.
     */
    private Long endTime;

    /**
     * A no-op default, so the listener set in bind can invoke it without a null check.
     */
    private Function0<kotlin.Unit> onTimerEnd = new Function0<kotlin.Unit>() {
        @Override
        public kotlin.Unit invoke() {
            return kotlin.Unit.INSTANCE;
        }
    };

    public final Long getEndTime() {
        return endTime;
    }

    public final Function0<kotlin.Unit> getOnTimerEnd() {
        return onTimerEnd;
    }

    public final Integer getPaddingHorizontalDp() {
        return paddingHorizontalDp;
    }

    public final Integer getPaddingTopDp() {
        return paddingTopDp;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean getVisible() {
        return visible;
    }

    public final void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public final void setOnTimerEnd(Function0<kotlin.Unit> onTimerEnd) {
        this.onTimerEnd = onTimerEnd;
    }

    public final void setPaddingHorizontalDp(Integer paddingHorizontalDp) {
        this.paddingHorizontalDp = paddingHorizontalDp;
    }

    public final void setPaddingTopDp(Integer paddingTopDp) {
        this.paddingTopDp = paddingTopDp;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void bind(SectionHeaderViewHolder holder) {
        holder.getTitle().setText(title);
        holder.getTitle().setVisibility(visible ? View.VISIBLE : View.GONE);
        if (paddingHorizontalDp != null) {
            // The same value goes into the first and third arguments, with null for the second and
            // fourth.
            float value = paddingHorizontalDp;
            ViewUtilsKt.setPaddingDp(holder.getTitle(), value, null, value, null);
        }
        if (paddingTopDp != null) {
            int paddingTopDpValue = paddingTopDp;
            ViewUtilsKt.setPaddingDp(holder.getTitle(), null, (float)paddingTopDpValue, null, null);
        }

        if (endTime != null) {
            long endTimeValue = endTime;
            ViewUtilsKt.visible(holder.getTimerGroup());
            // The listener reads the onTimerEnd field when the timer ends, not when bind runs, so
            // it calls whatever callback the model holds at that moment.
            holder.getTimerTextView().setTimerListener(new TimerTextListener() {
                @Override
                public final void onTimerEnd() {
                    SectionHeaderModel.this.onTimerEnd.invoke();
                }
            });
            holder.getTimerTextView().setTargetTime(endTimeValue);
        } else {
            // Clearing the listener stops a reused timer view from calling back into a model that
            // no longer has an end time.
            ViewUtilsKt.gone(holder.getTimerGroup());
            holder.getTimerTextView().clearListener();
        }
        // The anchor mirrors the timer's visibility
        holder.getTimerTextViewAnchor().setVisibility(holder.getTimerTextView().getVisibility());
    }

    /**
     * The base unbind runs first, then the timer listener is cleared so a detached header cannot
     * trigger onTimerEnd.
     */
    @Override
    public void unbind(SectionHeaderViewHolder holder) {
        super.unbind(holder);
        holder.getTimerTextView().clearListener();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.epoxy_feature_section_header;
    }

    /**
     * Each view is looked up through a delegate returned by BaseEpoxyHolder.bind for its view id
     * and is read on first use.
     */
    public static final class SectionHeaderViewHolder extends BaseEpoxyHolder {
        private final ReadOnlyProperty title$delegate = bind(R.id.tv_section_title);
        private final ReadOnlyProperty timerTextView$delegate = bind(R.id.tv_timer);
        private final ReadOnlyProperty timerTextViewAnchor$delegate = bind(R.id.tv_timer_anchor);
        private final ReadOnlyProperty timerGroup$delegate = bind(R.id.timer_group);

        /**
         * Each getter passes the KProperty at its own index in $$delegatedProperties, so those
         * indexes must stay in step with the array order.
         */
        public final TextView getTitle() {
            return (TextView) title$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final TimerTextView getTimerTextView() {
            return (TimerTextView) timerTextView$delegate.getValue(this, $$delegatedProperties[1]);
        }

        public final TextView getTimerTextViewAnchor() {
            return (TextView) timerTextViewAnchor$delegate.getValue(this, $$delegatedProperties[2]);
        }

        public final Group getTimerGroup() {
            return (Group) timerGroup$delegate.getValue(this, $$delegatedProperties[3]);
        }

        static final KProperty[] $$delegatedProperties;

        static {
            // The array is filled once for the class; its entries run in the getters' index order
            // 0 to 3, and each names a property and its getter signature.
            $$delegatedProperties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(SectionHeaderViewHolder.class, "title", "getTitle()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(SectionHeaderViewHolder.class, "timerTextView", "getTimerTextView()Lcom/daltanor/cortex/ui/achieve/TimerTextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(SectionHeaderViewHolder.class, "timerTextViewAnchor", "getTimerTextViewAnchor()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(SectionHeaderViewHolder.class, "timerGroup", "getTimerGroup()Landroidx/constraintlayout/widget/Group;", 0))
            };
        }
    }
}
