package com.tallavik.android.auth.model;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Local checks of sign-in and sign-up input before anything is sent.
 */
public class CredentialsModel {
    /**
     * The password limits of the account service (see SignupRequest.SetPassword).
     */
    public static final int PASSWORD_MIN_LENGTH = 8;
    public static final int PASSWORD_MAX_LENGTH = 200;

    private CredentialsModel() {
    }

    public static boolean ValidateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean ValidatePassword(String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * The length check plus every given rule; null or empty rules mean the length check only.
     */
    public static boolean ValidatePassword(String password, PasswordRuleModel[] rules) {
        if (!ValidatePassword(password)) {
            return false;
        }
        if (rules != null) {
            for (PasswordRuleModel rule : rules) {
                if (rule != null && !rule.isValid()) {
                    return false;
                }
            }
        }
        return true;
    }
}
