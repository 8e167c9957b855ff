/*
 * Sign-up form contract: the presenter reads the email, password, the two checkboxes and the two
 * terms tokens from it, fills in the terms text, its movement method and the password rules, and
 * reports progress, success, no network or a failed Status back.
 */
package com.tallavik.android.ui.view;

import android.text.SpannableString;
import android.text.method.MovementMethod;

import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;

/**
 * A sign-up form.
 */
public interface CreateAccountView {
    void showProgress(int progressMode, int progressMax, boolean indeterminate);

    void hideProgress();

    void setTextTerms(SpannableString textTerms);

    void setTextTermsMovement(MovementMethod method);

    void setPasswordRules(PasswordRuleModel[] rules);

    String getEmail();

    String getPassword();

    boolean isMarketingOptInChecked();

    boolean isTermsAndConditionsChecked();

    String getToSReadToken();

    String getTosFinalToken();

    void noNetwork();

    void createAccountSuccess();

    void close();

    void createAccountFailed(SynapseAuthenticationModel.Status status);
}
