package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.VerifyGooglePlayPurchaseMutation

import d.d.a.h.n

internal object VerifyGooglePlayPurchaseSelector :
    (n<VerifyGooglePlayPurchaseMutation.Data>) -> VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? {
    /**
     * No exception here for absent data; null flows on to successOrError's not-found handling.
     */
    override fun invoke(it: n<VerifyGooglePlayPurchaseMutation.Data>):
        VerifyGooglePlayPurchaseMutation.GooglePlayVerifyPurchase? = it.b()?.googlePlayVerifyPurchase()
}
