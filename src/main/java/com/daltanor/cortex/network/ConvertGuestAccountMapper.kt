/*
 * Reduces a guest-account conversion response to its success flag.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ConvertGuestAccountMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ConvertGuestAccountMapper : Function1<Response<ConvertGuestAccountMutation.Data>, Boolean?> {
    /**
     * Null means the data, the conversion result or its flag was absent, which differs from an
     * explicit false.
     */
    override fun invoke(it: Response<ConvertGuestAccountMutation.Data>): Boolean? =
        it.data?.convertGuestAccount?.success
}
