package com.tallavik.android.ui.activity;

public abstract class PasswordMeterActivity extends BgCustomizableActivity {
}
