/*
 * Runs the email and password sign-in and turns its outcome into calls on the attached view.
 * loginStart validates the fields through the view, picks the terms-of-service tokens, and starts
 * a background AsyncTask. That task calls onExecuteLogin off the UI thread, and
 * respondBasedOnReturn then classifies the result back on the UI thread. The presenter shares
 * mView, mContext, lastTask, lastSigninExecute and the stored TOS tokens with its base class.
 * mView is cast to several view interfaces, so the attached view has to implement each one that
 * gets used. Accepting the terms re-enters loginStart, which repeats validation and sends the
 * login again.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.view.OOBEEmailPasswordView;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;

public class OOBELoginPresenter extends OOBECommonPresenter {
    //region helpers
    private OOBEEmailPasswordView getEmailPasswordView()
    {
        // A plain cast of the shared view, so a view that does not implement this interface fails
        // here with ClassCastException, while a null view stays null.
        return (OOBEEmailPasswordView)mView;
    }
    //endregion
    //region constructors
    public OOBELoginPresenter(Context context, OOBEView view) {
        super(context, view);

        // Automatic TOS handling later casts mContext to Activity to start the TOS flow, so a
        // non-Activity context is rejected here instead of failing only when the server asks for
        // terms.
        if (getTOSCommonView() != null && getTOSCommonView().handleTosAutomatically()&& !(context instanceof Activity))
            throw new CustomRuntimeException("Should context should be an activity if you want to automatically handle TOS");

    }

    //endregion

    //region ContinueCommands
    @Override
    public void onTOSAccepted() {
        // Retries the whole login, which re-reads the fields and, in automatic mode, picks up the
        // stored read and consent tokens.
        loginStart();
    }
    //endregion

    protected OOBEiLoginView getLoginView()
    {
        return (OOBEiLoginView)mView;
    }

    public boolean checkFieldsIfReady() {
        if (getEmailPasswordView()==null)
            return false;

        // Both checks always run, so the view can flag both fields at once; an empty email and an
        // empty password give two callbacks and false.
        boolean success = true;
        if (!isEmailValid()) {
            getEmailPasswordView().onEmailInvalid();
            success = false;
        }
        if(!isPasswordvalid()) {
            getEmailPasswordView().onPasswordInvalid();
            success = false;
        }
        return success;
    }

    //region general helpers
    public boolean isEmailValid() {
        if (getEmailPasswordView()==null)
            return false;
        return isEmailValid(getEmailPasswordView().getEmail());
    }

    public boolean isEmailValid(String email)
    {
        // TextUtils.isEmpty covers both null and "", so the model validator is only ever given a
        // non-empty string.
        if (TextUtils.isEmpty(email))
        {
            return false;
        }

        return CredentialsModel.ValidateEmail(email);

    }

    public boolean isPasswordvalid()
    {
        if (getEmailPasswordView()==null)
            return false;

        return isPasswordValid(getEmailPasswordView().getPassword());
    }

    public boolean isPasswordValid(String password)
    {
        // Same guard as for the email: null or empty fails before the model validator runs.
        if (TextUtils.isEmpty(password))
        {
            return false;
        }
        return CredentialsModel.ValidatePassword(password);
    }
    //endregion

    //region startLoginFlow
    public boolean loginStart() {
        // always check fields first
        if (!checkFieldsIfReady())
            return false;

        String linkkey= getLoginView().getSSILinkKey();

        String inputEmail = getEmailPasswordView().getEmail();
        String inputPassword = getEmailPasswordView().getPassword();
        // The per-device Android ID is sent with the login as the device identifier.
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String readToken, consentToken;

        // Logs a developer error and returns false without starting any task.
        if (getTOSCommonView() == null)
        {
            Log.e("developer_error", "cannot call this method without an attached view or from input presenter");
            return false;
        }

        // this special address gathers the logs instead of logging in
        if (inputEmail.equalsIgnoreCase("sendlogs@company.example"))
        {
            // No login happens on this branch: logs are collected off the UI thread and handed to
            // the view. lastTask is not set, so this task is not tracked for cancellation.
            new AsyncTask<String, String, String>(){
                @Override
                protected String doInBackground(String... strings) {
                    String logs = Feedback.GetLogs();
                    // Prefixes the collected logs with one build-tag line.
                    logs = "mkitVersion:DEV_BUILD\n" + logs;

                    return logs;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // If the activity can no longer take UI changes, the gathered logs are
                    // dropped.
                    if (!canActivityAcceptUIChanges())
                        return;
                    getLoginView().onLogsGathered(s);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Returns false, the same value as a validation failure, because no login task was
            // started.
            return false;
        }

        // In automatic mode the tokens come from the presenter's own fields; otherwise the view
        // supplies them. Both tokens come from the same source.
        readToken = getTOSCommonView().handleTosAutomatically() ? mReadToken : getTOSCommonView().getTosReadToken();
        consentToken = getTOSCommonView().handleTosAutomatically() ? mConsentToken : getTOSCommonView().getTosConsentToken();

        lastSigninExecute = System.currentTimeMillis();

        // The task is kept in lastTask so it can be cancelled; onPostExecute drops the result once
        // the task is cancelled.
        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (isCancelled())
                    return;
                if (!canActivityAcceptUIChanges())
                    return;
                respondBasedOnReturn(o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getLoginView() != null)
                    getLoginView().onLoginStart();

            }

            @Override
            protected Object doInBackground(String... params) {
                // The parameter order must match the argument order of executeOnExecutor below:
                // email, password, device id, read token, consent token, link key.
                return onExecuteLogin(params[0], params[1], params[2], params[3], params[4], params[5]);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputEmail, inputPassword, deviceId, readToken, consentToken, linkkey);
        return true;
    }

    /**
     * Any failure is returned rather than thrown, so the UI-thread callback can classify it by
     * type. The AuthData is taken from the second element of the model's result pair.
     */
    protected Object onExecuteLogin(String input_email, String inputPassword, String deviceId, String tosReadToken, String tosConsentToken, String linkKey)
    {
        try {
            AuthData authData = (AuthData) ModelCache.getInstance(mContext).getAuthenticationModel()
                    .LoginWithEmail(input_email, inputPassword, deviceId, tosReadToken, tosConsentToken).second;
            return getAndSaveUserCredential(authData, linkKey);
        }
        catch (Exception ex)
        {
            return ex;
        }

    }

    /**
     * The first matching branch wins, so an exception that fits several types gets the earlier
     * handler. A Boolean or Account counts as success. A null or any other non-exception value
     * triggers no callback.
     */
    protected void respondBasedOnReturn(Object objRet)
    {
        // check if it is successs
        if (objRet instanceof Boolean || objRet instanceof Account) {
            getLoginView().onLoginSuccess();
            return;
        }
        else if (objRet instanceof Exception)
        {
            // unable to access the account storage
            if (objRet instanceof ConflictWithAccountManagerStorageException)
            {
                getLoginView().onLoginFailedGeneral(String.format("Unable to access Acme account - incompatible with %1$s", getAuthenticatorPackageLabel()));
            }
            // is 2fa required?
            else if (objRet instanceof Requires2FaException) {
                getTFACommonView().onTFARequired((Requires2FaException) objRet);
            }
            else if (objRet instanceof IOException) {
                getCommonView().onNoNetwork();
            }
            // is tfa failed?
            else if (objRet instanceof TFAFailed) {
                getTOSCommonView().onTFALImitReached();
            }
            // TOS
            else if (objRet instanceof RequiresTOSException) {
                // Automatic mode starts the TOS flow with mContext cast to Activity, which the
                // constructor guarantees. Otherwise the view shows the terms with a null session
                // token.
                if (getTOSCommonView().handleTosAutomatically())
                    startTOSFlow((Activity) mContext);
                else
                    getTOSCommonView().onShowTos(null);
            } else if (objRet instanceof AuthenticationException || objRet instanceof NotLoggedInException || objRet instanceof InvalidTokenException
                    || objRet instanceof UnauthorizedException) {
                // Failures are told apart by the server message text. The ban check is
                // case-sensitive, while the other two are lowercased first. A non-null message
                // matching none of them is reported as a general failure.
                String message = ((Exception) objRet).getMessage();
                if (message != null) {
                    if (message.contains("banned for consecutive")) {
                        getLoginView().onLoginFailureTemporarilyBanned();
                        return;
                    }
                    else if (message.toLowerCase().contains("invalid login"))
                    {
                        getLoginView().onLoginFailureInvalidCredentials();
                        return;
                    }
                    else if (message.toLowerCase().contains("invalid email"))
                    {
                        getEmailPasswordView().onEmailInvalid();
                        return;
                    }
                    getLoginView().onLoginFailedGeneral(message);
                    return;

                } else {
                    // A null message is passed on as-is to the general failure callback.
                    getLoginView().onLoginFailedGeneral(((Exception) objRet).getMessage());
                    return;
                }

            } else {
                // Any other exception type is reported through its message as a general failure.
                getLoginView().onLoginFailedGeneral(((Exception) objRet).getMessage());
            }

            return;
        }
    }


    //endregion
}
