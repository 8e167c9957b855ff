/*
 * Rewrites an ad URL by unescaping HTML-encoded ampersands and appending a userAgentHeader query
 * parameter whose value is CortexConstants.USER_AGENT.
 */
package com.daltanor.cortex.repositories;

import android.net.Uri;

import com.daltanor.cortex.configuration.CortexConstants;

import kotlin.text.StringsKt;

import timber.log.Timber;

public final class DiscoverRepositoryKt {
    /**
     * Null yields null. "&amp;" is unescaped before parsing; otherwise "a?b=1&amp;c=2" would parse
     * with a parameter named "amp;c".
     */
    static final String processAdsUrl(final String originalUrl) {
        if (originalUrl != null) {
            // The replace is case-sensitive, so "&AMP;" is left as it is.
            String attributedUrl = StringsKt.replace(originalUrl, "&amp;", "&", false);
            try {
                Uri uri = Uri.parse(attributedUrl);
                // appendQueryParameter encodes the value and adds rather than replaces it, so a
                // URL that already carries userAgentHeader ends up with two of them.
                Uri uriWithUserAgent = uri.buildUpon()
                        .appendQueryParameter("userAgentHeader", CortexConstants.USER_AGENT).build();
                attributedUrl = uriWithUserAgent.toString();
            } catch (Throwable t) {
                Timber.w(t);
            }
            return attributedUrl;
        } else {
            return null;
        }
    }
}
