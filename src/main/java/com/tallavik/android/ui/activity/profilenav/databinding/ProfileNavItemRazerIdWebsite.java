package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemRazerIdWebsite extends ProfileNavItem {
}
