package com.tallavik.android.ui.activity.account.databinding;

public class AccountItemSpacer extends AccountItem {
}
