package app.auth

import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import io.reactivex.Single

/** Passes [single] through when logged in, otherwise replaces it with an error. */
fun <K> guardLoggedIn(single: Single<K>, loggedIn: Boolean): Single<K> {
    // When logged out, the source is never subscribed, and the error is emitted on subscribe.
    return when(loggedIn) {
        true -> single
        else -> Single.error(FeatureNotAvailableException("User must be logged in"))
    }
}
