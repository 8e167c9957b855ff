package com.tallavik.android.ui.activity;

public class CuxV2SendFeedback extends com.tallavik.android.ui.activity.base.BaseActivity {
}
