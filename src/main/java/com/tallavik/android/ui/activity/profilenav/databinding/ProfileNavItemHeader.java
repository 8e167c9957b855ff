package com.tallavik.android.ui.activity.profilenav.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A section header row (title only, not clickable).
 */
public class ProfileNavItemHeader extends ProfileNavItem {

    public ProfileNavItemHeader(Context context, int titleRes, Drawable icon) {
        super(text(context, titleRes), icon, null);
    }
}
