package com.tallavik.android.auth.certificate;

import android.content.Context;

import com.tallavik.android.auth.view.OOBEiSSIView;

/**
 * Twitch sign-in. Twitch has no SDK here: startTwitchLogin runs the OAuth page in a WebView and
 * takes the token from the redirect.
 */
public class CertSSITwitchPresenter extends CertSSIPresenter {

    public CertSSITwitchPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
    }
}
