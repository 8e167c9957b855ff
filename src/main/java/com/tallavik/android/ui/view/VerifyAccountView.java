package com.tallavik.android.ui.view;

/**
 * Screens that resend the email verification link.
 */
public interface VerifyAccountView {
    /**
     * The address the link goes to.
     */
    String emailToResend();

    void showProgress(int progress, int max, boolean indeterminate);

    void hideProgress();

    void verificationResent();

    void verificationResendFailed(Exception error);

    void close();
}
