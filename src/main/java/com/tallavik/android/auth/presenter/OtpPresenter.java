/*
 * Runs the one-time-password step for a signed-in user. initialize, started from onStart until it
 * succeeds, fetches the available second-factor methods in the background, picks the first entry
 * marked primary and hands the list to the view. When no second factor is set up, a code is
 * requested at once and a single primary email entry is built instead. requestForOtpCode keeps the
 * transaction id the server returns, and sendPin exchanges the entered pin for a token through the
 * authenticator endpoint or the email/SMS endpoint, depending on type.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OTPView;
import com.tallavik.android.core.InvalidOtpCode;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.SmsOtpLimitExeededException;
import com.tallavik.android.core.TfaNotSetupException;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpPresenter extends OOBEPresenter<OTPView> {
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ATHENTICATOR = 2;

    /**
     * Maps the method type strings in the server's list to the TYPE_ constants; a string not in
     * the map yields null.
     */
    private static final HashMap<String, Integer> sparse = new HashMap<>();

    static {
        sparse.put("email", TYPE_EMAIL);
        sparse.put("phone", TYPE_PHONE);
        sparse.put("authenticator", TYPE_ATHENTICATOR);
    }

    private final int ACTION_GET_AVAIALBLE_METHODS = 0;
    private final int ACTION_GET_EMAIL_OTP_CODE = 1;
    private final int ACTION_GET_SMS_OTP_CODE = 2;
    /**
     * Set only after a method list reaches the view, so onStart retries initialize after any
     * failure.
     */
    private boolean hasBeenInitialized = false;
    /**
     * Starts at 0, which is TYPE_EMAIL, so sendPin uses the email/SMS endpoint until a primary
     * entry or a setter changes it.
     */
    private int type;
    /**
     * Volatile because background tasks and the UI thread write it, and sendPin's background task
     * reads it.
     */
    private volatile String lastTransactionId = null;

    protected OTPView getView() {
        return (OTPView) mView;
    }

    public OtpPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    @Override
    public void onCreate() {

    }

    public void initialize() {
        new Initialize().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class Initialize extends AsyncTask<String, String, Object> {

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // Results are dropped when the Activity is finishing or destroyed; a context that is
            // not an Activity always proceeds.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) (mContext);
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }

            // Progress is hidden before the result is examined, so it clears on success and on
            // every error.
            getView().hideProgress();


            if (object instanceof java.util.List) {
                java.util.List<JSONObject> objects = (java.util.List<JSONObject>) object;
                for (final JSONObject obj : objects) {
                    try {
                        // toString followed by equalsIgnoreCase accepts both a string "1" and a
                        // number 1; the break means only the first primary entry is used.
                        if (obj.get("primary").toString().equalsIgnoreCase("1")) {
                            // For an unknown type, sparse.get returns null and unboxing throws;
                            // the catch below logs it and the loop moves to the next entry with
                            // type unchanged.
                            type = sparse.get(obj.getString("type"));
                            System.out.print("");
                            // A phone primary needs the SMS sent now; false reaches resendSuccess
                            // as withDialog.
                            if (type == TYPE_PHONE)
                                requestForOtpCode(false);
                            break;

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The whole list goes to the view even when no primary entry was found.
                getView().initialized(objects);
                hasBeenInitialized = true;
            }
            else if (object instanceof IOException) {
                // The view hands this code back to retryLastAction, which reruns initialize.
                getView().noNetworkRetry(ACTION_GET_AVAIALBLE_METHODS);
            }
            else if (object instanceof UnauthorizedException) {
                getView().unauthorized();
            }
            else if (object instanceof Exception)
                getView().generalError(((Exception)object).getMessage());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected Object doInBackground(final String... params) {
            // Filled only by the fallback used when no second factor is set up.
            java.util.List<JSONObject> list = new ArrayList();
            try {
                try {
                    return CertAuthenticationModel.getInstance().getAvailableTFaMethod();
                }
                catch (TfaNotSetupException e) {
                    e.printStackTrace();
                    try {
                        // A failure of this request is returned to onPostExecute and the
                        // fallback list is not built.
                        lastTransactionId = CertAuthenticationModel.getInstance().requestForOTPCode();
                    } catch (TfaNotSetupException ex) {
                        ex.printStackTrace();
                        return ex;
                    } catch (SmsOtpLimitExeededException ex) {
                        ex.printStackTrace();
                        return ex;
                    }
                    // The fallback entry follows the server format: primary email login as name,
                    // type "email", primary "1". If the user data or a put fails, the object is
                    // still added, possibly empty; onPostExecute then logs the failed lookup and
                    // type keeps its value.
                    JSONObject object = new JSONObject();
                    try {
                        UserDataV7 loggedInUserData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
                        try {
                            object.put("name", loggedInUserData.GetPrimaryEmail().Login);
                            object.put("type", "email");
                            object.put("primary", "1");

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } catch (NotLoggedInException e1) {
                        e1.printStackTrace();
                    }
                    list.add(object);
                    return list;
                }
            }
            catch (WSException e) {
                e.printStackTrace();
                return e;
            }
            catch (UsageException e) {
                e.printStackTrace();
                return e;
            }
            catch (UnauthorizedException e) {
                e.printStackTrace();
                return e;
            }
            catch (IOException e) {
                e.printStackTrace();
                return e;
            }
        }
    }

    @Override
    public void onStart() {
        // Runs on every start until a method list has been received.
        if (!hasBeenInitialized)
            initialize();
    }



    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    public void requestForOtpCode(final boolean withDialog) {
        // Returns the new transaction id string or the exception, which onPostExecute dispatches
        // by type on the UI thread.
        new AsyncTask<String, String, Object>() {

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    return CertAuthenticationModel.getInstance().requestForOTPCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) (mContext);
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }

                // Cleared before dispatch so every outcome ends the resend progress.
                getView().resendHideProgress();

                if (object instanceof String) {
                    lastTransactionId = (String) object;
                    getView().resendSuccess(withDialog);
                }
                else if (object instanceof SmsOtpLimitExeededException) {
                    SmsOtpLimitExeededException ex = (SmsOtpLimitExeededException) object;
                    // When the limit is hit the exception may still name the transaction in
                    // effect, and sendPin then uses it; an empty id keeps the previous one.
                    if (!TextUtils.isEmpty(ex.lastTransactionID))
                    {
                        lastTransactionId = ex.lastTransactionID;
                    }
                    // The wait in seconds goes to the view unchanged.
                    getView().limitExeception(ex.seconds);
                }
                else if (object instanceof IOException)
                    getView().noNetwork();
                else if (object instanceof Exception)
                    getView().generalError(((Exception)object).getMessage());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().resendShowProgress();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Maps a code that noNetworkRetry handed to the view back to its action; any code other than
     * ACTION_GET_AVAIALBLE_METHODS does nothing.
     */
    public void retryLastAction(int actionCode) {
        switch (actionCode) {
            case ACTION_GET_AVAIALBLE_METHODS:
                initialize();
                break;
        }
    }

    public void sendPin(final String pin) {
        // The pin comes from the captured argument; the task takes no parameters.
        new AsyncTask<String, String, Object>() {
            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) (mContext);
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return;
                    }
                }

                getView().hideProgress();

                if (object instanceof String) {
                    getView().otpSuccess((String) object);
                } else if (object instanceof InvalidOtpCode) {
                    getView().onTFAFailedInvalidCode();
                }
                else if (object instanceof IOException)
                    getView().noNetwork();
                else if (object instanceof Exception)
                    getView().generalError(((Exception) object).getMessage());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().showProgress();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // Authenticator pins need no transaction. Email and SMS pins are checked
                    // against lastTransactionId, which is still null if no code has been requested
                    // yet.
                    if (type == TYPE_ATHENTICATOR)
                        return CertAuthenticationModel.getInstance().getOtpTokenAuthenticator(pin);
                    else
                        return CertAuthenticationModel.getInstance().getOtpTokenEmailOrSMS(lastTransactionId, pin);
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * These setters change only which endpoint sendPin calls; none of them requests a code.
     */
    public void setAuthenticatortype() {
        type = TYPE_ATHENTICATOR;
    }
    public void setEmailType() {
        type = TYPE_EMAIL;
    }

    public void setSmsType() {
        type = TYPE_PHONE;
    }
}
