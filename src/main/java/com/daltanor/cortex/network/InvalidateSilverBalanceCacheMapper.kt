/*
 * Maps the silver balance cache invalidation mutation response to its silverBalanceCacheInvalidate
 * result object. The mapper reads nothing else from the payload, and it returns null when the
 * response has no data or that field is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.InvalidateSilverBalanceCacheMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object InvalidateSilverBalanceCacheMapper:
    Function1<Response<InvalidateSilverBalanceCacheMutation.Data>,
            InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate?> {
    override fun invoke(
            it: Response<InvalidateSilverBalanceCacheMutation.Data>
    ): InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate? {
        return it.data?.silverBalanceCacheInvalidate
    }
}
