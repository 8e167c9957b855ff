package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * The sign-out row; its layout carries the label.
 */
public class ProfileNavItemSignout extends ProfileNavItem {

    public ProfileNavItemSignout(View.OnClickListener listener) {
        super(null, null, listener);
    }
}
