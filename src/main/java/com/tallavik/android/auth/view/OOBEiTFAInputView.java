/*
 * The two-factor code entry screen. getCode and getLinkKey supply the input, and the callbacks
 * report sign-in, resend and backup-code outcomes.
 */
package com.tallavik.android.auth.view;

import java.util.ArrayList;

/**
 * Entry of a two-factor code (authenticator, SMS or backup code).
 */
public interface OOBEiTFAInputView extends OOBEView {
    String getCode();

    String getLinkKey();

    void onTFALoginStart();

    void onTFALoginSuccess(String otpToken);

    /**
     * Sign-in succeeded, and remainingBackupCodes tells how many backup codes are left.
     */
    void onTFALoginSuccessButLowBackupCodes(String otpToken, int remainingBackupCodes);

    void onTFAFailedGeneral(String message);

    void onTFAFailedInvalidCode();

    void onTFAGenerateNewBackCodesSuccess(ArrayList<String> codes);

    void onTFAResendStart();

    void onTFAResendEnd();

    void onTFAResendSMSSuccess();
}
