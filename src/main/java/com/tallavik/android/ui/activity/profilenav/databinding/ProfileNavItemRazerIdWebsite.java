package com.tallavik.android.ui.activity.profilenav.databinding;

import android.view.View;

/**
 * The row with the link to the account website; the listener is set on its link.
 */
public class ProfileNavItemRazerIdWebsite extends ProfileNavItem {

    public ProfileNavItemRazerIdWebsite(View.OnClickListener listener) {
        super(null, null, listener);
    }
}
