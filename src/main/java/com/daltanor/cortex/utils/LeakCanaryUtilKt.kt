@file:JvmName("LeakCanaryUtilKt")

package com.daltanor.cortex.utils

import android.util.Log

/**
 * Leak canary is disabled; this only logs the requested state.
 */
fun configureLeakCanary(enable: Boolean = false) {
    // The flag is only logged and changes nothing else.
    Log.i(LEAK_UTIL, "Leak canary is disabled - State isEnable - $enable")
}

private const val LEAK_UTIL = "LeakCanaryUtil"
