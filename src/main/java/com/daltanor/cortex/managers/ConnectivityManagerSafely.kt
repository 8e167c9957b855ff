package com.daltanor.cortex.managers

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import timber.log.Timber

/*
 * ConnectivityManager calls NetworkManager makes where the platform may throw (a missing
 * permission, a callback registered twice or never registered). A failed query counts as no
 * network; a failed (un)registration is logged and skipped.
 */

internal fun ConnectivityManager.getActiveNetworkSafely(): Network? = try {
    activeNetwork
} catch (e: RuntimeException) {
    Timber.w(e, "getActiveNetwork")
    null
}

internal fun ConnectivityManager.getNetworkCapabilitiesSafely(network: Network): NetworkCapabilities? = try {
    getNetworkCapabilities(network)
} catch (e: RuntimeException) {
    Timber.w(e, "getNetworkCapabilities")
    null
}

internal fun ConnectivityManager.registerDefaultNetworkCallbackSafely(callback: ConnectivityManager.NetworkCallback) {
    try {
        registerDefaultNetworkCallback(callback)
    } catch (e: RuntimeException) {
        Timber.w(e, "registerDefaultNetworkCallback")
    }
}

internal fun ConnectivityManager.unregisterNetworkCallbackSafely(callback: ConnectivityManager.NetworkCallback) {
    try {
        unregisterNetworkCallback(callback)
    } catch (e: RuntimeException) {
        Timber.w(e, "unregisterNetworkCallback")
    }
}
