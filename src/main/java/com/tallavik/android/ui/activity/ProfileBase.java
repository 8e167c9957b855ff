package com.tallavik.android.ui.activity;

public abstract class ProfileBase extends com.tallavik.android.ui.activity.base.BaseActivity {
}
