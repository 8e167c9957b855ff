package com.tallavik.android.auth.ws;

/**
 * Account events pushed over the pub/sub socket, delivered on the main thread.
 */
public interface IProfileUpdate {
    /**
     * The user confirmed their email address ("user_verified").
     */
    void onEmailVerfied();

    /**
     * The profile changed on the server ("profile_updated").
     */
    void onProfileUpdate();

    /**
     * The account was deleted ("account_deleted").
     */
    void onAccountDeleted();
}
