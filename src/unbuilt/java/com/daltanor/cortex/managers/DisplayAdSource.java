package com.daltanor.cortex.managers;

import android.app.Activity;

import com.daltanor.cortex.models.DisplayAd;

import g.c.a0;

/**
 * onStart is the only member given an Activity; the request methods take no arguments.
 */
public interface DisplayAdSource {
    void onStart(Activity activity);

    a0<DisplayAd> requestDiscoverContentDisplayAd();

    a0<DisplayAd> requestSilverCatalogsDisplayAd();

    void onDestroy();
}
