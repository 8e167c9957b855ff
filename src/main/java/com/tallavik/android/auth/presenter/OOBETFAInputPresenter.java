/*
 * Drives the second step of a two-factor login. The constructor takes the ids carried by a
 * Requires2FaException. startTFA and startTFABackupCode read the code from the view and run
 * executeLogin in a background AsyncTask, and consumeTFAResult maps the returned token or
 * exception to view callbacks on the UI thread. Both entry points pass mMethodType == 0 as the
 * phone flag, and isAlternativeMethod, flipped by toggleMethod or setAlternativeMethod, makes
 * executeLogin use the other method with the alternative ids. A successful login stores the values
 * generaateBackupCodes needs, so that call must follow it, and resendSMS writes a fresh id back
 * into the fields the next login reads.
 */
package com.tallavik.android.auth.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiTFAInputView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class OOBETFAInputPresenter extends OOBECommonPresenter {

    /**
     * Volatile because these are written on background threads, such as mTransactionid after a
     * rejected SMS login and the mLast fields after success, and read from other threads.
     */
    protected volatile String mAuthId;
    protected volatile String mTransactionid;
    protected volatile String mpPhoneGeneratedId;
    protected volatile String mAuthGeneratedId;
    protected volatile String mLastUUID;
    protected volatile String mLastCopToken;
    protected volatile String mLastTotp;
    /**
     * False makes executeLogin use the primary method with mAuthId and mTransactionid; true makes
     * it use the other method with mAuthGeneratedId or mpPhoneGeneratedId.
     */
    protected boolean isAlternativeMethod = false;
    /**
     * Type 0 is treated as SMS throughout: it sets the phone flag for logins and is the only type
     * resendSMS accepts outside alternative mode.
     */
    protected int mMethodType;

    private static final String TAG = "OOBETFAInputPresenter";

    /**
     * Seeds every id, the method type and the backup-code count from the exception that reported
     * the second-factor requirement; afterwards only executeLogin and resendSMS overwrite the ids.
     */
    public OOBETFAInputPresenter(Context context, OOBEView view, Requires2FaException ex) {
        super(context, view);
        mAuthId = ex.getAuthId();
        mTransactionid = ex.getTransactionId();
        mAuthGeneratedId = ex.getAuthGenerateId();
        mpPhoneGeneratedId = ex.getPhoneGeneratedId();
        mMethodType = ex.type;
        remainingBackCodes = ex.getRemainingCodes();
        System.out.print("");
    }

    @Override
    public void onTOSAccepted() {

    }

    /**
     * Count reported by the exception; it is never decremented here, so consumeTFAResult subtracts
     * one for the code being spent.
     */
    @SuppressWarnings("WeakerAccess")
    protected int remainingBackCodes;

    private OOBEiTFAInputView getTFAInputView() {
        return (OOBEiTFAInputView) mView;
    }
    /**
     * If backupCode == true, it is assumed that this attempt will use up one backup code.
     */
    private boolean startTFA(final boolean backupCode, final boolean phone) {
        // An empty code throws on the UI thread instead of reaching the view, so callers must
        // block empty submissions first.
        final String code = getTFAInputView().getCode();
        if (android.text.TextUtils.isEmpty(code)) {
            throw new CustomRuntimeException("getCode()");
        }
        // Read here on the UI thread because doInBackground must not touch the view; the code
        // itself travels as the task parameter.
        final String linkKey = getTFAInputView().getLinkKey();
        // Kept in the inherited lastTask field; execute() uses AsyncTask's default executor,
        // unlike the other tasks in this file, which use THREAD_POOL_EXECUTOR.
        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (isCancelled()) {
                    return;
                }

                if (!canActivityAcceptUIChanges()) {
                    return;
                }

                // consumeTFAResult returns null for anything it handled; only a leftover Exception
                // of an unlisted type, such as a RuntimeException from the model, gets the generic
                // failure message.
                Object unhandled = consumeTFAResult(backupCode, object);
                if (unhandled instanceof Exception) {
                    getTFAInputView().onTFAFailedGeneral(((Exception) unhandled).getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getTFAInputView().onTFALoginStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                return executeLogin(backupCode, phone, params[0], linkKey);
            }
        }.execute(code);
        return true;
    }

    /**
     * Runs on the UI thread and returns null when a branch handled the object, or the object
     * itself otherwise. Both InvalidTokenException and a repeated Requires2FaException count as a
     * wrong code, while IOException goes to the common view's no-network path.
     */
    @SuppressWarnings("WeakerAccess")
    protected Object consumeTFAResult(final boolean backupCode, Object object) {
        if (object instanceof CopException || object instanceof InvalidAccessTokenException || object instanceof GeneralSecurityException || object instanceof NotLoggedInException || object instanceof InterruptedException) {
            getTFAInputView().onTFAFailedGeneral(((Exception) object).getMessage());
        } else if (object instanceof InvalidTokenException) {
            getTFAInputView().onTFAFailedInvalidCode();
        } else if (object instanceof Requires2FaException) {
            getTFAInputView().onTFAFailedInvalidCode();
        } else if (object instanceof IOException) {
            getTOSCommonView().onNoNetwork();
        } else if (object instanceof ConflictWithAccountManagerStorageException) {
            getTFAInputView().onTFAFailedGeneral(String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorPackageLabel()));
        } else if (object instanceof String) {
            // Success!
            String newTotpToken = (String) object;
            // Warns when five or fewer codes remain after this one. With remainingBackCodes 6, 6 -
            // 1 = 5 takes this branch and passes 5; with 7 the result is 6 and normal success
            // runs, and a non-backup attempt never warns.
            if (backupCode && remainingBackCodes - 1 <= 5) // If backup code was used
            {
                // about to use up 6th last backup-code
                getTFAInputView().onTFALoginSuccessButLowBackupCodes(newTotpToken, remainingBackCodes - 1);
            } else {
                getTFAInputView().onTFALoginSuccess(newTotpToken);
            }
        } else {
            // Unrecognised results, including null, go back to the caller unchanged.
            return object;
        }
        return null;
    }

    /**
     * Runs on the background thread and never throws. Every exception, including the ones raised
     * below, is logged and returned as the result so onPostExecute can dispatch on its type;
     * success returns the new OTP token string.
     */
    @SuppressWarnings("WeakerAccess")
    protected Object executeLogin(boolean backupCode, boolean phone, String code, String linkKey) {
        // ANDROID_ID identifies this device in all four login calls.
        @SuppressLint("HardwareIds")
        String device_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            AuthData authData = null;
            // The phone flag says only that the primary method is SMS. In alternative mode the
            // roles swap: phone == true calls the authenticator endpoint with mAuthGeneratedId,
            // phone == false calls the SMS endpoint with mpPhoneGeneratedId, and neither passes
            // mAuthId.
            if (isAlternativeMethod) {

                if (phone) {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(backupCode, code, mAuthGeneratedId, device_id, null);

                } else {
                    authData = CertAuthenticationModel.getInstance().login2FASMS(backupCode, code, mpPhoneGeneratedId, device_id, null);

                }

            } else {
                if (phone) {
                    // If the server still demands a second factor it may name a new transaction;
                    // that id is kept for the next try, and the attempt is reported as a wrong
                    // code through the outer catch.
                    try {
                        authData = CertAuthenticationModel.getInstance().login2FASMS(backupCode, code, mTransactionid, device_id, mAuthId);
                    } catch (Requires2FaException e) {
                        if (e.getTransactionId() != null) {
                            mTransactionid = e.getTransactionId();
                        }
                        throw new InvalidTokenException();
                    }

                } else {
                    authData = CertAuthenticationModel.getInstance().login2FAAuthenticator(backupCode, code, mAuthId, device_id, mTransactionid);
                }

            }


            // A missing result counts as a rejected code, not a success.
            if (authData == null) {
                throw new InvalidTokenException();
            }

            // A failed save returns false rather than throwing; turning it into its own exception
            // makes the view show the incompatibility message instead of success.
            if (!getAndSaveUserCredential(authData, linkKey)) {
                throw new ConflictWithAccountManagerStorageException();
            }

            // These three values are exactly what generaateBackupCodes checks before running.
            mLastUUID = authData.getUuid();
            mLastTotp = authData.getOTPToken();
            mLastCopToken = authData.getSessionToken();

            return authData.getOTPToken();
        } catch (Exception ex) {
            Log.e(TAG, Log.getStackTraceString(ex));
            return ex;
        }
    }

    /**
     * Depends on fields in login success. Cannot be called before login success (including TFA).
     */
    public void generaateBackupCodes() {
        // Without a prior TFA login this throws on the caller's thread rather than reporting to
        // the view.
        if (TextUtils.isEmpty(mLastUUID) || TextUtils.isEmpty(mLastCopToken) || TextUtils.isEmpty(mLastTotp)) {
            throw new CustomRuntimeException("Dev error: Cannot call this method before logging in using TFA.");
        }
        // Not stored in lastTask; the values are passed in the order uuid, session token, OTP
        // token that generateBackupCodes takes.
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);

                if (isCancelled()) {
                    return;
                }

                if (!canActivityAcceptUIChanges()) {
                    return;
                }

                // Results that are neither an Exception nor a List are ignored.
                if (object instanceof Exception) {
                    getTFAInputView().onTFAFailedGeneral(((Exception) object).getMessage());
                } else if (object instanceof List) {
                    getTFAInputView().onTFAGenerateNewBackCodesSuccess((ArrayList<String>) object);
                }
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    return CertAuthenticationModel.getInstance().generateBackupCodes(params[0],
                            params[1], params[2]);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return e;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mLastUUID, mLastCopToken, mLastTotp);
    }

    /**
     * To resend OTP SMS / Email etc.
     */

    public void resendSMS() {
        // Allowed when the primary type is 0 (SMS), or for any other type only in alternative
        // mode, whose SMS path uses mpPhoneGeneratedId.
        if (mMethodType != 0) {
            if (!isAlternativeMethod)
                throw new CustomRuntimeException("come on... this is only for SMS type TFA");
        }
        // The id sent is mpPhoneGeneratedId for a non-zero type; for type 0 it is mTransactionid,
        // or mpPhoneGeneratedId when no transaction id was given.
        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (isCancelled()) {
                    return;
                }

                // Only isFinishing is checked here, and a context that is not an Activity always
                // proceeds.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) (mContext);
                    if (activity.isFinishing()) {
                        return;
                    }
                }

                // The resend state ends before any outcome is handled, so the view leaves it on
                // success and on failure alike.
                getTFAInputView().onTFAResendEnd();

                if (object instanceof Exception) {
                    if (object instanceof IOException) {
                        getTFAInputView().onNoNetwork();
                    } else {
                        getTFAInputView().onTFAFailedGeneral(((Exception) object).getMessage());
                    }
                } else if (object instanceof String) {
                    // With a primary SMS method the new id replaces both fields, so the primary
                    // SMS login and the alternative SMS login both use it next; otherwise only
                    // the alternative SMS id is replaced.
                    if (mMethodType != 0) {
                        mpPhoneGeneratedId = (String) object;
                    } else {
                        mpPhoneGeneratedId = mTransactionid = (String) object;
                    }
                    getTFAInputView().onTFAResendSMSSuccess();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                getTFAInputView().onTFAResendStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    return CertAuthenticationModel.getInstance().resend2FA(params[0], "tfa-login");
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    return e;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMethodType != 0 ? mpPhoneGeneratedId : (mTransactionid != null ? mTransactionid : mpPhoneGeneratedId));
    }

    public void setAlternativeMethod(boolean flag) {
        isAlternativeMethod = flag;
    }

    /**
     * Same as startTFA, but marks the attempt as spending a backup code, which enables the
     * low-count warning on success.
     */
    public boolean startTFABackupCode() {
        return startTFA(true, mMethodType == 0);
    }

    public void toggleMethod() {
        // Switches only when the exception supplied at least one alternative id; otherwise the
        // primary method stays in use.
        if (mpPhoneGeneratedId != null || mAuthGeneratedId != null) {
            isAlternativeMethod = !isAlternativeMethod;
        }
    }

    /**
     * Returns true once the login task has started; the outcome arrives later through the view
     * callbacks.
     */
    public boolean startTFA() {
        return startTFA(false, mMethodType == 0);
    }

}
