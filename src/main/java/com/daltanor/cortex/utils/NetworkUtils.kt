/*
 * Checks network connectivity and reads the wlan0 hardware address, logging any error and
 * returning false or null instead.
 */
package com.daltanor.cortex.utils

import android.content.Context
import android.net.ConnectivityManager
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import timber.log.Timber as Timber

object NetworkUtils {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // A network that is still connecting counts as connected. No active network gives
            // false.
            networkInfo?.isConnectedOrConnecting == true
        } catch (e: Exception) {
            Timber.d(e)
            false
        }
    }

    @JvmStatic
    fun getWlan0Mac(): String? {
        return try {
            // Each byte is masked to 0..255 and padded to two uppercase hex digits, so 0x0A
            // becomes "0A". The result is null when no wlan0 interface or address exists.
            Collections.list(NetworkInterface.getNetworkInterfaces())
                .firstOrNull { networkInterface ->
                    networkInterface.name.equals("wlan0", ignoreCase = true)
                }
                ?.hardwareAddress
                ?.joinToString(":") { byte ->
                    Integer.toHexString(byte.toInt() and 0xFF).uppercase(Locale.ENGLISH)
                        .padStart(2, '0')
                }
        } catch (e: Throwable) {
            Timber.e(e)
            null
        }
    }
}
