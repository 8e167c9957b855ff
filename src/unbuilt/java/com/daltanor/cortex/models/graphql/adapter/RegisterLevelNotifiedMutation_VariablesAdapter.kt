package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterLevelNotifiedMutation_VariablesAdapter : a_2<RegisterLevelNotifiedMutation> {
    /**
     * Variables are only ever written, and reading them always throws IllegalStateException.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterLevelNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterLevelNotifiedMutation) {
        // Must match the mutation's variable name "level" exactly.
        writer.C("level")
        b_2.b.toJson(writer, customScalarAdapters, value.level)
    }
}
