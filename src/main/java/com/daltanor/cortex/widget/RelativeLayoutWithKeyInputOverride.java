package com.daltanor.cortex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltanor.cortex.ui.main.KeyAction;
import com.daltanor.cortex.ui.main.KeyInput;
import com.daltanor.cortex.ui.main.KeyInputOverride;

import org.jetbrains.annotations.NotNull;

public final class RelativeLayoutWithKeyInputOverride extends RelativeLayout implements KeyInputOverride {
    private KeyInputOverride keyInputOverride;

    /**
     * Constructor
     *
     * @param context The associated context (reference) of this class
     * @param attrs Contains a set of attributes that associates with the layout/view
     * @param defStyleAttr Contains reference to a style that will be applied to the current view. It can either be an attribute resource or a resource identifier.
     */
    public RelativeLayoutWithKeyInputOverride(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayoutWithKeyInputOverride(Context context) {
        this(context, null, 0);
    }

    public RelativeLayoutWithKeyInputOverride(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @NotNull
    @Override
    public KeyAction dispatchKeyEvent(View view, KeyInput keyInput) {
        if (keyInputOverride != null) {
            KeyAction handled = keyInputOverride.dispatchKeyEvent(view, keyInput);
            if (handled != null) return handled;
        }
        return new KeyAction.Parent();
    }

    @Override
    public void onFocusChanged(View oldFocus, View newFocus) {
        KeyInputOverride.DefaultImpls.onFocusChanged(this, oldFocus, newFocus);
    }

    public final KeyInputOverride getKeyInputOverride() {
        return keyInputOverride;
    }

    public final void setKeyInputOverride(KeyInputOverride keyInputOverride) {
        this.keyInputOverride = keyInputOverride;
    }
}
