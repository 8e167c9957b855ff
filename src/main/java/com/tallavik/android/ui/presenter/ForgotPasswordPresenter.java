/*
 * Checks the email typed in the view and, when it is valid, requests a recovery email in a
 * background task. The result reaches the view as link sent, user not found, no network or failed.
 * The send button stays disabled while the request runs and is enabled again when the result
 * reaches a live screen.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.core.cop.TFAAuthenticate;
import com.tallavik.android.ui.view.ForgotPasswordView;

import java.io.IOException;

/**
 * Sends a password reset link to the email in the view (COP /7/recovery/get).
 */
public class ForgotPasswordPresenter extends Presenter<ForgotPasswordView> {
    /**
     * COP error for an address with no account.
     */
    private static final int ERROR_USER_NOT_FOUND = 4101;

    public ForgotPasswordPresenter(Context context, ForgotPasswordView view) {
        super(context, view);
    }

    public void onSendReminderMail() {
        final String email = mView.getEmail();
        if (!CredentialsModel.ValidateEmail(email)) {
            mView.onEmailInvalid();
            return;
        }
        run(new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                mView.enableSendEmailButton(false);
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    // The request gets the trimmed address, while ValidateEmail above saw the
                    // untrimmed text.
                    TFAAuthenticate request = TFAAuthenticate.createRecoveryEmailRequest(email.trim());
                    if (request.Execute()) {
                        return Boolean.TRUE;
                    }
                    // The background result has one of three types: Boolean.TRUE on success, the
                    // Integer error code when the request fails, or the thrown exception itself.
                    // onPostExecute tells them apart by type.
                    return request.GetResponse().GetErrorCode();
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!canUpdateView()) {
                    return;
                }
                mView.enableSendEmailButton(true);
                if (Boolean.TRUE.equals(result)) {
                    mView.resetLinkSent();
                } else if (result instanceof Integer && (Integer) result == ERROR_USER_NOT_FOUND) {
                    mView.userNotFound();
                } else if (result instanceof IOException) {
                    mView.noNetwork();
                } else {
                    mView.resetLinkFailed();
                }
            }
        });
    }
}
