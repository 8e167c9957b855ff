package com.tallavik.android.auth.activity;

public class AddRazerAccountActivity extends android.app.Activity {
}
