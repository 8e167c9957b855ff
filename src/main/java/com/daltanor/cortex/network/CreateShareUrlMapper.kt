/*
 * Reduces a create-share mutation response to its share URL, or to null if any link is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CreateShareMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object CreateShareUrlMapper : Function1<Response<CreateShareMutation.Data>, String?> {
    override fun invoke(it: Response<CreateShareMutation.Data>): String? = it.data?.createShare?.shareUrl
}
