/*
 * Retryable GraphQL errors exclude gateway timeouts, gateway errors, and codes 609 to 611.
 */
package ads

import com.daltanor.cortex.network.GraphQLException

val GraphQLException.isRetryableGraphQlError : Boolean
    get() = isGatewayTimeout().not() && isGatewayError().not() && isErrorCode611().not() && isErrorCode609Or610().not()
