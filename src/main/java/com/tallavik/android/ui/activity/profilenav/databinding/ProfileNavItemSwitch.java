package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemSwitch extends ProfileNavItemSubtitle {
}
