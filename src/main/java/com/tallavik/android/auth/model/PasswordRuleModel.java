package com.tallavik.android.auth.model;

/**
 * One password rule shown on the sign-up form with whether the entered password meets it, e.g.
 * "at least 8 characters".
 */
public class PasswordRuleModel {
    private final String mDescription;
    private final boolean mValid;

    public PasswordRuleModel(String description, boolean valid) {
        mDescription = description;
        mValid = valid;
    }

    public String getDescription() {
        return mDescription;
    }

    public boolean isValid() {
        return mValid;
    }
}
