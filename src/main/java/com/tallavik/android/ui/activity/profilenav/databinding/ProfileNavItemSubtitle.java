package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemSubtitle extends ProfileNavItem {
}
