/*
 * Helpers that parse deep link strings with Android's Uri.
 */
package com.daltanor.cortex.utils;

import android.net.Uri;
import android.os.Bundle;

import timber.log.Timber;

public final class DeeplinkUtils {

    public static final Bundle deeplinkToBundle(String deepLink) {
        Uri uri = Uri.parse(deepLink);
        Bundle bundle = new Bundle();
        Iterable<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                // Each query parameter becomes a string entry in the bundle. For a repeated name,
                // getQueryParameter keeps only the first value, so ?a=1&a=2 gives a="1".
                bundle.putString(key, uri.getQueryParameter(key));
            }
        }

        return bundle;
    }

    public static final Uri toUriOrNull(String uriString) {
        Uri uri;
        try {
            uri = Uri.parse(uriString);
        } catch (Throwable e) {
            Timber.w(e);
            uri = null;
        }

        return uri;
    }
}
