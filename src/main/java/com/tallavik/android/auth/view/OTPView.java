package com.tallavik.android.auth.view;

import java.util.List;

import org.json.JSONObject;

/**
 * One-time password screen for confirming a sensitive change of a signed-in user.
 */
public interface OTPView extends OOBEView {
    /**
     * The user's two-factor methods, each with type, name and primary.
     */
    void initialized(List<JSONObject> methods);

    void showProgress();

    void hideProgress();

    void resendShowProgress();

    void resendHideProgress();

    void resendSuccess(boolean withDialog);

    void limitExeception(int seconds);

    void otpSuccess(String otpToken);

    void onTFAFailedInvalidCode();

    void noNetwork();

    void noNetworkRetry(int actionCode);

    void unauthorized();

    void generalError(String message);
}
