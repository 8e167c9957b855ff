/*
 * A CuxV2AccentedButton that inflates its own layout into the inherited parent field and finishes
 * every reset by enabling itself.
 */
package com.tallavik.android.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tallavik.android.ui.R;

public class CuxV2AccentedStroke3Dp extends CuxV2AccentedButton {

    public CuxV2AccentedStroke3Dp(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cux_v2_cv_accented_stroke3dp, this);
    }

    @Override
    public void reset() {
        super.reset();
        // Runs after the inherited reset, so the button ends enabled whatever enabled state that
        // reset applied.
        setEnabled(true);
    }

    @Override
    public void showProgress() {
        super.showProgress();
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuxV2AccentedStroke3Dp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
