package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.models.AuthData;

import org.json.JSONObject;

/**
 * Shared part of the sign-in presenters: the common view callbacks, the terms-of-service step and
 * storing a finished sign-in as the device account with its certificate.
 */
public abstract class OOBECommonPresenter extends OOBEPresenter<OOBEView> {
    private static final String TAG = "OOBECommonPresenter";

    /**
     * How the stored account was signed in; kept under "AUTHENTICATION_METHOD" in the preferences.
     */
    public enum AUTHENTICATION_METHOD {
        SIGNIN,
        SIGNUP,
        SSI,
        TFA,
        GUEST
    }

    /**
     * Terms tokens from the automatic terms flow (startTOSFlow); null until the user accepted.
     */
    protected volatile String mReadToken;
    protected volatile String mConsentToken;
    /**
     * Session token of a sign-in that stopped for the terms, sent with the acceptance.
     */
    protected volatile String mTosSessionToken;

    public OOBECommonPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    /**
     * Runs after the user accepted the terms, to resume the interrupted sign-in.
     */
    public abstract void onTOSAccepted();

    protected OOBEView getCommonView() {
        return mView;
    }

    protected OOBEView getTFACommonView() {
        return mView;
    }

    protected OOBEView getTOSCommonView() {
        return mView;
    }

    /**
     * Stores a finished sign-in: creates the device certificate for the user and saves the
     * account, then links a pending third-party account when linkKey is given. False when the
     * account storage refuses the account.
     */
    protected boolean getAndSaveUserCredential(AuthData authData, String linkKey) throws Exception {
        try {
            Account account = CertAuthenticationModel.getInstance().createSignedCertFromAuthData(authData, linkKey);
            return account != null;
        } catch (ConflictWithAccountManagerStorageException e) {
            Log.e(TAG, "Account storage refused the account", e);
            return false;
        }
    }

    /**
     * Signs in with email and password and stores the account. Argument order: email, password,
     * link key, terms read token, terms consent token.
     */
    protected Account createSignedCertEmailPassword(String email, String password, String linkKey,
                                                    String tosReadToken, String tosConsentToken) throws Exception {
        return CertAuthenticationModel.getInstance()
                .createSignedCertEmailPassword(email, password, linkKey, tosReadToken, tosConsentToken);
    }

    /**
     * Stores an account from a COP user id and token obtained elsewhere (e.g. a web sign-in).
     */
    protected Account createSignedCertCopToken(String uuid, String copToken, String linkKey,
                                               String tosReadToken, String tosConsentToken, String deviceName) throws Exception {
        return CertAuthenticationModel.getInstance()
                .createSignedCertCopToken(uuid, copToken, linkKey, tosReadToken, tosConsentToken, deviceName);
    }

    /**
     * Label of the app that owns the account type on this device, for the message shown when the
     * account storage belongs to an incompatible app.
     */
    protected String getAuthenticatorPackageLabel() {
        try {
            String type = CommonConstants.getAccountTypeCert(mContext);
            for (AuthenticatorDescription description : AccountManager.get(mContext).getAuthenticatorTypes()) {
                if (type.equals(description.type)) {
                    PackageManager pm = mContext.getPackageManager();
                    return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(description.packageName, 0)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Shows the terms of service in a dialog on the activity. Accepting fetches the consent token,
     * stores both tokens and calls onTOSAccepted; declining leaves the sign-in stopped.
     */
    protected void startTOSFlow(final Activity activity) {
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    return ModelCache.getInstance(activity).getAuthenticationModel().getTermsOfService(mTosSessionToken);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isCancelled() || !canActivityAcceptUIChanges()) {
                    return;
                }
                if (!(result instanceof JSONObject)) {
                    if (result instanceof java.io.IOException) {
                        getCommonView().onNoNetwork();
                    } else {
                        getTOSCommonView().onShowTos(mTosSessionToken);
                    }
                    return;
                }
                final JSONObject tos = (JSONObject) result;
                new AlertDialog.Builder(activity)
                        .setTitle(tos.optString("title"))
                        .setMessage(Html.fromHtml(tos.optString("content")))
                        .setCancelable(false)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                acceptTos(activity, tos.optString("read_token"));
                            }
                        })
                        .show();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void acceptTos(final Activity activity, final String readToken) {
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    SynapseAuthenticationModel model = ModelCache.getInstance(activity).getAuthenticationModel();
                    return model.acceptTermsOfService(readToken, mTosSessionToken);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (isCancelled() || !canActivityAcceptUIChanges()) {
                    return;
                }
                if (result instanceof String) {
                    mReadToken = readToken;
                    mConsentToken = (String) result;
                    onTOSAccepted();
                } else if (result instanceof java.io.IOException) {
                    getCommonView().onNoNetwork();
                } else {
                    getTOSCommonView().onShowTos(mTosSessionToken);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
