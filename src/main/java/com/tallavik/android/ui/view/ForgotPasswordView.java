package com.tallavik.android.ui.view;

/**
 * Screens that send a password reset link.
 */
public interface ForgotPasswordView {
    String getEmail();

    void onEmailInvalid();

    void enableSendEmailButton(boolean enabled);

    void resetLinkSent();

    void resetLinkFailed();

    void userNotFound();

    void noNetwork();
}
