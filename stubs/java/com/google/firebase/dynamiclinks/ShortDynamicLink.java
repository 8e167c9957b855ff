/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): the short
 * link made for a long one.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();

    @interface Suffix {
        int UNGUESSABLE = 1;
        int SHORT = 2;
    }
}
