package com.tallavik.android.ui.activity.profilenav.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A row whose icon is on the right.
 */
public class ProfileNavItemRightIcon extends ProfileNavItem {

    public ProfileNavItemRightIcon(CharSequence title, Drawable icon, View.OnClickListener listener, int id) {
        super(title, icon, listener, id);
    }
}
