/*
 * Fetches a user's auth token over GraphQL, rejecting a null token and turning service-unavailable
 * errors into a timeout exception.
 */
package app.config3

import api.graphql.GraphQlApiClient
import api.graphql.isServiceUnavailable
import com.daltanor.cortex.exceptions.GoamaTimeoutException
import com.daltanor.cortex.models.GoamaUser
import io.reactivex.Single

class GoamaAuthClient(private val apiGraphQL: GraphQlApiClient) {
    fun getGoamaAuthToken(user: GoamaUser): Single<String> {
        // A null token makes checkNotNull throw IllegalStateException, which then also passes
        // through wrapTimeoutError.
        return apiGraphQL.getGoamaAuthToken(user).map { checkNotNull(it) }
            .onErrorResumeNext { Single.error(wrapTimeoutError(it)) }
    }

    private fun wrapTimeoutError(error: Throwable): Throwable {
        return if (error.isServiceUnavailable()) {
            GoamaTimeoutException(error)
        } else {
            error
        }
    }
}
