package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemRightIcon extends ProfileNavItem {
}
