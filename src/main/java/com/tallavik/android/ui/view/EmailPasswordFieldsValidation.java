package com.tallavik.android.ui.view;

/**
 * Reports the state of an email and password form while the user types.
 */
public interface EmailPasswordFieldsValidation {
    void onPasswordTextChanged(String password);

    /**
     * True when both fields hold acceptable values.
     */
    void onValidationUpdated(boolean valid);
}
