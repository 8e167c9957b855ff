package com.tallavik.android.ui.presenter;

public class ChangePasswordPresenter {
}
