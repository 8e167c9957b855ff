package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation

import d.d.a.h.n as Response

internal object ClearFirebaseTokenMapper : Function1<Response<ClearFirebaseTokenMutation.Data>, ClearFirebaseTokenMutation.ClearFirebaseToken?> {
    /**
     * Nullable result; a null b() short-circuits to null before clearFirebaseToken is read.
     */
    override fun invoke(it: Response<ClearFirebaseTokenMutation.Data>): ClearFirebaseTokenMutation.ClearFirebaseToken? =
        it.b()?.clearFirebaseToken()
}
