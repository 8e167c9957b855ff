package com.tallavik.android.core;

import com.tallavik.android.core.cop.SSILoginResponse;

/**
 * Thrown when a third-party sign-in matches an existing account that is not linked to that
 * provider yet. link_key lets the user link the two; email, razer_id and avatar describe the
 * existing account.
 */
public class SSIConflictException extends Exception {
    public final String link_key;
    public final String email;
    public final String razer_id;
    public final String avatar;

    public SSIConflictException(SSILoginResponse response) {
        super(response.error);
        link_key = response.link_key;
        email = response.email;
        razer_id = response.razer_id;
        avatar = response.avatar;
    }
}
