/*
 * The sign-up form as OOBECreateAccountPresenter uses it. The getters supply the form values and
 * the password rules checked before sending. The on... callbacks report the start and exactly one
 * outcome of each attempt.
 */
package com.tallavik.android.auth.view;

import com.tallavik.android.auth.model.PasswordRuleModel;

/**
 * The sign-up form and its outcomes.
 */
public interface OOBEiCreateAccountView extends OOBEView {
    String getEmail();

    String getPassword();

    /**
     * May be empty, because the user id is optional.
     */
    String getRazerid();

    PasswordRuleModel[] getPasswordRules();

    void onCreateAccountStart();

    void onCreateAccountSuccess();

    void onCreatedButNeedVerification();

    void onCreateAccountFailedGeneral(String message);

    void onCreateAccountFailedEmailTaken();

    void onCreateAccountFailedInvalidEmail();

    void onCreateAccountFailedRazerIdTaken();

    void onCreateAccountFailedRazerIdWithInvalidChars();
}
