package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daltanor.cortex.ui.main.KeyAction;
import com.daltanor.cortex.ui.main.KeyInput;
import com.daltanor.cortex.ui.main.KeyInputOverride;

import org.jetbrains.annotations.NotNull;

/**
 * LinearLayout that hands key dispatch to an optional KeyInputOverride.
 */
public final class LinearLayoutWithKeyInputOverride extends LinearLayout implements KeyInputOverride {
    private KeyInputOverride keyInputOverride;

    /**
     * Constructor
     * 
     * @param context The associated context (reference) of this class
     * @param attrs Contains a set of attributes that associates with the layout/view
     * @param defStyleAttr Contains reference to a style that will be applied to the current view. It can either be an attribute resource or a resource identifier.
     */
    public LinearLayoutWithKeyInputOverride(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutWithKeyInputOverride(Context context) {
        this(context, null, 0);
    }

    public LinearLayoutWithKeyInputOverride(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @NotNull
    @Override
    public KeyAction dispatchKeyEvent(View view, KeyInput keyInput) {
        // With no delegate, or when it returns null, the key goes to KeyAction.Parent. That keeps
        // the @NotNull result.
        if (keyInputOverride != null) {
            KeyAction handled = keyInputOverride.dispatchKeyEvent(view, keyInput);
            if (handled != null) return handled;
        }
        return new KeyAction.Parent();
    }

    @Override
    public void onFocusChanged(View oldFocus, View newFocus) {
        // Focus changes use the interface default and never reach the delegate.
        KeyInputOverride.DefaultImpls.onFocusChanged(this, oldFocus, newFocus);
    }

    public final KeyInputOverride getKeyInputOverride() {
        return keyInputOverride;
    }

    /**
     * Passing null removes the delegate, and the next key falls through to Parent.
     */
    public final void setKeyInputOverride(KeyInputOverride keyInputOverride) {
        this.keyInputOverride = keyInputOverride;
    }
}
