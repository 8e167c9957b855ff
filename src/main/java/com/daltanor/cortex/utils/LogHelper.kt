package com.daltanor.cortex.utils

import kotlin.math.abs
import timber.log.Timber as Timber

interface LogHelper {
    val logTag: String
    var isEnabled: Boolean
    val isIncludeThreadName: Boolean
    val isIncludeHashCode: Boolean
    /**
     * For example "[Tag][12345][main]", where the hash and thread parts appear only when enabled.
     */
    fun getPrefix(): String = StringBuilder()
        .append('[').append(logTag).append("]")
        .append(if (isIncludeHashCode) "[${abs(hashCode())}]" else "")
        .append(if (isIncludeThreadName) "[${Thread.currentThread().name}]" else "")
        .toString()

    fun d(msg: String) {
        // Debug, info and verbose are dropped while disabled; e and w always log.
        if (!isEnabled) return
        Timber.d("${getPrefix()} $msg")
    }

    fun i(msg: String) {
        if (!isEnabled) return
        Timber.i("${getPrefix()} $msg")
    }

    fun v(msg: String) {
        if (!isEnabled) return
        Timber.v("${getPrefix()} $msg")
    }

    /**
     * Error is shown anyway. This does not follow debug enable.
     */
    fun e(msg: String? = null, throwable: Throwable? = null) {
        // Message and throwable are logged as two separate entries.
        if (msg != null) Timber.e("${getPrefix()} $msg")
        if (throwable != null) Timber.e(throwable)
    }

    /**
     * Error is shown anyway. This does not follow debug enable. (Warning level)
     */
    fun e(throwable: Throwable? = null) {
        // Despite the name, this logs at warning level.
        w(null, throwable)
    }

    /**
     * Shown anyway. This does not follow debug enable.
     */
    fun w(msg: String? = null, throwable: Throwable? = null) {
        if (msg != null) Timber.w("${getPrefix()} $msg")
        if (throwable != null) Timber.w(throwable)
    }

    fun w(throwable: Throwable? = null) {
        w(null, throwable)
    }

}
