/*
 * Runs the certificate login flows for this presenter's login view, each returning either a result
 * or the caught Exception as a plain Object instead of throwing. getRazerTokenFromResponse fetches
 * a URL on a background thread and hands the body, or certain 202 messages, to the view's non-SDK
 * sign-in callback. startLoginUsingCop builds a signed-certificate account from a user and token
 * in the background, then passes the outcome to respondBasedOnReturn. onExecuteLogin does the
 * email/password variant and records SIGNIN as the authentication method once the account exists.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.presenter.OOBELoginPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.WSException;

public class CertLoginPresenter extends OOBELoginPresenter {
    private static final String TAG = "CertLoginPresenter";
    public CertLoginPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    /**
     * doInBackground only returns a String or an Exception, so onPostExecute treats every
     * non-String result as an Exception.
     */
    public void getRazerTokenFromResponse(final String getUrl) {
        AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                if (s instanceof String)
                    getLoginView().onNonSDKSSI((String) s);
                else
                    getLoginView().onLoginFailedGeneral(((Exception) s).getMessage());
            }

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    String raw = ApiRequestHelper.rawGet(getUrl, 200, null, null);
                    System.out.println("");
                    return raw;
                } catch (WSException e) {
                    e.printStackTrace();
                    // A 202 whose message contains "linking_required" or "tos_required" is
                    // returned as a String, so the view gets it through onNonSDKSSI rather than
                    // the failure callback. For example, code 202 with message "tos_required" goes
                    // to onNonSDKSSI, while code 500 goes to onLoginFailedGeneral.
                    if(e.code == 202 && (e.getMessage().contains("linking_required") || e.getMessage().contains("tos_required")))
                        return e.getMessage();
                    else
                        return e;
                } catch (Exception e) {
                    return e;
                }
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default; the URL is read from the captured getUrl, not
        // from the varargs.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getUrl);
    }

    @Override
    protected Object onExecuteLogin(String username, String otp, String password, String deviceregtoken, String devicename, String appToken) {
        try {
            Account account = createSignedCertEmailPassword(username, otp, appToken, deviceregtoken, devicename);
            // The preference is written only after createSignedCertEmailPassword succeeds, and
            // commit() writes synchronously, so the stored method is already set when the caller
            // gets the Account.
            ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();
            return account;
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return e;
        }
    }

    /**
     * This always returns true; the login outcome arrives later through respondBasedOnReturn on
     * the UI thread.
     */
    public boolean startLoginUsingCop(final String copUser, final String copToken) {
        AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                // A cancelled task, or an activity that can no longer accept UI changes, drops the
                // result without touching the view.
                if (isCancelled()) return;
                if(!canActivityAcceptUIChanges())
                    return;

                respondBasedOnReturn(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if(getLoginView() != null)
                    getLoginView().onLoginStart();
            }

            @Override
            protected Object doInBackground(String... strings) {
                try {
                    // strings[0] and strings[1] are copUser and copToken, in the order they are
                    // passed to executeOnExecutor below.
                    Account account = createSignedCertCopToken(strings[0], strings[1], null, "", "", "");
                    System.out.print("");
                    return account;
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, copUser, copToken);
        return true;
    }

}
