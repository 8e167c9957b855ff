package com.tallavik.android.ui.view;

/**
 * An email and password form with the terms tokens of the sign-up.
 */
public interface EmailPasswordView {
    String getEmail();

    String getPassword();

    String getToSReadToken();

    String getTosFinalToken();
}
