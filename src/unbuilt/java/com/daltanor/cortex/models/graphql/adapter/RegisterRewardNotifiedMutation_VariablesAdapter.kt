package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterRewardNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterRewardNotifiedMutation_VariablesAdapter : a_2<RegisterRewardNotifiedMutation> {
    /**
     * These variables go out only; reading them back always throws IllegalStateException.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardNotifiedMutation) {
        // The key "uuid" must equal the mutation's variable name.
        writer.C("uuid")
        b_2.a.toJson(writer, customScalarAdapters, value.uuid)
    }
}
