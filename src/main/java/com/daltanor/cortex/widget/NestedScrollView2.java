package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * A NestedScrollView wrapper that supports multiple scroll listeners by implementing using composite pattern
 * <p>A listener can be attached by calling either
 *
 *    ```addOnScrollChangeListener``` or ```setOnScrollChangeListener```
 *
 * <p>Listeners can be removed by calling
 *
 *    ```removeOnScrollChangeListener```
 *
 * <p>Available listeners are:
 *    - android.view.View.OnScrollChangeListener
 *    - androidx.core.widget.NestedScrollView.OnScrollChangeListener
 *
 */
public class NestedScrollView2 extends NestedScrollView {
    private final CompositeNestedScrollChangeListener compositeNestedScrollListener = new CompositeNestedScrollChangeListener();
    private final CompositeViewScrollChangeListener compositeViewScrollListener = new CompositeViewScrollChangeListener();

    /**
     * Constructor
     *
     * @param context        The associated context (reference) of this class
     * @param attrs          Contains a set of attributes that associates with the layout/view
     * @param defStyleAttr   Contains reference to a style that will be applied to the current view. It can either be an attribute resource or a resource identifier.
     */
    public NestedScrollView2(@NotNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two overloads fill separate listener slots, so both composites stay installed.
        // Calling super avoids the overrides below, which would add the composites to themselves.
        super.setOnScrollChangeListener(compositeNestedScrollListener);
        super.setOnScrollChangeListener(compositeViewScrollListener);
    }

    public NestedScrollView2(Context context) {
        this(context, null, 0);
    }

    public NestedScrollView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attach a scroll change listener to this view
     */
    @Override
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        // Overridden to add rather than replace, so listeners set earlier keep firing.
        addOnScrollChangeListener(listener);
    }

    public final void addOnScrollChangeListener(@Nullable final OnScrollChangeListener listener) {
        if (listener != null) {
            // Null is ignored, and the installed composite then calls every stored listener.
            compositeNestedScrollListener.getListeners().add(listener);
        }
    }

    public final void removeOnScrollChangeListener(@Nullable final OnScrollChangeListener listener) {
        if (listener != null) {
            compositeNestedScrollListener.getListeners().remove(listener);
        }
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        addOnScrollChangeListener(listener);
    }

    public final void addOnScrollChangeListener(@Nullable final View.OnScrollChangeListener listener) {
        if (listener != null) {
            compositeViewScrollListener.getListeners().add(listener);
        }
    }

    public final void removeOnScrollChangeListener(@Nullable final View.OnScrollChangeListener listener) {
        if (listener != null) {
            compositeViewScrollListener.getListeners().remove(listener);
        }
    }

    /**
     * Empties both lists, but the composites stay installed, so later adds still work.
     */
    public final void removeOnScrollChangeListeners() {
        compositeViewScrollListener.getListeners().clear();
        compositeNestedScrollListener.getListeners().clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An IllegalArgumentException from the base size change is logged and swallowed, so a
        // resize does not crash the app.
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (IllegalArgumentException e) {
            Timber.e("onSizeChanged: " + e.getMessage());
        }
    }
}
