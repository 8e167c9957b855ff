/*
 * Combines the account info and the daily earned rewards from one silver wallet query response
 * into a Pair, so callers get both values together.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.SilverWalletQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetSilverWalletMapper:
    Function1<Response<SilverWalletQuery.Data>,
            Pair<SilverWalletQuery.AccountInfo,
                    SilverWalletQuery.UserDailyEarnedRewards>?> {
    override fun invoke(it: Response<SilverWalletQuery.Data>): Pair<SilverWalletQuery.AccountInfo,
            SilverWalletQuery.UserDailyEarnedRewards>? {
        val accountInfo = it.data?.accountInfo
        val userDailyReward = it.data?.userDailyEarnedRewards
        // Both parts are required, so if either one is missing the whole result is null and
        // callers never receive a half-filled pair.
        if (accountInfo == null || userDailyReward == null)
            return null
        return Pair(accountInfo, userDailyReward)
    }
}
