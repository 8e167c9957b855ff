package com.tallavik.android.ui.activity;

public class CuxV2ActivityLinkAccount extends com.tallavik.android.ui.activity.base.BaseActivity {
}
