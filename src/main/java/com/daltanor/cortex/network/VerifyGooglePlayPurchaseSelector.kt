/*
 * Selects the googlePlayVerifyPurchase result from a purchase-verification mutation response. It
 * returns null, without throwing, when data or the field is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object VerifyGooglePlayPurchaseSelector :
    (Response<VerifyGooglePlayPurchaseMutation.Data>) -> VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? {
    override fun invoke(it: Response<VerifyGooglePlayPurchaseMutation.Data>):
        VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? = it.data?.googlePlayVerifyPurchase
}
