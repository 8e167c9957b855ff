package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterRewardsNotifiedMutation_VariablesAdapter : a_2<RegisterRewardsNotifiedMutation> {
    /**
     * Variables are write-only, and reading them always throws IllegalStateException.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardsNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardsNotifiedMutation) {
        // The whole uuids value is written under the single key "uuids".
        writer.C("uuids")
        b_2.a(b_2.i).toJson(writer, customScalarAdapters, value.uuids)
    }
}
