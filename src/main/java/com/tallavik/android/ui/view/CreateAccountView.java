package com.tallavik.android.ui.view;

public interface CreateAccountView {
}
