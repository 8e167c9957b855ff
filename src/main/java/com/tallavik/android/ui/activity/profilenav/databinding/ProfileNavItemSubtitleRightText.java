package com.tallavik.android.ui.activity.profilenav.databinding;

public class ProfileNavItemSubtitleRightText extends ProfileNavItemSubtitle {
}
