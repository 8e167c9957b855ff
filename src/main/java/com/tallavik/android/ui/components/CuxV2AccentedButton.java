package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

/**
 * The accented (filled) button of the sign-in screens, in its own layout. Text, colour, size and
 * caps come from the CuxV2AccentedButton styleable, as for CuxV2AccentedButtonV2.
 */
public class CuxV2AccentedButton extends CuxV2AccentedButtonV2 {

    public CuxV2AccentedButton(Context context) {
        super(context);
    }

    public CuxV2AccentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2AccentedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_button, this);
    }
}
