package com.tallavik.android.auth.view;

/**
 * Callbacks of the third-party sign-ins (Facebook, Google, Twitch, WeChat).
 */
public interface OOBEiSSIView extends OOBEView {
    void onSSIStart();

    void onSSISuccess();

    void onSSIFailedGeneral(String errorMsg);

    void onSSIFailedUnverifiedProvider();

    void onSSIFailedUserDeclined();

    void onSSIFailedEmailNotPresent();

    void onSSIFailedFacebookAppNotPublishedPublicly();

    void onSSIFailedToGetGoogleAccount();

    void onSSIFailedToGetTwitchAccount();

    void onSSIFailedToGetWechatAccount();

    /**
     * The provider account matches an existing account that is not linked yet.
     */
    void onSSIConflict(String ssiLinkKey, String ssiLinkContact, String ssiLinkLabel, String provider);

    /**
     * Offers a provider token to the view first; true means the view has handled it.
     */
    boolean onSSITokenAquired(String token, String provider);

    void onFacebookStart();

    void onGoogleStart();

    void onTwitchStart();

    void onWechatStart();
}
