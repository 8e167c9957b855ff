/*
 * A hollow red button with a 3dp outline: it keeps the behaviour of CuxV2AccentedButtonV2 and only
 * swaps in its own layout in initView.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

/**
 * Hollow red button with a 3dp outline, used for destructive actions (removing an email).
 */
public class CuxV4RedButton3DpHollow extends CuxV2AccentedButtonV2 {

    public CuxV4RedButton3DpHollow(Context context) {
        super(context);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV4RedButton3DpHollow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        // With this as the root, inflate attaches the layout's views to this button and returns
        // the button itself, so parent refers to this view.
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v4_red_button_3dp_hollow, this);
    }
}
