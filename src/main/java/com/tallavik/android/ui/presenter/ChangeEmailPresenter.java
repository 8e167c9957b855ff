/*
 * Checks the view's email locally, then sends an add or remove login request for it in an
 * AsyncTask. After an add or remove succeeds it reloads the stored user data. The task returns
 * either Boolean.TRUE or an Exception, and onPostExecute maps that result to one view callback.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Patterns;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.Authentication;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.cop.UpdateLoginRequest;
import com.tallavik.android.ui.view.ChangeEmailView;

import java.io.IOException;

/**
 * Adds (save) or removes (remove) the email address the view holds as a login of the account.
 */
public class ChangeEmailPresenter extends Presenter<ChangeEmailView> {

    public ChangeEmailPresenter(Context context, ChangeEmailView view) {
        super(context, view);
    }

    public void save() {
        update(UpdateLoginRequest.UpdateType.Add);
    }

    public void remove() {
        update(UpdateLoginRequest.UpdateType.Remove);
    }

    /**
     * A null or malformed address ends with onError(null) before any network work, so progress is
     * never shown for it.
     */
    private void update(final UpdateLoginRequest.UpdateType type) {
        final String email = mView.emailValue();
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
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
                    // The session token is refreshed before the request is built, so the request
                    // runs with a current token.
                    model.refreshAndGetCopSessionToken();
                    UpdateLoginRequest request = new UpdateLoginRequest(Authentication.getInstance().GetCurrentUser(),
                            email, LoginType.Email, type);
                    if (!request.Execute()) {
                        // A rejected request with an invalid token becomes UnauthorizedException;
                        // any other rejection is a plain Exception with the server's message.
                        if (!request.GetResponse().IsTokenValid()) {
                            return new UnauthorizedException(request.GetResponse().GetErrorMessage());
                        }
                        return new Exception(request.GetResponse().GetErrorMessage());
                    }
                    // Reloading the profile makes the stored data list the new or removed login;
                    // if this fails, the update still went through but its exception is what the
                    // view gets.
                    model.getAndSaveLoggedInUserData();
                    return Boolean.TRUE;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Skips the view entirely when it can no longer be updated, so a closed screen
                // gets no callbacks.
                if (!canUpdateView()) {
                    return;
                }
                mView.hideProgress();
                // The specific exception types are checked before plain Exception, which would
                // otherwise catch them too; a non-exception result means success.
                if (result instanceof IOException) {
                    mView.noNetwork();
                } else if (result instanceof UnauthorizedException) {
                    mView.unauthorized();
                } else if (result instanceof Exception) {
                    mView.onError(((Exception) result).getMessage());
                } else if (type == UpdateLoginRequest.UpdateType.Add) {
                    mView.saved(email);
                } else {
                    mView.removed();
                }
            }
        });
    }
}
