package com.tallavik.android.ui.activity.account.databinding;

public class AccountItem {
}
