/*
 * Watches touch events on a RecyclerView for a two-finger pinch centred on one fixed item position
 * and reports the pinch direction to a callback. Events reach a ScaleGestureDetector from both
 * onInterceptTouchEvent and onTouchEvent. The detector's begin callback decides whether to claim
 * the gesture, its per-step callback records the latest scale factor, and its end callback
 * compares that factor with the final one and calls pinchOut. The recyclerView field is set only
 * during interception, so the begin and end callbacks rely on an intercept pass having run first.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import timber.log.Timber;

public final class ItemTouchPinchListener implements RecyclerView.OnItemTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    @NotNull
    private final Context context;
    /**
     * Set when a child asks the list not to intercept; it is cleared at the next down, up or
     * cancel event, so the block lasts for one gesture.
     */
    private boolean disallowInterceptTouchEvent;
    private boolean enabled;
    /**
     * Value returned from interception; it is true only from a pinch start on the tracked item
     * until that pinch ends.
     */
    private boolean intercept;
    private final int itemPosition;
    private float endScale;
    @NotNull
    private final Function1<Boolean, Unit> pinchOut;
    @Nullable
    private RecyclerView recyclerView;
    @NotNull
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * Holds the factor from the most recent onScale step, overwritten on every step, not the
     * factor at the start of the pinch.
     */
    private float startScale;

    public ItemTouchPinchListener(int itemPosition,
                                  @NotNull Context context,
                                  @NotNull Function1<? super Boolean, Unit> pinchOut) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pinchOut, "pinchOut");
        this.itemPosition = itemPosition;
        this.context = context;
        this.pinchOut = (Function1<Boolean, Unit>) pinchOut;
        this.enabled = true;
        scaleGestureDetector = new ScaleGestureDetector(this.context, this);
        // Quick scale, a double-tap followed by a drag, is turned off so that only two-finger
        // pinches produce scale callbacks.
        scaleGestureDetector.setQuickScaleEnabled(false);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull RecyclerView rv,  @NotNull MotionEvent e) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        Intrinsics.checkNotNullParameter(e, "event");
        // While disabled, this listener never intercepts and never feeds the detector from here.
        if (!this.enabled) {
            return false;
        } else if (this.disallowInterceptTouchEvent) {
            // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. While blocked, up or
            // cancel lifts the block without feeding the detector, and any other non-down event is
            // ignored. A down lifts the block and falls through, so the new gesture is tracked.
            int action = e.getActionMasked();
            if (action != 0) {
                if (action != 1 && action != 3) {
                    return false;
                }

                this.disallowInterceptTouchEvent = false;
                return false;
            }

            this.disallowInterceptTouchEvent = false;
        }

        // The list is kept here for the detector callbacks, which receive only the detector.
        this.recyclerView = rv;
        this.scaleGestureDetector.onTouchEvent(e);
        return this.intercept;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent( boolean disallowIntercept) {
        this.disallowInterceptTouchEvent = disallowIntercept;
    }

    @Override
    public boolean onScale(@NotNull ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        this.startScale = detector.getScaleFactor();
        // Returning true marks the step as consumed, so the factor of each step is measured
        // against the previous step rather than against the pinch start.
        return true;
    }

    @Override
    public boolean onScaleBegin(@NotNull ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        boolean handled = false;
        RecyclerView rv = this.recyclerView;
        if (rv != null) {
            // The focus point, midway between the fingers, selects the child; when no child lies
            // under it, position stays -1.
            View child = rv.findChildViewUnder(detector.getFocusX(), detector.getFocusY());
            int position;
            if (child != null) {
                position = rv.getChildLayoutPosition(child);
            } else {
                position = -1;
            }

            // Only intercept when the pinch is centred on the tracked item
            this.intercept = this.itemPosition != -1 && position == this.itemPosition;
            // Example: with itemPosition 3 and the focus over the child at layout position 3,
            // intercept becomes true, so the rest of the gesture goes to onTouchEvent, and the
            // list's parent is told not to intercept it.
            if (this.intercept) {
                ViewParent p = rv.getParent();
                if (p != null) {
                    p.requestDisallowInterceptTouchEvent(true);
                }

                handled = true;
            }
        }

        // Returning false makes the detector skip onScale and onScaleEnd until a later begin call
        // returns true.
        return handled;
    }

    @Override
    public void onScaleEnd(@NotNull ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        RecyclerView listView = this.recyclerView;
        Intrinsics.checkNotNull(listView);
        // Each child attached at this moment is flagged as having transient state, so RecyclerView
        // keeps those views instead of recycling them.
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView rv = this.recyclerView;
            Intrinsics.checkNotNull(rv);
            rv.getChildAt(i).setHasTransientState(true);
        }

        RecyclerView rv = this.recyclerView;
        Intrinsics.checkNotNull(rv);
        RecyclerView.Adapter pinchAdapter = rv.getAdapter();
        // The callback fires only when an adapter exists and the tracked position is below its
        // item count.
        if (pinchAdapter != null && this.itemPosition < pinchAdapter.getItemCount()) {
            float scaleFactor = detector.getScaleFactor();
            this.endScale = scaleFactor;
            // Example: a last step of 1.02 and a final factor of 0.98 call pinchOut(true); a last
            // step of 0.98 and a final 1.02 call pinchOut(false); equal factors call nothing.
            if (this.startScale > scaleFactor) {
                Timber.d("Pinch open item");
                this.pinchOut.invoke(Boolean.TRUE);
            } else if (this.startScale < scaleFactor) {
                Timber.d("Pinch close item");
                this.pinchOut.invoke(Boolean.FALSE);
            }
        }

        // Interception stops here, so later touches pass through to the list again.
        this.intercept = false;
    }

    @Override
    public void onTouchEvent(@NotNull RecyclerView recyclerView, @NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(event, "event");
        // Once interception is claimed, the rest of the gesture arrives here and keeps the
        // detector fed up to onScaleEnd.
        this.scaleGestureDetector.onTouchEvent(event);
    }

    /**
     * The enabled flag is checked only in onInterceptTouchEvent, so a gesture that was already
     * claimed still reaches the detector through onTouchEvent.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
