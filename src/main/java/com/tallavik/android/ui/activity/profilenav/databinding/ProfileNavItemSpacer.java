package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemSpacer extends ProfileNavItem {
}
