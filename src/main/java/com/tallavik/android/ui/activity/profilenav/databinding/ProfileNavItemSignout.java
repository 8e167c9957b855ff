package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemSignout extends ProfileNavItem {
}
