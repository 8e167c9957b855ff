/*
 * A frame layout that switches between its own "default" children and at most one temporary
 * loading or message view. Temporary views are marked with the is_temp tag, which is how they are
 * told apart from default views and later removed. Each show method first removes the previous
 * temp view, then sets default-view visibility, adds the new view with the configured gravity and
 * margins, and records the matching LoadableState. Subclasses supply the actual loading and
 * message views through the two abstract factories.
 */
package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daltanor.cortex.R;
import com.daltanor.cortex.utils.OptionalInsets;
import com.daltanor.cortex.utils.ViewUtilsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractLoadableLayout extends FrameLayout {
    /**
     * When true, default children stay visible while a loading or message view is shown on top of
     * them.
     */
    private boolean isDefaultViewAlwaysVisible;
    private LoadableState state;
    private Integer tempViewGravity;
    /**
     * Per-side margins for temp views; a null side leaves that margin at zero.
     */
    private OptionalInsets tempViewMarginOffset;

    public AbstractLoadableLayout(Context context) {
        // The mask 6 sets bits 2 and 4, so both attributeSet and defStyleAttr take their defaults
        // (null and 0).
        this(context, null, 0, 6, null);
    }

    public AbstractLoadableLayout(Context context, AttributeSet attributeSet) {
        // The mask 4 keeps the given attributeSet and defaults only defStyleAttr to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public AbstractLoadableLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // By default a temp view is centered vertically.
        this.tempViewGravity = Gravity.CENTER_VERTICAL;
        this.state = LoadableState.Default;
    }

    public AbstractLoadableLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0;
        // the marker argument is ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Returns the children whose is_temp tag is not TRUE, which includes children with no tag at
     * all. This is the exact complement of RemoveTempViewFilter.
     */
    public final List<View> getDefaultViews() {
        return ViewUtilsKt.getChildren(this, new Function1<View, Boolean>() {
            @Override
            public Boolean invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                return !Intrinsics.areEqual(view.getTag(R.id.is_temp), Boolean.TRUE);
            }
        });
    }

    public final LoadableState getState() {
        return this.state;
    }

    public final Integer getTempViewGravity() {
        return this.tempViewGravity;
    }

    public final OptionalInsets getTempViewMarginOffset() {
        return this.tempViewMarginOffset;
    }

    public final boolean isDefaultViewAlwaysVisible() {
        return this.isDefaultViewAlwaysVisible;
    }

    protected final void removeTempView() {
        ViewUtilsKt.removeChildren(this, RemoveTempViewFilter.INSTANCE);
    }

    /**
     * Called on every showLoading, so each call must return a new view that has no parent yet.
     */
    public abstract View createLoadingView();

    public abstract View createMessageView(String body, MessageAction action);

    public final void setDefaultViewAlwaysVisible(boolean alwaysVisible) {
        this.isDefaultViewAlwaysVisible = alwaysVisible;
    }

    /**
     * Walks a fresh list of the current default children, so only the temp view is left untouched.
     */
    protected final void setDefaultViewVisible(boolean visible) {
        Iterator<View> iterator = getDefaultViews().iterator();
        while (iterator.hasNext()) {
            // GONE rather than INVISIBLE, so hidden default views also take no space.
            iterator.next().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final void setState(LoadableState loadableState) {
        Intrinsics.checkNotNullParameter(loadableState, "<set-?>");
        this.state = loadableState;
    }

    public final void setTempViewGravity(Integer gravity) {
        this.tempViewGravity = gravity;
    }

    public final void setTempViewMarginOffset(OptionalInsets optionalInsets) {
        this.tempViewMarginOffset = optionalInsets;
    }

    /**
     * The view is added to loadableLayout, but the gravity and margins always come from this
     * instance's fields. Layout params start as full width and wrap-content height.
     */
    public final void setView(AbstractLoadableLayout loadableLayout, View view) {
        Intrinsics.checkNotNullParameter(loadableLayout, "loadableLayout");
        Intrinsics.checkNotNullParameter(view, "view");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Integer gravity = this.tempViewGravity;
        if (gravity != null) {
            int intValue = gravity.intValue();
            // A vertically filling gravity lets the temp view take the full height
            if ((intValue & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL || (intValue & Gravity.FILL) == Gravity.FILL) {
                layoutParams.height = LayoutParams.MATCH_PARENT;
            }
            layoutParams.gravity = intValue;
        }
        OptionalInsets optionalInsets = this.tempViewMarginOffset;
        if (optionalInsets != null) {
            Integer startPx = optionalInsets.getStartPx();
            if (startPx != null) {
                layoutParams.setMarginStart(startPx.intValue());
            }
            Integer endPx = optionalInsets.getEndPx();
            if (endPx != null) {
                layoutParams.setMarginEnd(endPx.intValue());
            }
            Integer topPx = optionalInsets.getTopPx();
            if (topPx != null) {
                layoutParams.topMargin = topPx.intValue();
            }
            Integer bottomPx = optionalInsets.getBottomPx();
            if (bottomPx != null) {
                layoutParams.bottomMargin = bottomPx.intValue();
            }
        }
        loadableLayout.addView(view, layoutParams);
    }

    /**
     * Removes any temp view before showing the defaults, so no loading or message view lingers
     * over them.
     */
    public final void showDefault() {
        removeTempView();
        setDefaultViewVisible(true);
        this.state = LoadableState.Default;
    }

    public final View showLoading() {
        // Removing first keeps at most one temp view in the layout across repeated calls.
        removeTempView();
        setDefaultViewVisible(this.isDefaultViewAlwaysVisible);
        View loadingView = createLoadingView();
        // The tag must be set before the view is added, so that later removeTempView calls and
        // getDefaultViews recognise it as temporary.
        loadingView.setTag(R.id.is_temp, Boolean.TRUE);
        setView(this, loadingView);
        this.state = LoadableState.Loading;
        return loadingView;
    }

    public final View showMessage(String body, MessageAction action) {
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(action, "action");
        // Follows the same order as showLoading, with the view built from the given body and
        // action.
        removeTempView();
        setDefaultViewVisible(this.isDefaultViewAlwaysVisible);
        View messageView = createMessageView(body, action);
        messageView.setTag(R.id.is_temp, Boolean.TRUE);
        setView(this, messageView);
        this.state = LoadableState.Message;
        return messageView;
    }
}
