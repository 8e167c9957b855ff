/*
 * The contract for a display ad provider; each ad request returns an RxJava Single that emits one
 * DisplayAd or fails.
 */
package com.daltanor.cortex.managers;

import android.app.Activity;

import com.daltanor.cortex.models.DisplayAd;

import io.reactivex.Single;

public interface DisplayAdSource {
    void onStart(Activity activity);

    Single<DisplayAd> requestDiscoverContentDisplayAd();

    Single<DisplayAd> requestSilverCatalogsDisplayAd();

    void onDestroy();
}
