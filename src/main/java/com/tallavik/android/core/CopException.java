package com.tallavik.android.core;

import com.tallavik.android.core.cop.CopResponse;

/**
 * A COP request that the server answered with an error while the token was still valid. The
 * message is the server's error message; the whole response stays available.
 */
public class CopException extends Exception {
    private final CopResponse mResponse;

    public CopException(CopResponse response) {
        super(response != null ? response.GetErrorMessage() : null);
        mResponse = response;
    }

    public CopResponse GetResponse() {
        return mResponse;
    }

    /**
     * First error code of the response, or 0 when it lists none.
     */
    public int GetErrorCode() {
        return mResponse != null ? mResponse.GetErrorCode() : 0;
    }
}
