package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A row whose icon is a small one on the left.
 */
public class ProfileNavItemLeftIcon extends ProfileNavItem {

    public ProfileNavItemLeftIcon(CharSequence title, Drawable icon, View.OnClickListener listener, int id) {
        super(title, icon, listener, id);
    }
}
