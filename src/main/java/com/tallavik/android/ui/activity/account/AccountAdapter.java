package com.tallavik.android.ui.activity.account;

public class AccountAdapter {
}
