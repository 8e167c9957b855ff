package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation

import d.d.a.h.n

/**
 * Null from either call in the chain yields null, which successOrError reports as missing data.
 */
internal object RegisterFirebaseTokenSelector : (n<RegisterFirebaseTokenMutation.Data>) -> RegisterFirebaseTokenMutation.RegisterFirebaseToken? {
    override operator fun invoke(it: n<RegisterFirebaseTokenMutation.Data>): RegisterFirebaseTokenMutation.RegisterFirebaseToken? {
        return it.b()?.registerFirebaseToken()
    }
}
