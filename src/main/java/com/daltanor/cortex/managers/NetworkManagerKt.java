/*
 * Wraps four ConnectivityManager calls so that none can throw to the caller. Any Throwable is
 * logged through Timber and swallowed. The two lookups then return null, so callers must treat
 * null as "no network" or "unknown capabilities".
 */
package com.daltanor.cortex.managers;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import timber.log.Timber;

public final class NetworkManagerKt {
    static final Network getActiveNetworkSafely(ConnectivityManager connectivityManager) {
        try {
            // May also return null when there is no active network, so a null result does not by
            // itself mean an exception was caught.
            return connectivityManager.getActiveNetwork();
        } catch (Throwable e) {
            Timber.e(e);
            return null;
        }
    }

    static final NetworkCapabilities getNetworkCapabilitiesSafely(ConnectivityManager connectivityManager, Network network) {
        try {
            // A null network argument is passed straight through; if the platform call throws,
            // this also returns null.
            return connectivityManager.getNetworkCapabilities(network);
        } catch (Throwable e) {
            Timber.e(e);
            return null;
        }
    }

    static final void registerDefaultNetworkCallbackSafely(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        try {
            // A failed registration is only logged; the caller is not told, so the callback may
            // never fire.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    static final void unregisterNetworkCallbackSafely(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        try {
            // Errors from unregistering, such as a callback that was never registered, are only
            // logged and then dropped.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Throwable e) {
            Timber.e(e);
        }
    }
}
