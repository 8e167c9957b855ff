/*
 * Finds where a URL finally leads by requesting it raw and recursing on the Location header. Each
 * hop is chained with flatMap, so requests run one after another. remainingRedirects caps the
 * depth: the default 8 allows up to 9 requests.
 */
package api.graphql

import com.daltanor.cortex.network.ExternalApiInterface
import io.reactivex.Single
import timber.log.Timber
import app.util.findHeaderValue
import java.net.HttpURLConnection

fun ExternalApiInterface.followHttpRedirect(url: String, remainingRedirects: Int = 8, isContinueRedirect: (String) -> Boolean = HttpPrefixPredicate): Single<String> {
    Timber.i("followHttpRedirect: getRawResponse:($remainingRedirects) url=$url")
    return getRawResponse(url).flatMap { response ->
        val locationHeaderValue = response.headers().findHeaderValue("Location", ignoreCase = true)
        val statusCode = response.code()
        Timber.i("followHttpRedirect: getRawResponse:($remainingRedirects) locationUrl=$locationHeaderValue code=$statusCode")
        // Only codes 300 through 398 count as redirects, because until excludes 399. A 3xx
        // response without a Location header ends the chain with the request URL.
        if (locationHeaderValue != null && (statusCode in HttpURLConnection.HTTP_MULT_CHOICE until (HttpURLConnection.HTTP_MULT_CHOICE + 99))) {
            if (isContinueRedirect(locationHeaderValue) && remainingRedirects >= 1) {
                Timber.i("getRawResponse:($remainingRedirects) follow redirect again")
                followHttpRedirect(locationHeaderValue, remainingRedirects - 1, isContinueRedirect)
            } else {
                Timber.i("getRawResponse:($remainingRedirects) Cannot continue redirect")
                // When the predicate rejects the target or the counter has reached 0, the Location
                // value is returned without being requested.
                Single.just(locationHeaderValue)
            }
        } else {
            val nonRedirectResponseUrl = response.raw().request.url.toString()
            Timber.i("getRawResponse:($remainingRedirects) nonRedirectResponseUrl=$nonRedirectResponseUrl")
            Single.just(nonRedirectResponseUrl)
        }
    }
}
