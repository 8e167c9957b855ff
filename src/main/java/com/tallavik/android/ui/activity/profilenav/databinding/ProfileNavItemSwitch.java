/*
 * Subtitle row that carries a switch state and a check listener; the item only stores them, and
 * setCheckedDefault rebinds the row so the new state is shown.
 */
package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

/**
 * A row with a switch. checkedDefault is the state the switch shows when bound.
 */
public class ProfileNavItemSwitch extends ProfileNavItemSubtitle {
    private boolean mCheckedDefault;
    /**
     * Fixed at construction and separate from the row's click listener.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckListener;

    public ProfileNavItemSwitch(CharSequence title, CharSequence subtitle, Drawable icon, boolean checkedDefault,
                                CompoundButton.OnCheckedChangeListener checkListener, View.OnClickListener listener, int id) {
        super(title, subtitle, icon, listener, id);
        mCheckedDefault = checkedDefault;
        mCheckListener = checkListener;
    }

    public boolean isCheckedDefault() {
        return mCheckedDefault;
    }

    public void setCheckedDefault(boolean checked) {
        // Stored before refresh so that the rebind reads the new value.
        mCheckedDefault = checked;
        refresh();
    }

    public CompoundButton.OnCheckedChangeListener getCheckListener() {
        return mCheckListener;
    }
}
