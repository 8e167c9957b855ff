package com.daltanor.cortex.exceptions

import io.reactivex.Single

/**
 * The extension form in which Kotlin callers use FeatureNotAvailableExceptionKt.checkSupported.
 */
fun <K> Single<K>.checkSupported(isUserLogin: Boolean): Single<K> = FeatureNotAvailableExceptionKt.checkSupported(this, isUserLogin)
