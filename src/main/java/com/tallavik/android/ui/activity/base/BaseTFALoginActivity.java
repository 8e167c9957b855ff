package com.tallavik.android.ui.activity.base;

public abstract class BaseTFALoginActivity extends com.tallavik.android.ui.activity.PasswordMeterActivity {
}
