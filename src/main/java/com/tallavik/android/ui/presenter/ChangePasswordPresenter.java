/*
 * Checks the new password against the view's rules, then sends a login update in an AsyncTask
 * using the current password and the primary email from the stored user data. The task returns the
 * email string on success or an Exception that says why it failed, and onPostExecute maps each
 * kind to one view callback.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.core.Authentication;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.cop.UpdateLoginRequest;
import com.tallavik.android.ui.view.ChangePasswordView;

import java.io.IOException;

/**
 * Changes the account password: the current one and the new one are sent with the primary email
 * login.
 */
public class ChangePasswordPresenter extends Presenter<ChangePasswordView> {
    /**
     * COP error for a wrong current password.
     */
    private static final int ERROR_INVALID_PASSWORD = 4103;

    public ChangePasswordPresenter(Context context, ChangePasswordView view) {
        super(context, view);
    }

    public void save() {
        final String existing = mView.existingPasswordValue();
        final String newPassword = mView.newPasswordValue();
        // A new password that breaks the rules gives onError(null) and no request; the current
        // password is not checked here.
        if (!CredentialsModel.ValidatePassword(newPassword, mView.getPasswordRules())) {
            mView.onError(null);
            return;
        }
        run(new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                mView.showProgress();
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    CertAuthenticationModel model = CertAuthenticationModel.getInstance(mContext);
                    // Only the stored profile is read, so with no stored data or no primary email
                    // the result is LoginMissing, shown as userNotFound.
                    UserDataV7 userData = model.getCachedLoggedInUserData();
                    LoginData email = userData == null ? null : userData.GetPrimaryEmail();
                    if (email == null) {
                        return new LoginMissing();
                    }
                    model.refreshAndGetCopSessionToken();
                    UpdateLoginRequest request = new UpdateLoginRequest(Authentication.getInstance().GetCurrentUser(),
                            email.Login, existing, newPassword, LoginType.Email, UpdateLoginRequest.UpdateType.Add);
                    if (!request.Execute()) {
                        if (!request.GetResponse().IsTokenValid()) {
                            return new UnauthorizedException(request.GetResponse().GetErrorMessage());
                        }
                        // The server code 4103 becomes WrongPassword so the view can point at the
                        // current-password field.
                        if (request.GetResponse().GetErrorCode() == ERROR_INVALID_PASSWORD) {
                            return new WrongPassword();
                        }
                        return new Exception(request.GetResponse().GetErrorMessage());
                    }
                    // Success returns the login string; onPostExecute tells it apart from failures
                    // because it is the only result that is a String.
                    return email.Login;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (!canUpdateView()) {
                    return;
                }
                mView.hideProgress();
                // WrongPassword and LoginMissing are checked before plain Exception, which they
                // extend and which would otherwise match them first.
                if (result instanceof String) {
                    mView.saved((String) result);
                } else if (result instanceof WrongPassword) {
                    mView.invalidCurrentPassword();
                } else if (result instanceof LoginMissing) {
                    mView.userNotFound();
                } else if (result instanceof IOException) {
                    mView.noNetwork();
                } else if (result instanceof UnauthorizedException) {
                    mView.unauthorized();
                } else if (result instanceof Exception) {
                    mView.onError(((Exception) result).getMessage());
                }
            }
        });
    }

    /**
     * A private marker class used only so onPostExecute can pick invalidCurrentPassword.
     */
    private static class WrongPassword extends Exception {
    }

    /**
     * A private marker class used only so onPostExecute can pick userNotFound.
     */
    private static class LoginMissing extends Exception {
    }
}
