/*
 * Maps a level info query response to its accountInfo object. The result is null when the response
 * has no data or no account info.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.LevelInfoQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetLevelInfoMapper:
    Function1<Response<LevelInfoQuery.Data>, LevelInfoQuery.AccountInfo?> {
    override fun invoke(it: Response<LevelInfoQuery.Data>): LevelInfoQuery.AccountInfo? {
        return it.data?.accountInfo
    }
}
