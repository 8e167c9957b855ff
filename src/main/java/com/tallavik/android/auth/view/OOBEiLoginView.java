package com.tallavik.android.auth.view;

/**
 * Callbacks of the email and password sign-in.
 */
public interface OOBEiLoginView extends OOBEView {
    /**
     * Link key of a pending third-party link, or null.
     */
    String getSSILinkKey();

    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailedGeneral(String message);

    void onLoginFailureInvalidCredentials();

    void onLoginFailureTemporarilyBanned();

    void onLogsGathered(String logs);

    void onNonSDKSSI(String response);
}
