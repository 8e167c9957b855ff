/*
 * Validates the sign-up form, creates the account in the background and then signs the new user
 * in, reporting each outcome to the create-account view. createAccountStart checks the email, the
 * password and the optional user id, then picks the terms of service tokens. It runs signUp and
 * then createSignedCertEmailPassword in an AsyncTask stored in lastTask, and any exception comes
 * back to the UI thread as the task's result. respond maps that result to one view callback,
 * chosen by exception type or by phrases in the message. onTOSAccepted reruns the whole sign-up
 * once the terms step is done.
 */
package com.tallavik.android.auth.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.cop.CopResponse;
import com.tallavik.android.core.cop.CopRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Sign-up: checks the form, creates the account with COP /7/user/post and signs the new user in.
 */
public class OOBECreateAccountPresenter extends OOBECommonPresenter {
    /**
     * Allowed user id: 5 to 24 letters, digits, '_' or '-' (the limits of UserDataV7.SetRazerId).
     */
    private static final Pattern RAZER_ID = Pattern.compile("^[A-Za-z0-9_-]{5,24}$");

    public OOBECreateAccountPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    protected OOBEiCreateAccountView getCreateAccountView() {
        return (OOBEiCreateAccountView) mView;
    }

    /**
     * The password rules shown under the field, each with whether password meets it.
     */
    public static PasswordRuleModel[] checkRules(Context context, String password) {
        // A null password is checked as "", so the letter and number rules are false for it. \p{L}
        // matches any Unicode letter, so "é1" meets both the letter and the number rule, while the
        // length rule depends on CredentialsModel's bounds.
        String value = password == null ? "" : password;
        return new PasswordRuleModel[]{
                new PasswordRuleModel("8 to 200 characters", value.length() >= CredentialsModel.PASSWORD_MIN_LENGTH
                        && value.length() <= CredentialsModel.PASSWORD_MAX_LENGTH),
                new PasswordRuleModel("a letter", value.matches(".*\\p{L}.*")),
                new PasswordRuleModel("a number", value.matches(".*\\d.*")),
        };
    }

    @Override
    public void onTOSAccepted() {
        // Reads the form again and, if it is still valid, starts a fresh sign-up; the server gets
        // the terms tokens current at this moment.
        createAccountStart();
    }

    /**
     * Whether the user id in the form is still free. Ids with other characters or a wrong length
     * throw UsageException without asking the server.
     */
    public boolean isRazerIdAvailable() throws IOException, UsageException, com.tallavik.android.core.WSException,
            com.tallavik.android.core.UnauthorizedException, org.json.JSONException {
        String razerId = getCreateAccountView().getRazerid();
        // The pattern is anchored at both ends: "ab_12" passes, "abcd" has only four characters
        // and fails, and "user.name" fails on the dot.
        if (razerId == null || !RAZER_ID.matcher(razerId).matches()) {
            throw new UsageException("Invalid user id");
        }
        // The id can only hold URL-safe characters at this point, so encoding leaves it unchanged.
        // Any status other than 200 throws instead of returning.
        String raw = ApiRequestHelper.rawGet(SynapseSDK.GetInstance().GetCopUrl() + "/check?rzrid="
                + URLEncoder.encode(razerId, "UTF-8"), 200, null, null);
        // A reply without an "available" member counts as taken.
        return new JSONObject(raw).optBoolean("available", false);
    }

    /**
     * Checks the form and runs the sign-up in the background; the view gets the outcome.
     */
    public boolean createAccountStart() {
        final OOBEiCreateAccountView view = getCreateAccountView();
        final String email = view.getEmail();
        final String password = view.getPassword();
        final String razerId = view.getRazerid();
        if (!CredentialsModel.ValidateEmail(email)) {
            view.onCreateAccountFailedInvalidEmail();
            return false;
        }
        // A password that breaks the view's rules gets the general failure with a null message,
        // because the rule list under the field already shows what is missing.
        if (!CredentialsModel.ValidatePassword(password, view.getPasswordRules())) {
            view.onCreateAccountFailedGeneral(null);
            return false;
        }
        // The user id is optional: an empty one skips this check, and SignUpRequest leaves its tag
        // out.
        if (!TextUtils.isEmpty(razerId) && !RAZER_ID.matcher(razerId).matches()) {
            view.onCreateAccountFailedRazerIdWithInvalidChars();
            return false;
        }
        // Tokens are read here on the UI thread, before the task starts. They come from the
        // presenter's own terms flow when it handles the terms, and from the view otherwise.
        final String readToken = getTOSCommonView().handleTosAutomatically() ? mReadToken : getTOSCommonView().getTosReadToken();
        final String consentToken = getTOSCommonView().handleTosAutomatically() ? mConsentToken : getTOSCommonView().getTosConsentToken();
        // Marks this presenter as the most recent one to start a sign-in.
        lastSigninExecute = System.currentTimeMillis();
        // Keeping the task in lastTask lets onDestroy cancel it.
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected void onPreExecute() {
                view.onCreateAccountStart();
            }

            @Override
            protected Object doInBackground(String... params) {
                try {
                    // Sign-in is attempted only after signUp returns without throwing; a refused
                    // sign-up skips it.
                    signUp(email, password, razerId, readToken, consentToken);
                    return createSignedCertEmailPassword(email, password, null, readToken, consentToken);
                } catch (Exception e) {
                    // Failures are returned rather than thrown so that onPostExecute, on the UI
                    // thread, can pass them to respond.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // Drops the result if the task was cancelled or the activity is finishing or
                // destroyed, so no callback reaches a dead screen.
                if (isCancelled() || !canActivityAcceptUIChanges()) {
                    return;
                }
                respond(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // True only means the form passed and the task started. The outcome arrives later through
        // the view.
        return true;
    }

    private void respond(Object result) {
        OOBEiCreateAccountView view = getCreateAccountView();
        // A result that is neither an Account nor an exception, such as null, leaves the view
        // untouched.
        if (result instanceof android.accounts.Account) {
            view.onCreateAccountSuccess();
        } else if (result instanceof RequiresTOSException) {
            if (getTOSCommonView().handleTosAutomatically() && mContext instanceof android.app.Activity) {
                // The automatic terms flow needs an Activity to start from. Otherwise, or when the
                // view handles the terms itself, the view is given the terms session token.
                startTOSFlow((android.app.Activity) mContext);
            } else {
                getTOSCommonView().onShowTos(((RequiresTOSException) result).tosOauth2session_token);
            }
        } else if (result instanceof Requires2FaException) {
            // The address must be confirmed before the first sign-in.
            view.onCreatedButNeedVerification();
        } else if (result instanceof IOException) {
            // This check comes before the general Exception branch, so network errors never reach
            // the message matching below.
            getCommonView().onNoNetwork();
        } else if (result instanceof Exception) {
            String message = ((Exception) result).getMessage();
            // Lowercasing with Locale.ENGLISH keeps the matching independent of the device
            // language, so "I" always becomes "i". For example, "Email Already Exists" becomes
            // "email already exists" and leads to onCreateAccountFailedEmailTaken. A null message
            // becomes "", matches nothing and reaches onCreateAccountFailedGeneral(null).
            String lower = message == null ? "" : message.toLowerCase(Locale.ENGLISH);
            if (lower.contains("already exists")) {
                view.onCreateAccountFailedEmailTaken();
            } else if (lower.contains("id is not available")) {
                view.onCreateAccountFailedRazerIdTaken();
            } else if (lower.contains("invalid email")) {
                view.onCreateAccountFailedInvalidEmail();
            } else {
                view.onCreateAccountFailedGeneral(message);
            }
        }
    }

    /**
     * COP sign-up. Throws RequiresTOSException when the terms were not accepted yet and
     * AuthenticationException with the server message for other refusals.
     */
    protected void signUp(String email, String password, String razerId, String readToken, String consentToken) throws Exception {
        // The device's ANDROID_ID is sent as the machine fingerprint.
        SignUpRequest request = new SignUpRequest(email, password, razerId, readToken, consentToken,
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        String raw = request.execute();
        CopResponse response = new CopResponse();
        response.Parse(raw);
        if (!response.IsSucces()) {
            // A refusal whose raw reply contains a <Tos> element means the terms must be accepted
            // first. The whole reply is passed on to the exception.
            if (raw != null && raw.contains("<Tos>")) {
                throw new RequiresTOSException(raw);
            }
            throw new AuthenticationException(response.GetErrorMessage());
        }
        // Runs only after a successful sign-up, so the sign-in that follows does not reuse
        // authentication data cached before the account existed.
        ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
    }

    private static class SignUpRequest extends CopRequest {
        SignUpRequest(String email, String password, String razerId, String readToken, String consentToken, String deviceId) {
            // The result looks like <COP><User>login, password, optional razer-id,
            // Language</User><machine>fingerprint</machine>, an optional <Tos> block, then
            // <ServiceCode>, with two or four spaces of indentation. Each value goes through
            // BuildTag.
            StringBuilder body = new StringBuilder("<COP>\n  <User>\n");
            body.append("    ").append(BuildTag("login", email));
            body.append("    ").append(BuildTag("password", password));
            if (!TextUtils.isEmpty(razerId)) {
                body.append("    ").append(BuildTag("razer-id", razerId));
            }
            // The language tag comes from the device locale, for example "en-US".
            body.append("    ").append(BuildTag("Language", Locale.getDefault().toLanguageTag()));
            body.append("  </User>\n");
            body.append("  <machine>\n    ").append(BuildTag("fingerprint", deviceId)).append("  </machine>\n");
            // If either token is present, both tags are written, and a missing token goes to
            // BuildTag as it is.
            if (!TextUtils.isEmpty(readToken) || !TextUtils.isEmpty(consentToken)) {
                body.append("  <Tos>\n    ").append(BuildTag("read-token", readToken));
                body.append("    ").append(BuildTag("consent-token", consentToken)).append("  </Tos>\n");
            }
            // The service code is zero-padded to four digits, so 12 is sent as "0012".
            body.append("  <ServiceCode>").append(String.format(Locale.ENGLISH, "%04d", SynapseSDK.GetInstance().GetServiceCode()))
                    .append("</ServiceCode>\n</COP>\n");
            m_request = body.toString();
        }

        @Override
        protected String GetUrl() {
            // The path is appended to the base URL held in CopRequest's URL.
            return URL.concat("/7/user/post");
        }

        String execute() throws IOException {
            // Sends m_request, built in the constructor, and returns the raw reply text for
            // CopResponse to parse.
            return ExecuteRequest();
        }
    }
}
