package com.tallavik.android.auth.view;

import com.tallavik.android.core.Requires2FaException;

/**
 * What every sign-in screen offers its presenters: network and two-factor notices and the terms of
 * service step. With handleTosAutomatically the presenter runs the terms flow itself; otherwise the
 * view shows the terms (onShowTos) and hands back the read and consent tokens.
 */
public interface OOBEView {
    void onNoNetwork();

    void onTFARequired(Requires2FaException exception);

    void onTFALImitReached();

    boolean handleTosAutomatically();

    void onShowTos(String tosSessionToken);

    String getTosReadToken();

    String getTosConsentToken();
}
