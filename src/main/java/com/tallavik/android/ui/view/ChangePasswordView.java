/*
 * Screen callbacks for changing the password: the presenter reads the current and new passwords
 * and the rules, shows progress, and reports saved or one of several failures.
 */
package com.tallavik.android.ui.view;

import com.tallavik.android.auth.model.PasswordRuleModel;

/**
 * The change-password screen.
 */
public interface ChangePasswordView {
    String existingPasswordValue();

    String newPasswordValue();

    PasswordRuleModel[] getPasswordRules();

    void showProgress();

    void hideProgress();

    void saved(String email);

    void invalidCurrentPassword();

    void onError(String errorString);

    void noNetwork();

    void unauthorized();

    void userNotFound();
}
