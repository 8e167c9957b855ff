package com.tallavik.android.ui.activity.account.databinding;

public class AccountItemSubtitle extends AccountItem {
}
