package com.tallavik.android.ui.activity.base;

public abstract class BaseActivity extends com.tallavik.android.auth.activity.base.StatefulBaseActivity {
}
