package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation

import d.d.a.h.n

internal object RegisterLevelNotifiedSelector :
    (n<RegisterLevelNotifiedMutation.Data>) -> Boolean {
    override operator fun invoke(it: n<RegisterLevelNotifiedMutation.Data>): Boolean {
        // Null anywhere in the chain becomes false; only an explicit true counts as success.
        return it.b()?.registerLevelNotified()?.success() == true
    }
}
