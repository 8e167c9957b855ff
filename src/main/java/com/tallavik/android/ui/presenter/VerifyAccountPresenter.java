/*
 * Resends the email verification link to the address the view supplies. An indeterminate progress
 * shows while a background task refreshes the session token and sends the request. Any failure
 * reaches the view as an Exception, and success as verificationResent.
 */
package com.tallavik.android.ui.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.LoginType;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.SendVerificationRequest;
import com.tallavik.android.ui.view.VerifyAccountView;

/**
 * Sends the email verification link again, to the address the view names.
 */
public class VerifyAccountPresenter extends Presenter<VerifyAccountView> {

    public VerifyAccountPresenter(Context context, VerifyAccountView view) {
        super(context, view);
    }

    public void onResendEmail() {
        final String email = mView.emailToResend();
        run(new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                mView.showProgress(0, 0, true);
            }

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    // The token is refreshed before each send, and the request is built with it,
                    // the address and the Email login type.
                    String copToken = CertAuthenticationModel.getInstance(mContext).refreshAndGetCopSessionToken();
                    SendVerificationRequest request = new SendVerificationRequest(copToken, email, LoginType.Email);
                    if (!request.Execute()) {
                        // A rejected request is wrapped in a WSException with the response's code
                        // and message, so the view gets the same Exception type as for a thrown
                        // error.
                        return new WSException(request.GetResponse().GetErrorCode(), request.GetResponse().GetErrorMessage());
                    }
                    return Boolean.TRUE;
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
                // Every Exception, thrown or built from the response, goes to
                // verificationResendFailed; Boolean.TRUE is the only other result.
                if (result instanceof Exception) {
                    mView.verificationResendFailed((Exception) result);
                } else {
                    mView.verificationResent();
                }
            }
        });
    }
}
