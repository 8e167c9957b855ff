/*
 * Gives any Single a five-second timeout; on that timeout, or on any other error, it emits the
 * given default value instead of failing.
 */
package app.debug

import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Timeout in seconds
 */
private val timeoutSeconds = 5L

fun <T> Single<T>.withDefaultTimeout(defaultValue: T): Single<T> {
    return applyTimeout(this, defaultValue)
}

private fun <T> applyTimeout(single: Single<T>, defaultValue: T): Single<T> {
    return single
        .timeout(timeoutSeconds, TimeUnit.SECONDS)
        .onErrorReturnItem(defaultValue)
}
