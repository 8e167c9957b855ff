/*
 * Maps a DT log mutation response to its registerDtLog result object. The result is null when the
 * response has no data or the field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterDtLogMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterDtLogMapper: Function1<Response<RegisterDtLogMutation.Data>, RegisterDtLogMutation.RegisterDtLog?> {
    override fun invoke(it: Response<RegisterDtLogMutation.Data>): RegisterDtLogMutation.RegisterDtLog? {
        return it.data?.registerDtLog
    }
}
