package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2

import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter

import y.a_2
import y.b_2
import y.u_2

object UserRewardsToNotifyQuery_VariablesAdapter : a_2<UserRewardsToNotifyQuery> {

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): UserRewardsToNotifyQuery {
        // Variables are only ever written, so reading them back always throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: UserRewardsToNotifyQuery) {
        // The key is written even when originTypes is null. The null is passed to the nullable
        // list adapter.
        writer.C("originTypes")
        // Nullable list of nullable origin types
        b_2.b(b_2.a(b_2.b(CortexRewardOriginType_ResponseAdapter))).toJson(writer, customScalarAdapters, value.originTypes)
    }
}
