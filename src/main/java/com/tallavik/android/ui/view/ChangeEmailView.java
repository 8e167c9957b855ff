package com.tallavik.android.ui.view;

/**
 * Screens that change, add or remove an email address of the account.
 */
public interface ChangeEmailView {
    /**
     * The address typed by the user.
     */
    String emailValue();

    void showProgress();

    void hideProgress();

    void saved(String newEmail);

    void removed();

    void onError(String message);

    void noNetwork();

    void unauthorized();
}
